package com.free.ads.bean;

/**
 * A game: its item is its id, and it has nothing to fetch, so it loads at once.
 */
public class GameAd extends AdObject<String> {
    private String adFormatType;

    public void setAdFormatType(String adFormatType) {
        this.adFormatType = adFormatType;
    }

    @Override
    public void loadAd() {
        notifyLoaded();
    }
}
