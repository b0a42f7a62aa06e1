/*
 * Bridges Audience Network callbacks to an ad object's notify methods; of these callbacks, only
 * errors and loads are acted on.
 */
package com.free.ads.bean;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;

/**
 * Hears an Audience Network ad, interstitial or native, and reports its load to its ad object.
 */
class FbLoadListener implements InterstitialAdListener, NativeAdListener {
    /**
     * The ad whose callback hears the results; each wrapper creates its own listener.
     */
    private final AdObject<?> adObject;

    FbLoadListener(AdObject<?> adObject) {
        this.adObject = adObject;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adObject.notifyFailed();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adObject.notifyLoaded();
    }

    /**
     * Display, dismissal, media, click and impression events are heard here but change nothing.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
