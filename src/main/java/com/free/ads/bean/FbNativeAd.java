/*
 * Wraps an Audience Network native ad. It reports loads through the listener attached when its
 * item is set, and it destroys the SDK object when it is destroyed.
 */
package com.free.ads.bean;

import com.facebook.ads.NativeAd;

public class FbNativeAd extends AdObject<NativeAd> {

    @Override
    public void setAdItem(NativeAd adItem) {
        super.setAdItem(adItem);
        adItem.setAdListener(new FbLoadListener(this));
    }

    @Override
    public void loadAd() {
        adItem.loadAd();
    }

    @Override
    public void destroy() {
        adItem.destroy();
        super.destroy();
    }
}
