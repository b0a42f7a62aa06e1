/*
 * Wraps an Audience Network interstitial. Its item gets a load listener when set, loads without a
 * request, shows itself, and is destroyed along with the SDK object.
 */
package com.free.ads.bean;

import com.facebook.ads.InterstitialAd;

public class FbIntAd extends AdObject<InterstitialAd> {

    @Override
    public void setAdItem(InterstitialAd adItem) {
        super.setAdItem(adItem);
        adItem.setAdListener(new FbLoadListener(this));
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
