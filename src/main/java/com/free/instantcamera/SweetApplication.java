/*
 * Application entry point that publishes itself and the screen width as statics and configures
 * networking, ads and utility libraries at startup. It also holds one shared bitmap, whose
 * previous value is recycled when a new non-null one is set.
 */
package com.free.instantcamera;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.Utils;
import com.free.ads.AdManager;
import com.free.base.BaseApplication;
import com.free.base.storage.AppStore;
import com.free.instantcamera.app.AppInitializer;
import com.google.android.gms.ads.MobileAds;
import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SweetApplication extends BaseApplication {

    private Bitmap cachedBitmap;
    public static int screenWidth;
    public static SweetApplication instance;

    /**
     * A non-null bitmap recycles the previous one first. Passing null clears the field but leaves
     * the old bitmap unrecycled.
     */
    public void setCachedBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            recycleCachedBitmap();
        }
        cachedBitmap = bitmap;
    }

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    /**
     * Skips recycle on an already recycled bitmap and always clears the field, so repeated calls
     * do nothing further.
     */
    public void recycleCachedBitmap() {
        if (cachedBitmap != null) {
            if (!cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
            }
            cachedBitmap = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        // Width in pixels, read once at startup, so later rotation does not update it.
        screenWidth = dm.widthPixels;
        instance = this;
        AppInitializer.init();
        Utils.init(this);
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        //全局的读取超时时间
        httpBuilder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        httpBuilder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        httpBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        // Requests made through OkGo get no automatic retries and share the 10-second client
        // timeouts set above.
        OkGo.getInstance().init(this)
                .setRetryCount(0)
                .setOkHttpClient(httpBuilder.build());
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        AppStore.setBaseUrl("https://sddddd");
        AdManager.getInstance().init(
                false, ResourceUtils.readAssets2String("audience"), "https://sddddd",
                1, ContextCompat.getColor(this, R.color.colorPrimary));
        AppStore.setLoadTestAds(false);
    }


}
