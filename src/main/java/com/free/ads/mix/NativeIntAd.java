/*
 * Shows a cached native ad full-screen as an interstitial page for one placement. start() puts the
 * placement in the intent. onCreate picks a random entry animation, looks up the cached AdObject
 * and then its AdPlaceBean from AdManager, and finishes at once if either lookup fails. initViews
 * binds the ad into the container, and the bound click listener leads to onAdClosed, which sends
 * reward or unlock signals before finishing. The ad object is released in onDestroy.
 */
package com.free.ads.mix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;
import com.free.ads.AdManager;
import com.free.ads.R;
import com.free.ads.bean.AdObject;
import com.free.ads.callback.OnAdClickListener;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.base.BaseAdActivity;
import com.free.ads.event.UnlockRewardEvent;
import com.free.ads.view.AdViewBinder;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 原生插屏广告页面
 */
public class NativeIntAd extends BaseAdActivity {
    /**
     * Set in onCreate only after a successful cache lookup; stays null if the page finishes early.
     */
    private AdObject adObject;
    private AdPlaceBean adPlace;

    /**
     * Any exception while starting the page, such as a bad context, is caught and printed, so
     * callers never see a failure.
     */
    public static void start(Context context, String placement) {
        try {
            Intent intent = new Intent(context, NativeIntAd.class);
            intent.putExtra("ad_placement_id", placement);
            // A non-Activity context has no task to launch into, so the page needs a new task.
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyWindowAnimation(){
        WindowManager.LayoutParams attr = this.getWindow().getAttributes();
        // nextInt(10) gives 0..9, and % 5 maps each of 0..4 from two values. For example, 7 % 5 =
        // 2 gives AdDownToUpAnim, and 4 or 9 falls to the fade default.
        int index = new Random().nextInt(10)%5;
        switch (index){
            case 0:
                attr.windowAnimations = R.style.AdSlideInFromLeftAnim;
                break;
            case 1:
                attr.windowAnimations = R.style.AdSlideInFromRightAnim;
                break;
            case 2:
                attr.windowAnimations = R.style.AdDownToUpAnim;
                break;
            case 3:
                attr.windowAnimations = R.style.AdUpToDownAnim;
                break;
            default:
                attr.windowAnimations = R.style.AdFadeAnim;
                break;
        }
        this.getWindow().setAttributes(attr);
    }
    /**
     * 处理广告
     */
    private void initViews(){
        ViewGroup adContainer = findViewById(R.id.ad_native_container);
        // Ads with style 2 skip the extra container setup and are bound into the container as it
        // is.
        if (adObject.getAdStyle() != 2) {
            setupAdContainer(adContainer);
        }
        //解锁广告需要沉浸式状态栏，这里只对状态栏透明化处理，其余根据布局文件调整
        if (adObject.isUnlockAd()){
            BarUtils.transparentStatusBar(this);
            // Top padding equal to the status bar height keeps the ad content below the now
            // transparent bar.
            adContainer.setPadding(0,BarUtils.getStatusBarHeight(),0,0);
        }
        // Clicking the ad closes this page rather than leaving it open behind the click.
        AdViewBinder.bindAd(adObject, adContainer, 0, new OnAdClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });
    }

    private void onAdClosed() {
        // Only the "voip_rewardvideo" place gets the reward-video closed callback on the ad
        // object.
        if (TextUtils.equals(adPlace.getAdPlaceID(), "voip_rewardvideo")) {
            if (adObject != null) {
                adObject.onBaseAdOnRewardVideoClosed();
            }
        }
        if (adObject != null && adObject.isUnlockAd()){
            // Posted before finish(), so subscribers learn that the unlock ad was closed.
            EventBus.getDefault().post(new UnlockRewardEvent());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back only closes the page when the place allows it (getIsBack() == 1); otherwise the
        // press is ignored.
        if(adPlace.getIsBack() == 1){
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_native_container_layout);
        // Applied before the checks below, so the animation is set even when the page finishes
        // right away.
        applyWindowAnimation();
        if (this.getIntent() == null) {
            finish();
            return;
        }
        String placement = this.getIntent().getStringExtra("ad_placement_id");
        if (TextUtils.isEmpty(placement)) {
            finish();
            return;
        }
        // Each guard below finishes the page when the placement, cached ad or place config is
        // missing, so initViews runs only with both fields set.
        adObject = AdManager.getInstance().getCachedAdByPlacement(placement);
        if (adObject == null){
            finish();
            return;
        }
        adPlace = AdManager.getInstance().getAdPlace(adObject.getAdPlaceId());
        if (adPlace == null) {
            finish();
            return;
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adObject is null when onCreate finished early, so there is nothing to release then.
        if(adObject != null){
            adObject.destroy();
        }
    }
}
