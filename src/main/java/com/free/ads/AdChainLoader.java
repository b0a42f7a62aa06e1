/*
 * Loads one ad for a placement by trying its configured sources in list order until one succeeds.
 * startLoad takes the source at index, loadSource routes it to a network-specific loader, and each
 * loader builds a wrapper whose listener calls loadNext on failure or onAdLoaded on success. The
 * index and the placement's loading flag are shared across the chain: the flag is set as each
 * attempt starts and cleared on success or after the last source fails. Set the callback before
 * startLoad, or the first start event has no receiver.
 */
package com.free.ads;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.NativeAd;
import com.free.ads.bean.AdObject;
import com.free.ads.bean.AdmobIntAd;
import com.free.ads.bean.AdmobUnifiedAdvanceAd;
import com.free.ads.bean.FbIntAd;
import com.free.ads.bean.FbNativeAd;
import com.free.ads.bean.GameAd;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdSourcesBean;
import com.free.ads.listener.AdLoadListener;
import com.free.ads.install.NetworkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class AdChainLoader {

    /**
     * The caller's listener; while it is null, start, success and failure go unreported.
     */
    private AdLoadListener callback;
    private Context context;
    private final List<AdSourcesBean> adSources;
    private AdPlaceBean placeBean;
    /**
     * Position in adSources of the source being tried; it starts at 0, only increases, and nothing
     * here sets it back.
     */
    private int index;

    /**
     * Each holds the latest wrapper built for its network; a later attempt of the same kind
     * replaces the reference.
     */
    private FbNativeAd fbNativeAd;
    private FbIntAd fbIntAd;
    private AdmobIntAd admobIntAd;
    private AdmobUnifiedAdvanceAd admobUnifiedAd;

    public AdChainLoader(Context context, AdPlaceBean placeBean) {
        this.context = context;
        this.placeBean = placeBean;
        adSources = placeBean.getAdSources();
    }

    /**
     * A source with status 0 goes straight to loadNext before any pair is matched, so it makes no
     * request.
     */
    private void loadSource(AdSourcesBean adSource) {
        String adType = adSource.getAdFormatType();
        String sourceName = adSource.getAdSourceName();

        if (adSource.getAdStatus() == 0) {
            loadNext();
            return;
        }

        // Only these source and type pairs load anything, and exactly one branch matches a given
        // pair. Any other pair is skipped, as a disabled source is.
        if (sourceName.equals("fb") && adType.equals("nav")) {
            loadFbNative(adSource);
        } else if (sourceName.equals("fb") && adType.equals("int")) {
            loadFbInterstitial(adSource);
        } else if (sourceName.equals("admob") && adType.equals("int")) {
            loadAdmobInterstitial(adSource);
        } else if (sourceName.equals("admob") && adType.equals("adv_nav")) {
            loadAdmobUnified(adSource);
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
        // Builds the SDK interstitial with the source's unit id, wraps it with the placement id,
        // creation time and weight, and starts the request on the SDK object itself.
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adSource.getAdPlaceID());

        admobIntAd = new AdmobIntAd();
        admobIntAd.setCreateTime(System.currentTimeMillis());
        admobIntAd.setAdItem(interstitialAd);
        admobIntAd.setAdPlaceId(placeBean.getAdPlaceID());
        admobIntAd.setAdPlacementId(adSource.getAdPlaceID());
        admobIntAd.setSourceName(adSource.getAdSourceName());
        admobIntAd.setWeight(adSource.getAdWeight());

        // Failure moves the chain on and success ends it; onLoadStart stays empty because
        // startLoad already reported the start.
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

        AdRequest.Builder builder = new AdRequest.Builder();
        // AdManager gets the builder before build(), since anything it adds must be in place
        // before the request is made.
        AdManager.getInstance().addAdmobTestDevices(builder);

        interstitialAd.loadAd(builder.build());

    }

    /**
     * 加载admob 原生广告
     */
    private void loadAdmobUnified(AdSourcesBean adSource) {

        // No SDK object is made on this path; the wrapper gets the placement's style and the
        // source's size and screen, and loading is left to the wrapper's loadAd.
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

        // With no network the FB interstitial is skipped at once, before any wrapper is built, and
        // the chain moves to the next source.
        if (!NetworkUtils.isNetworkAvailable()) {
            loadNext();
            return;
        }

        com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, adSource.getAdPlaceID());

        fbIntAd = new FbIntAd();
        fbIntAd.setAdPlaceId(placeBean.getAdPlaceID());
        fbIntAd.setAdPlacementId(adSource.getAdPlaceID());
        fbIntAd.setCreateTime(System.currentTimeMillis());
        fbIntAd.setAdItem(interstitialAd);
        fbIntAd.setWeight(adSource.getAdWeight());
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
        // AdManager's test-device setup runs before the request starts.
        AdManager.getInstance().initTestDevices();
        interstitialAd.loadAd();



    }

    private void loadFbNative(AdSourcesBean adSource) {

        if (!NetworkUtils.isNetworkAvailable()) {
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
        AdManager.getInstance().initTestDevices();
        // All media, icon and image included, are cached as part of the load.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

    }



    /**
     * 加载游戏
     */
    private void loadGame(final AdSourcesBean adSource) {
        // A game source has no SDK object: the source's placement id string itself becomes the ad
        // item, and the wrapper lives only in this local variable.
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
     * Returns this so the call can be chained straight into startLoad.
     */
    public AdChainLoader setCallback(AdLoadListener callback) {
        this.callback = callback;
        return this;
    }


    public void startLoad() {
        // An empty or missing source list returns at once with no callback at all, not even
        // onLoadFailed.
        if (adSources == null || adSources.isEmpty()) return;

        // This runs again for every source loadNext reaches, so onLoadStart fires once per
        // attempt; with three sources and two failures it fires three times.
        notifyStart();
        placeBean.setLoading(true);
        loadSource(adSources.get(index));
    }


    /**
     * The ad goes into AdManager's cache before the caller hears of it, so a listener that reads
     * the cache already finds it there.
     */
    public void onAdLoaded(AdObject ad) {
        placeBean.setLoading(false);
        AdManager.getInstance().cacheAd(ad);
        if (callback != null) {
            callback.onLoadSuccess(ad);
        }
    }


    /**
     * Called on a skip and by every wrapper listener on failure. Example: with three sources all
     * failing, index goes 1, 2, 3; at 3 it equals the size, so loading is cleared and onLoadFailed
     * fires once. Skipped sources recurse synchronously through startLoad, so the call stack grows
     * with each skip.
     */
    public void loadNext() {
        index++;
        if (index < adSources.size()) {
            startLoad();
        } else {
            placeBean.setLoading(false);
            if (callback != null) {
                callback.onLoadFailed();
            }
        }
    }


    public void notifyStart() {

        if (callback != null) {
            callback.onLoadStart();
        }
    }
}
