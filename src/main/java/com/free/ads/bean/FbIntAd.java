package com.free.ads.bean;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbIntAd extends AdObject<InterstitialAd> {

    @Override
    public void setAdItem(InterstitialAd adItem) {
        super.setAdItem(adItem);
        adItem.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                notifyFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                notifyLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    @Override
    public void loadAd() {
        adItem.loadAd();
    }

    @Override
    public boolean show() {
        adItem.show();
        return true;
    }

    @Override
    public void destroy() {
        adItem.destroy();
        super.destroy();
    }
}
