/*
 * Background service that reacts to two intent actions about the ad configuration cache. The plain
 * refresh action makes AdManager reload its config and, when the cached config is missing or older
 * than two hours, logs a loadStart event. The force action enqueues AdsConfigUpdateWorker with a
 * forced update. Any other action, or a null intent, does nothing; the cache itself lives in
 * SPUtils under the encoded config and cache time keys.
 */
package com.free.ads.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import common.log.util.AdLogger;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.free.ads.AdManager;
import com.free.ads.analytics.AdEventLogger;
import com.free.base.utils.ResponseDecoder;

/**
 * 广告配置获取后台服务
 */
public class AdIntentService extends Service {
    private static final String ACTION_REFRESH_DATA = "com.free.ads.service.action.refresh_data";
    private static final String ACTION_REFRESH_DATA_FORCE = "com.free.ads.service.action.refresh_data_force";

    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Work runs synchronously on the calling thread before the default start mode is returned.
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    protected void handleIntent(Intent intent){
        if (intent !=null){
            String action = intent.getAction();
            if (ACTION_REFRESH_DATA.equals(action)){
                loadAds();
            }else if (ACTION_REFRESH_DATA_FORCE.equals(action)){
                forceRefresh();
            }
        }
    }

    private void loadAds() {
        // The reload happens whether or not the cache is still valid; the validity check only
        // decides whether loadStart is logged.
        AdManager.getInstance().refreshConfig();
        if (isCacheValid()) {
            return;
        }
        //缓存无效时记录开始加载事件
        AdEventLogger.logEvent("loadStart");
    }

    private void forceRefresh(){
        // Hands off to the worker, which fetches even when the cache is valid unless a job of the
        // same unique name is already queued.
        AdsConfigUpdateWorker.enqueueUpdate(true);
    }

    /**
     * 检查广告配置有效期
     * @return true 缓存有效
     */
    private boolean isCacheValid() {
        // A default of -1 marks a cache that has never been stored.
        long adConfigCacheTime = SPUtils.getInstance().getLong("key_ads_config_encode_cache_time", -1L);
        String adConfig = ResponseDecoder.decode(SPUtils.getInstance().getString("key_ads_config_encode"));
        long timeSpanByNow = Math.abs(TimeUtils.getTimeSpanByNow(adConfigCacheTime, TimeConstants.MSEC));

        // 7200000 ms is two hours. For example, a config saved 90 minutes ago gives 5400000, which
        // is within the limit, so it is valid. abs() makes a timestamp in the future count by its
        // distance from now.
        if (TextUtils.isEmpty(adConfig) || adConfigCacheTime == -1 || timeSpanByNow > 7200000L) {
            // Logs the age rounded to minutes, or -1min when no cache time was ever stored.
            AdLogger.debug("广告配置缓存无效..." + "缓存时间为 = " + (adConfigCacheTime != -1 ? ((Math.round(timeSpanByNow * 1.0 / 60.0 / 1000.0) + "min")) : -1 + "min") );
            return false;
        }
        AdLogger.debug("广告配置缓存有效..." + "缓存时间为 = " + (Math.round(timeSpanByNow * 1.0 /  60.0 / 1000.0) + "min"));

        return true;
    }
}
