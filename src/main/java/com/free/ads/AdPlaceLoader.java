/*
 * Loads one ad for a placement by walking its sources in order, as a timed and logged chain that
 * also covers rewarded video. loadSource routes each source to a network loader; each loader
 * checks the source's status, and the network for FB, before building a wrapper whose listener
 * calls loadNext on failure or onAdLoaded on success. index, startTime and the placement's loading
 * flag are shared through the chain, and the wrapper fields stay referenced until destroy releases
 * them. For two specific placements, a success slower than the placement's limit is cached but
 * reported to the caller as a failure.
 */
package com.free.ads;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import common.log.util.AdLogger;
import com.facebook.ads.NativeAd;
import com.free.ads.bean.AdObject;
import com.free.ads.bean.AdmobAdvanceAd;
import com.free.ads.bean.AdmobIntAd;
import com.free.ads.bean.AdmobRewardAd;
import com.free.ads.bean.AdmobUnifiedAdvanceAd;
import com.free.ads.bean.FbIntAd;
import com.free.ads.bean.FbNativeAd;
import com.free.ads.bean.GameAd;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdSourcesBean;
import com.free.ads.listener.AdLoadListener;
import com.free.ads.install.NetworkUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.List;

public class AdPlaceLoader {

    private AdLoadListener callback;
    private Context context;
    private final List<AdSourcesBean> adSources;
    private AdPlaceBean placeBean;
    /**
     * Current position in adSources, logged as loadPosition; it only increases.
     */
    private int index;
    /**
     * Set by every load() call, including each one loadNext makes, so the time checked in
     * onAdLoaded covers only the last source tried. Example: the first source fails after 4 s and
     * the second succeeds after 3 s, so the measured time is 3 s.
     */
    private long startTime;

    /**
     * Latest wrapper of each kind, kept so destroy can release it; a later attempt of the same
     * kind overwrites the reference.
     */
    private FbNativeAd fbNativeAd;
    private FbIntAd fbIntAd;
    private AdmobIntAd admobIntAd;
    private AdmobAdvanceAd admobAdvanceAd;
    private AdmobUnifiedAdvanceAd admobUnifiedAd;
    private AdmobRewardAd admobRewardAd;

    public AdPlaceLoader(Context context, AdPlaceBean placeBean) {
        this.context = context;
        this.placeBean = placeBean;
        adSources = placeBean.getAdSources();
    }

    /**
     * The disabled-status check lives inside each loader method here, so game sources are loaded
     * whatever their status is.
     * A source and type pair with no loader here is skipped.
     */
    private void loadSource(AdSourcesBean adSource) {
        String adType = adSource.getAdFormatType();
        String sourceName = adSource.getAdSourceName();

        if (sourceName.equals("fb") && adType.equals("nav")) {
            loadFbNative(adSource);
        } else if (sourceName.equals("fb") && adType.equals("int")) {
            loadFbInterstitial(adSource);
        } else if (sourceName.equals("admob") && adType.equals("int")) {
            loadAdmobInterstitial(adSource);
        } else if (sourceName.equals("admob") && adType.equals("adv_nav")) {
            loadAdmobUnified(adSource);
        } else if (sourceName.equals("admob") && adType.equals("reward")) {
            loadAdmobReward(adSource);
        } else if (TextUtils.equals(sourceName, "admob") && TextUtils.equals(adType, "game")) {
            loadGame(adSource);
        } else {
            loadNext();
        }

    }

