/*
 * Wraps an AdMob interstitial. Setting the item attaches a listener that turns the SDK's load
 * results into this object's callbacks. show displays the ad and answers true, so the manager
 * drops it from the cache.
 */
package com.free.ads.bean;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobIntAd extends AdObject<InterstitialAd> {

    @Override
    public void setAdItem(InterstitialAd adItem) {
        super.setAdItem(adItem);
        // The item must be set before loadAd runs, because loadAd uses it and load results arrive
        // only through this listener.
        adItem.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                notifyFailed();
            }
        });
    }

    @Override
    public void loadAd() {
        adItem.loadAd(newAdRequest());
    }

    @Override
    public boolean show() {
        adItem.show();
        return true;
    }
}
