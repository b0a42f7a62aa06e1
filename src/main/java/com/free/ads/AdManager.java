package com.free.ads;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.ads.AdSettings;
import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdsConfigBean;
import com.free.ads.listener.AdLoadListener;
import com.free.ads.mix.NativeIntAd;
import com.free.ads.service.AdsConfigUpdateWorker;
import com.free.base.utils.ResponseDecoder;
import com.google.android.gms.ads.AdRequest;

import common.log.util.AdLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the ad config (its places by id) and the loaded ads waiting to be shown.
 */
public class AdManager {

    private static AdManager instance;
    private static String audienceUrl;
    private static boolean adsFirstInit = true;

    private String bundledConfig;
    private final Map<String, AdPlaceBean> adPlaces = new HashMap<>();
    private final List<AdObject> cachedAds = new ArrayList<>();

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static String getAudienceUrl() {
        return audienceUrl;
    }

    public static boolean isAdsFirstInit() {
        return adsFirstInit;
    }

    public static void setAdsFirstInit(boolean firstInit) {
        adsFirstInit = firstInit;
    }

    /**
     * The debug flag, the app type and the theme colour are taken as the app passes them; nothing
     * here reads them yet.
     */
    public void init(boolean debug, String bundledConfig, String audienceUrl, int appType, int themeColor) {
        this.bundledConfig = bundledConfig;
        AdManager.audienceUrl = audienceUrl;
        loadLocalAdsConfig();
        AdsConfigUpdateWorker.enqueueUpdate(false);
    }

    public void loadLocalAdsConfig() {
        refreshConfig();
    }

    /**
     * Reads the config the worker cached from the server, or the bundled one when there is none.
     */
    public void refreshConfig() {
        String config = ResponseDecoder.decode(SPUtils.getInstance().getString("key_ads_config_encode"));
        if (TextUtils.isEmpty(config)) {
            config = bundledConfig;
        }
        try {
            AdsConfigBean configBean = JSON.parseObject(config, AdsConfigBean.class);
            adPlaces.clear();
            for (AdPlaceBean place : configBean.getAdPlaces()) {
                adPlaces.put(place.getAdPlaceID(), place);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdPlaceBean getAdPlace(String adPlaceId) {
        return adPlaces.get(adPlaceId);
    }

    /**
     * Starts a chain load for each place that has no ad cached and is not loading.
     */
    public void cacheAds() {
        for (AdPlaceBean place : adPlaces.values()) {
            if (!place.isLoading() && !isCachedAdAvailable(place.getAdPlaceID())) {
                new AdChainLoader(Utils.getApp(), place).startLoad();
            }
        }
    }

    /**
     * A place that is unknown or has no sources reports onLoadFailed.
     */
    public void preloadAd(String adPlaceId, AdLoadListener listener) {
        AdPlaceBean place = getAdPlace(adPlaceId);
        AdPlaceLoader loader = null;
        if (place != null) {
            loader = new AdPlaceLoader(Utils.getApp(), place).setCallback(listener).load();
        }
        if (loader == null && listener != null) {
            listener.onLoadFailed();
        }
    }

    public void preloadAdWithLog(final String adPlaceId) {
        preloadAd(adPlaceId, new AdLoadListener() {
            @Override
            public void onLoadStart() {
                AdLogger.debug("preload " + adPlaceId + " onLoadStart");
            }

            @Override
            public void onLoadFailed() {
                AdLogger.warn("preload " + adPlaceId + " onLoadFailed");
            }

            @Override
            public void onLoadSuccess(AdObject adObject) {
                AdLogger.debug("preload " + adPlaceId + " onLoadSuccess");
            }
        });
    }

    public void cacheAd(AdObject ad) {
        cachedAds.add(ad);
    }

    public boolean isCachedAdAvailable(String adPlaceId) {
        for (AdObject ad : cachedAds) {
            if (TextUtils.equals(ad.getAdPlaceId(), adPlaceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the ad out of the cache for the screen that shows it.
     */
    public AdObject getCachedAdByPlacement(String placementId) {
        for (AdObject ad : cachedAds) {
            if (TextUtils.equals(ad.getAdPlacementId(), placementId)) {
                cachedAds.remove(ad);
                return ad;
            }
        }
        return null;
    }

    /**
     * Picks one of the place's cached ads by weight. An interstitial shows itself and leaves the
     * cache; a native ad opens NativeIntAd, which takes it.
     */
    public void showCachedAd(String adPlaceId) {
        List<AdObject> ads = new ArrayList<>();
        for (AdObject ad : cachedAds) {
            if (TextUtils.equals(ad.getAdPlaceId(), adPlaceId)) {
                ads.add(ad);
            }
        }
        AdObject ad = new WeightedAdPicker(ads).next();
        if (ad == null) {
            return;
        }
        if (ad.show()) {
            cachedAds.remove(ad);
        } else {
            NativeIntAd.start(Utils.getApp(), ad.getAdPlacementId());
        }
    }

    private static boolean isLoadTestAds() {
        return SPUtils.getInstance().getBoolean("key_load_test_ads");
    }

    /**
     * AdMob knows a test device by the MD5 of its Android id.
     */
    public void addAdmobTestDevices(AdRequest.Builder builder) {
        if (isLoadTestAds()) {
            builder.addTestDevice(EncryptUtils.encryptMD5ToString(DeviceUtils.getAndroidID()));
        }
    }

    public void initTestDevices() {
        AdSettings.setTestMode(isLoadTestAds());
    }
}