    /**
     * 加载admob插页广告
     */
    private void loadAdmobInterstitial(AdSourcesBean adSource) {
        // Status 0 skips to the next source; the SDK interstitial is only wrapped here and loading
        // is left to the wrapper's loadAd.
        if (adSource.getAdStatus() == 0) {
            loadNext();
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adSource.getAdPlaceID());

        admobIntAd = new AdmobIntAd();
        admobIntAd.setCreateTime(System.currentTimeMillis());
        admobIntAd.setAdItem(interstitialAd);
        admobIntAd.setAdPlaceId(placeBean.getAdPlaceID());
        admobIntAd.setAdPlacementId(adSource.getAdPlaceID());
        admobIntAd.setSourceName(adSource.getAdSourceName());
        admobIntAd.setWeight(adSource.getAdWeight());

        // Failure continues the chain and success ends it; onLoadStart stays empty because load
        // already reported the start.
        admobIntAd.setAdCallback(new AdLoadListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed() {
                loadNext();
            }

            @Override
            public void onLoadSuccess(AdObject adObject) {
                onAdLoaded(adObject);
            }
        });
        admobIntAd.loadAd();

    }

    /**
     * 加载Admob奖励视频广告
     */
    private void loadAdmobReward(AdSourcesBean adSource) {
        if (adSource.getAdStatus() == 0) {
            loadNext();
            return;
        }
        // The rewarded instance is requested with the application object from Utils.getApp(), not
        // with the context this loader was given.
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(Utils.getApp());

        admobRewardAd = new AdmobRewardAd();
        admobRewardAd.setAdPlaceId(placeBean.getAdPlaceID());
        admobRewardAd.setAdItem(rewardedVideoAd);
        admobRewardAd.setAdPlacementId(adSource.getAdPlaceID());
        admobRewardAd.setWeight(adSource.getAdWeight());

        admobRewardAd.setAdSize(adSource.getAdSize());
        admobRewardAd.setAdScreen(adSource.getAdScreen());
        admobRewardAd.setSourceName(adSource.getAdSourceName());

        admobRewardAd.setAdCallback(new AdLoadListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed() {
                loadNext();
            }

            @Override
            public void onLoadSuccess(AdObject adObject) {

                onAdLoaded(adObject);
            }

        });
        admobRewardAd.loadAd();

    }

    /**
     * Called from load, so it fires once for each source attempted, including after each failure.
     */
    private void notifyStart() {

        if (callback != null) {
            callback.onLoadStart();
        }
    }

    /**
     * 加载admob 原生广告
     */
    private void loadAdmobUnified(AdSourcesBean adSource) {
        // The wrapper receives the placement's style plus the source's size and screen; no SDK
        // object is created here.
        if (adSource.getAdStatus() == 0) {
            loadNext();
            return;
        }
        admobUnifiedAd = new AdmobUnifiedAdvanceAd();
        admobUnifiedAd.setAdPlaceId(placeBean.getAdPlaceID());
        admobUnifiedAd.setAdPlacementId(adSource.getAdPlaceID());
        admobUnifiedAd.setWeight(adSource.getAdWeight());
        admobUnifiedAd.setAdSize(adSource.getAdSize());
        admobUnifiedAd.setAdStyle(placeBean.getAdStyle());
        admobUnifiedAd.setAdScreen(adSource.getAdScreen());
        admobUnifiedAd.setSourceName(adSource.getAdSourceName());
        admobUnifiedAd.setAdCallback(new AdLoadListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed() {
                loadNext();
            }

            @Override
            public void onLoadSuccess(AdObject adObject) {
                onAdLoaded(adObject);
            }
        });
        admobUnifiedAd.loadAd();

    }

    private void loadFbInterstitial(AdSourcesBean adSource) {

        // The network is checked before the status; either check failing skips the source without
        // creating the SDK interstitial.
        if (!NetworkUtils.isNetworkAvailable()) {
            loadNext();
            return;
        }
        if (adSource.getAdStatus() == 0) {
            loadNext();
            return;
        }
        com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, adSource.getAdPlaceID());

        fbIntAd = new FbIntAd();
        fbIntAd.setAdPlaceId(placeBean.getAdPlaceID());
        fbIntAd.setCreateTime(System.currentTimeMillis());
        fbIntAd.setAdItem(interstitialAd);
        fbIntAd.setWeight(adSource.getAdWeight());
        fbIntAd.setAdPlacementId(adSource.getAdPlaceID());
        fbIntAd.setSourceName(adSource.getAdSourceName());
        fbIntAd.setAdCallback(new AdLoadListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed() {
                loadNext();
            }

            @Override
            public void onLoadSuccess(AdObject adObject) {

                onAdLoaded(adObject);
            }

        });
        fbIntAd.loadAd();

    }

    private void loadFbNative(AdSourcesBean adSource) {

        if (!NetworkUtils.isNetworkAvailable()) {
            loadNext();
            return;
        }

        if (adSource.getAdStatus() == 0) {
            loadNext();
            return;
        }

        NativeAd nativeAd = new NativeAd(context, adSource.getAdPlaceID());

        fbNativeAd = new FbNativeAd();
        fbNativeAd.setAdPlaceId(placeBean.getAdPlaceID());
        fbNativeAd.setAdPlacementId(adSource.getAdPlaceID());
        fbNativeAd.setAdItem(nativeAd);
        fbNativeAd.setAdStyle(placeBean.getAdStyle());
        fbNativeAd.setAdSize(adSource.getAdSize());
        fbNativeAd.setAdScreen(adSource.getAdScreen());
        fbNativeAd.setWeight(adSource.getAdWeight());
        fbNativeAd.setSourceName(adSource.getAdSourceName());
        fbNativeAd.setAdCallback(new AdLoadListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed() {
                loadNext();
            }

            @Override
            public void onLoadSuccess(AdObject adObject) {

                onAdLoaded(adObject);
            }

        });
        // AdManager's test-device setup runs before the wrapper starts loading; the FB
        // interstitial path here does not call it.
        AdManager.getInstance().initTestDevices();
        fbNativeAd.loadAd();

    }

    /**
     * 加载游戏
     */
    private void loadGame(final AdSourcesBean adSource) {
        // The source's placement id string itself is the ad item, and the GameAd is not kept in a
        // field, so destroy never reaches it.
        GameAd gameAd = new GameAd();
        gameAd.setAdPlaceId(placeBean.getAdPlaceID());
        gameAd.setAdFormatType(adSource.getAdFormatType());
        gameAd.setAdItem(adSource.getAdPlaceID());
        gameAd.setAdCallback(new AdLoadListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed() {
                loadNext();
            }

            @Override
            public void onLoadSuccess(AdObject adObject) {
                onAdLoaded(adObject);
            }
        });
        gameAd.loadAd();

    }

    /**
     * Returns this so the call can be chained straight into load.
     */
    public AdPlaceLoader setCallback(AdLoadListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Releases each wrapper still referenced; only the most recent one of each kind is reached,
     * and index, callback and the loading flag are left unchanged.
     */
    public void destroy() {
        if (fbIntAd != null) {
            fbIntAd.destroy();
        }
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }
        if (admobIntAd != null) {
            admobIntAd.destroy();
        }
        if (admobAdvanceAd != null) {
            admobAdvanceAd.destroy();
        }
        if (admobRewardAd != null) {
            admobRewardAd.destroy();
        }
        if (admobUnifiedAd != null) {
            admobUnifiedAd.destroy();
        }
    }


    /**
     * Loading is cleared and the ad cached before any timing check, so an ad rejected as too slow
     * still stays in AdManager's cache.
     */
    public void onAdLoaded(AdObject ad) {
        placeBean.setLoading(false);
        AdManager.getInstance().cacheAd(ad);
        try {
            // The elapsed time since startTime in seconds, which is compared against the place's
            // limit below. The library gives startTime minus now, hence abs().
            long loadTime = Math.abs(TimeUtils.getTimeSpanByNow(startTime, TimeConstants.SEC));

            AdLogger.debug("adPlaceID = " + placeBean.getAdPlaceID() + "加载成功 loadPosition = " + index + " loadTime = " + loadTime);

            if (callback != null) {

                // Only the "vpn_qidong" and "vpn_conn" placements are held to the time limit; any
                // other placement reports success however long it took. Example: with limit 5,
                // loadTime 7 gives onLoadFailed, while loadTime 5 passes because the check is
                // strictly greater.
                if((TextUtils.equals(placeBean.getAdPlaceID(),"vpn_qidong")||TextUtils.equals(placeBean.getAdPlaceID(),"vpn_conn"))) {

                        if(loadTime > placeBean.getLimit()) {
                            AdLogger.debug("广告加载耗时超过限制，不做展示，已放到缓存列表 adType = " + placeBean.getAdPlaceID());
                            // Reported as a failure without trying the next source; index stays
                            // where it is.
                            callback.onLoadFailed();
                            return;

                        }
                    }

                    callback.onLoadSuccess(ad);

            }
        } catch (Exception e) {
            // Any Exception from the timing, the logging or the caller's onLoadSuccess is printed
            // and swallowed here, so it never propagates to the wrapper that called onAdLoaded.
            e.printStackTrace();
        }


    }

    /**
     * Returns null, with no callback at all, when there are no sources; otherwise starts the
     * source at index and returns this. loadNext calls it again for each following source, which
     * resets startTime and fires onLoadStart again.
     */
    public AdPlaceLoader load() {
        if (adSources == null || adSources.isEmpty()) return null;

        startTime = System.currentTimeMillis();

        notifyStart();
        placeBean.setLoading(true);
        AdLogger.debug("adPlaceID = " + placeBean.getAdPlaceID() + " loadPosition = " + index);
        loadSource(adSources.get(index));
        return this;

    }


    /**
     * Example: with two sources both failing, index goes to 1 and load runs again, then to 2,
     * which equals the size, so loading is cleared and onLoadFailed fires. The warning is logged
     * even on that final step, with position equal to the size.
     */
    public void loadNext() {
        index++;
        AdLogger.warn("adPlaceID = " + placeBean.getAdPlaceID() + " 加载失败，开始加载下一个广告 position = " + index + " adSourceSize = " + adSources.size());
        if (index < adSources.size()) {
            load();
        } else {
            placeBean.setLoading(false);
            if (callback != null) {
                callback.onLoadFailed();
            }
        }
    }
}
