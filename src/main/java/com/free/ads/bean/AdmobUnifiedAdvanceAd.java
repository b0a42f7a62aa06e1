/*
 * Loads an AdMob native ad through an AdLoader built anew for each load from the placement id. The
 * ad arrives in the loaded callback, becomes the item and is reported as loaded; a failure is
 * reported through the ad listener.
 */
package com.free.ads.bean;

import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * An AdMob native ad: the loaded UnifiedNativeAd becomes the item.
 */
public class AdmobUnifiedAdvanceAd extends AdObject<UnifiedNativeAd> {

    @Override
    public void loadAd() {
        new AdLoader.Builder(Utils.getApp(), getAdPlacementId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The item stays null until this callback runs, so anything that reads it
                        // before a load succeeds sees null.
                        adItem = ad;
                        notifyLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        notifyFailed();
                    }
                })
                .build()
                .loadAd(newAdRequest());
    }

    @Override
    public void destroy() {
        // Guarded because a failed or unfinished load leaves no item to destroy.
        if (adItem != null) {
            adItem.destroy();
        }
        super.destroy();
    }
}
