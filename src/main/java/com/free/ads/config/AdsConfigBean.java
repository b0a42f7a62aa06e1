package com.free.ads.config;

import java.util.List;

/**
 * The ad config: its places, each with the sources it loads from.
 */
public class AdsConfigBean {
    private List<AdPlaceBean> adPlaces;

    public List<AdPlaceBean> getAdPlaces() {
        return adPlaces;
    }

    public void setAdPlaces(List<AdPlaceBean> adPlaces) {
        this.adPlaces = adPlaces;
    }
}
