/*
 * Picks one ad at random with odds proportional to its weight, by storing each ad under the
 * running total of weights in a sorted map.
 */
package com.free.ads;

import com.free.ads.bean.AdObject;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class WeightedAdPicker {

    private TreeMap<Double, AdObject> adMap = new TreeMap<>();

    public WeightedAdPicker(List<AdObject> ads) {
        for (AdObject ad : ads) {
            double lastKey = adMap.size() == 0 ? 0 : adMap.lastKey();

            adMap.put(lastKey + ad.getWeight(), ad);
        }
    }

    public AdObject next() {
        if (adMap.size() == 1) {
            return adMap.get(adMap.firstKey());
        } else if (adMap.size() > 1) {
            // Example: weights 2 and 3 give keys 2.0 and 5.0; a draw of 3.7 finds 5.0 as the first
            // key above it, choosing the second ad.
            double value = Math.random() * adMap.lastKey();
            SortedMap<Double, AdObject> subMap = adMap.tailMap(value, false);

            return adMap.get(subMap.firstKey());
        }
        // An empty list gives null.
        return null;
    }
}
