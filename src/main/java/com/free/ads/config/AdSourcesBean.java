/*
 * One source within an ad place, parsed from the config JSON: the network and format to load, the
 * unit id at that network, whether the source is enabled, and its weight, size and screen values.
 */
package com.free.ads.config;

public class AdSourcesBean {
    /**
     * int, nav, adv_nav, reward or game.
     */
    private String adFormatType;
    /**
     * fb or admob.
     */
    private String adSourceName;
    /**
     * 0 disables the source.
     */
    private int adStatus;
    /**
     * The ad unit id at the source.
     */
    private String adPlaceID;
    private int adWeight;
    private int adSize;
    private int adScreen;

    public String getAdFormatType() {
        return adFormatType;
    }

    public void setAdFormatType(String adFormatType) {
        this.adFormatType = adFormatType;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public String getAdPlaceID() {
        return adPlaceID;
    }

    public void setAdPlaceID(String adPlaceID) {
        this.adPlaceID = adPlaceID;
    }

    public int getAdWeight() {
        return adWeight;
    }

    public void setAdWeight(int adWeight) {
        this.adWeight = adWeight;
    }

    public int getAdSize() {
        return adSize;
    }

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public int getAdScreen() {
        return adScreen;
    }

    public void setAdScreen(int adScreen) {
        this.adScreen = adScreen;
    }
}
