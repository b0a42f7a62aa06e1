/*
 * One ad place from the config JSON: its id, the sources it loads from, its display style, its
 * time limit and back-key rule, plus a loading flag that is set at runtime.
 */
package com.free.ads.config;

import java.util.List;

public class AdPlaceBean {
    /**
     * The key of the manager's place map; a later place with the same id replaces an earlier one.
     */
    private String adPlaceID;
    private List<AdSourcesBean> adSources;
    private int adStyle;
    /**
     * Seconds a load may take, and that the splash screen waits.
     */
    private long limit;
    /**
     * 1 lets the back key close the ad screen.
     */
    private int isBack;
    /**
     * Runtime state, not config: cacheAds skips a place while this flag is true, so a second chain
     * load does not start for it.
     */
    private boolean loading;

    public String getAdPlaceID() {
        return adPlaceID;
    }

    public void setAdPlaceID(String adPlaceID) {
        this.adPlaceID = adPlaceID;
    }

    public List<AdSourcesBean> getAdSources() {
        return adSources;
    }

    public void setAdSources(List<AdSourcesBean> adSources) {
        this.adSources = adSources;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public int getIsBack() {
        return isBack;
    }

    public void setIsBack(int isBack) {
        this.isBack = isBack;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
