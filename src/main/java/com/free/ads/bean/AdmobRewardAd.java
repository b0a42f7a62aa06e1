/*
 * Wraps an AdMob rewarded video. Setting the item attaches the listener that reports loads to the
 * callback and, when the video closes, has the manager preload the place's next ad. loadAd passes
 * the placement id along with the request, because this SDK object takes its unit at load time.
 */
package com.free.ads.bean;

import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobRewardAd extends AdObject<RewardedVideoAd> {

    @Override
    public void setAdItem(RewardedVideoAd adItem) {
        super.setAdItem(adItem);
        adItem.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                notifyLoaded();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                notifyFailed();
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                onBaseAdOnRewardVideoClosed();
            }
        });
    }

    @Override
    public void loadAd() {
        adItem.loadAd(getAdPlacementId(), newAdRequest());
    }

    @Override
    public boolean show() {
        adItem.show();
        return true;
    }

    @Override
    public void destroy() {
        // Frees the SDK object with the application context before the base class drops the
        // reference.
        adItem.destroy(Utils.getApp());
        super.destroy();
    }
}
