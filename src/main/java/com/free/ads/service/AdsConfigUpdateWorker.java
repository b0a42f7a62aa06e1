/*
 * Fetches the ad configuration from the server in a WorkManager job and caches it in SPUtils.
 * enqueueUpdate schedules one unique job. doWork skips the fetch when it is not forced and the
 * cache is younger than two hours; otherwise it fetches only when READ_PHONE_STATE is granted. A
 * fetched body is decoded and parsed to AdsConfigBean; only then are the raw body and a timestamp
 * stored, load parameters recorded, AdManager refreshed and AdConfigLoadedEvent posted.
 */
package com.free.ads.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import common.log.util.AdLogger;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.free.ads.AdManager;
import com.free.ads.config.AdsConfigBean;
import com.free.ads.event.AdConfigLoadedEvent;
import com.free.ads.install.InstallTimeProvider;
import com.free.ads.analytics.AdEventLogger;
import com.free.base.utils.AdUrlBuilder;
import com.free.base.utils.ResponseDecoder;
import com.lzy.okgo.OkGo;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 核心服务，主要负责获取服务器的广告配置，缓存至本地
 **/
public class AdsConfigUpdateWorker extends Worker {
    /**
     * Set just before the request and used only to log how long the server load took.
     */
    private long lastRequestTime;

    public AdsConfigUpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @Override
    public ListenableWorker.Result doWork() {
        // Missing input data counts as a non-forced update.
        boolean forceUpdate = getInputData().getBoolean("key_force_update",false);
        boolean cacheValid = isCacheValid();
        AdLogger.debug("forceUpdate = " + forceUpdate + " checkIfCacheValid = " +cacheValid);
        if (!forceUpdate && cacheValid){
            return ListenableWorker.Result.success();
        }
        AdEventLogger.logEvent("loadStart");
        if (PermissionUtils.isGranted("android.permission.READ_PHONE_STATE")) {
            // The fetch blocks until done; its outcome is seen through the cache and the posted
            // event, not the returned Result.
            fetchConfigFromServer();
            return ListenableWorker.Result.failure();
        }
        AdLogger.error("android.permission.READ_PHONE_STATE not granted");
        return ListenableWorker.Result.success();
    }

    /**
     * 入队执行，项目内可以直接调用
     * @param forceUpdate true 强制拉取广告配置参数， false还看一次当前缓存
     */
    public static void enqueueUpdate(boolean forceUpdate){
        AdLogger.debug("trigger start update ads config...");
        try {
            Data data = new Data.Builder().putBoolean("key_force_update", forceUpdate).build();
            OneTimeWorkRequest refreshRequest = new OneTimeWorkRequest.Builder(AdsConfigUpdateWorker.class).addTag(AdsConfigUpdateWorker.class.getSimpleName()).setInputData(data).build();
            String name = AdsConfigUpdateWorker.class.getName();
            WorkManager workManager = WorkManager.getInstance(Utils.getApp());
            // KEEP means a request enqueued while a job of this name is still pending or running
            // is dropped, including a forced one.
            workManager.beginUniqueWork(name, ExistingWorkPolicy.KEEP, refreshRequest).enqueue();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 检查广告配置有效期
     * @return true 缓存有效
     */
    private boolean isCacheValid() {
        // Same two-hour check and SPUtils keys as AdIntentService, so both agree on when the cache
        // is stale.
        long adConfigCacheTime = SPUtils.getInstance().getLong("key_ads_config_encode_cache_time", -1L);
        String adConfig = ResponseDecoder.decode(SPUtils.getInstance().getString("key_ads_config_encode"));
        // The span in milliseconds, which matches the 7200000 limit below.
        long timeSpanByNow = Math.abs(TimeUtils.getTimeSpanByNow(adConfigCacheTime, TimeConstants.MSEC));

        // A config that decodes to empty, a missing timestamp, or an age over 7200000 ms (two
        // hours) makes the cache invalid.
        if (TextUtils.isEmpty(adConfig) || adConfigCacheTime == -1 || timeSpanByNow > 7200000L) {
            AdLogger.debug("广告配置缓存无效..." + "缓存时间为 = " + (adConfigCacheTime != -1 ? ((Math.round(timeSpanByNow * 1.0 / 60.0 / 1000.0) + "min")) : -1 + "min") );
            return false;
        }
        AdLogger.debug("广告配置缓存有效..." + "缓存时间为 = " + (Math.round(timeSpanByNow * 1.0 /  60.0 / 1000.0) + "min"));

        return true;
    }

    /**
     * A config counts as valid when fastjson yields a non-null AdsConfigBean; a null result or a
     * parse exception gives false.
     */
    private boolean isValidConfig(String config){
        try{
            AdsConfigBean adsConfigBean = com.alibaba.fastjson.JSON.parseObject(config, AdsConfigBean.class);
            if (adsConfigBean != null){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void recordLoadParams(String paramName){
        //记录paramName
        SPUtils.getInstance().put("key_ad_param_name",paramName);
        // The install time is read twice, once to store and once to work out the day count.
        SPUtils.getInstance().put("key_load_ads_install_time",InstallTimeProvider.getInstallTime());
        // The span from install time in whole days; abs() as the library gives install time minus
        // now.
        SPUtils.getInstance().put("key_load_ads_install_days", Math.abs(TimeUtils.getTimeSpanByNow(InstallTimeProvider.getInstallTime(),TimeConstants.DAY)));
        // Marks that the ad parameters came from a network load.
        SPUtils.getInstance().put("key_load_ads_from_network",true);
    }

    private void fetchConfigFromServer(){
        lastRequestTime = System.currentTimeMillis();
        String url = AdManager.getAudienceUrl();
        // Adds the "m=param" query to the audience URL before the request.
        url = AdUrlBuilder.buildUrl(url, "m=param");
        AdLogger.debug("url = " + url);
        // execute() is a blocking call on the worker thread. A failed or unsuccessful response
        // leaves the cache untouched. The response is closed whatever its status.
        try (Response response = OkGo.get(url).tag(this).execute()) {
            // An empty or failed body never reaches saveConfig, so the previous cache stays in
            // place.
            if (response != null && response.isSuccessful() && response.body() != null) {
                String string = response.body().string();
                AdLogger.debug("服务器广告配置加载耗时 = " + (System.currentTimeMillis() - lastRequestTime) / 1000.0 + "s");
                saveConfig(string,"loadFromServer");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void saveConfig(String string, String paramName) {
        if(!TextUtils.isEmpty(string)){
            String decodeConfig = ResponseDecoder.decode(string);
            if(isValidConfig(decodeConfig)){
                // The raw encoded body is stored rather than the decoded text, so every cache
                // check decodes it again.
                SPUtils.getInstance().put("key_ads_config_encode",string);
                // The timestamp is written together with the body, which resets the two-hour
                // validity window.
                SPUtils.getInstance().put("key_ads_config_encode_cache_time",System.currentTimeMillis());
                // Always records "loadFromServer", whatever paramName was passed in.
                recordLoadParams("loadFromServer");
                AdLogger.debug("广告配置加载成功,更新广告本地缓存 " + decodeConfig);
                // Called only after both cache keys are written.
                AdManager.getInstance().refreshConfig();//需要立刻获取广告参数更新缓存
                //告诉外部广告配置加载成功
                EventBus.getDefault().post(new AdConfigLoadedEvent());
            }
        }
    }
}
