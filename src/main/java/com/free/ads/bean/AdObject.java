package com.free.ads.bean;

import com.free.ads.AdManager;
import com.free.ads.listener.AdLoadListener;
import com.google.android.gms.ads.AdRequest;

/**
 * One ad of one source, wrapping the SDK object (the item) it loads and shows. Each kind reports
 * its loads to the AdLoadListener set as its callback.
 */
public abstract class AdObject<T> {
    protected T adItem;
    private AdLoadListener adCallback;
    private String adPlaceId;
    private String adPlacementId;
    private String sourceName;
    private long createTime;
    private int weight;
    private int adSize;
    private int adStyle;
    private int adScreen;
    private boolean unlockAd;

    public abstract void loadAd();

    /**
     * Shows an ad that shows itself and answers true; a native ad answers false and is shown in
     * NativeIntAd.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
        adItem = null;
    }

    public boolean isUnlockAd() {
        return unlockAd;
    }

    /**
     * After a rewarded video is closed, the place loads its next ad.
     */
    public void onBaseAdOnRewardVideoClosed() {
        AdManager.getInstance().preloadAdWithLog(adPlaceId);
    }

    protected void notifyLoaded() {
        if (adCallback != null) {
            adCallback.onLoadSuccess(this);
        }
    }

    protected void notifyFailed() {
        if (adCallback != null) {
            adCallback.onLoadFailed();
        }
    }

    protected static AdRequest newAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdManager.getInstance().addAdmobTestDevices(builder);
        return builder.build();
    }

    public T getAdItem() {
        return adItem;
    }

    public void setAdItem(T adItem) {
        this.adItem = adItem;
    }

    public void setAdCallback(AdLoadListener adCallback) {
        this.adCallback = adCallback;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    public void setAdPlacementId(String adPlacementId) {
        this.adPlacementId = adPlacementId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdScreen(int adScreen) {
        this.adScreen = adScreen;
    }
}
