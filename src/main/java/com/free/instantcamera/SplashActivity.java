/*
 * Splash screen that gates entry to the camera screen behind a first-run privacy notice, runtime
 * permissions and a start-page ad. On first run the notice and a start button are shown; later
 * runs go straight to the permission check. Once permissions are held, initEssentials marks setup
 * done, clears the ads-first-init flag and loads the ad. Every route to CameraActivity goes
 * through goMainActivity, which waits, checks the screen is still resumed, launches the camera
 * screen and shows the cached ad. onResume adds a fallback timer once that flag is cleared.
 */
package com.free.instantcamera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.free.ads.AdManager;
import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.listener.AdLoadListener;
import com.free.base.BaseActivity;
import com.free.base.storage.AppStore;

import common.log.util.AdLogger;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import permissions.dispatcher.PermissionRequest;

public class SplashActivity extends BaseActivity {

    private View logoView;
    protected CircularProgressBar progressBar;
    private TextView privacyText;
    private View closeButton;
    private View splashContent;
    /**
     * Carries the delayed hand-off to the camera screen; posted runnables stay queued until their
     * delay passes, so each one re-checks state when it fires.
     */
    private Handler handler = new Handler();

    public SplashActivity() {
        super(R.layout.activity_splash);
    }

    /**
     * Loads the ad configuration and cache, then picks the delay. If a start-page ad is already
     * cached, it moves on after 1200 ms. Otherwise it preloads one, and on success while still
     * resumed it moves on after 600 ms. A failed load schedules nothing here.
     */
    private void loadStartPageAd() {
        Toast.makeText(this, "startLoadStartPageAd  goMainActivity", Toast.LENGTH_SHORT).show();
        AdManager.getInstance().loadLocalAdsConfig();
        AdManager.getInstance().cacheAds();
        if (!AdManager.getInstance().isCachedAdAvailable("voip_startpage")) {
            AdLogger.log("缓存中无可用启动广告");
            AdManager.getInstance().preloadAd("voip_startpage", new AdLoadListener() {
                @Override
                public void onLoadFailed() {
                    AdLogger.log("startLoadStartPageAd onLoadError");
                }

                @Override
                public void onLoadSuccess(AdObject ad) {
                    AdLogger.log("startLoadStartPageAd onLoadSuccess isResumed = " + isResumed);
                    // The close-placement ad is preloaded only after a start-page ad has loaded.
                    AdManager.getInstance().preloadAdWithLog("voip_close");
                    if (isResumed) {
                        goMainActivity(600);
                    }
                }

                @Override
                public void onLoadStart() {
                    AdLogger.log("startLoadStartPageAd onLoadStart");
                }
            });
        } else {
            goMainActivity(1200);
        }

    }

    /**
     * Called only once every required permission is held. Marking setup done makes later launches
     * skip the privacy notice, and clearing the first-init flag lets onResume schedule its own
     * hand-off.
     */
    void initEssentials() {
        AdLogger.log("initEssential");
        AppStore.setGetStarted();

        AdManager.setAdsFirstInit(false);
        loadStartPageAd();
    }

    /**
     * Schedules the hand-off after delay milliseconds; both the ad load and onResume can schedule
     * it, so more than one runnable may be queued.
     */
    protected void goMainActivity(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Skipped if the screen is no longer resumed when the delay ends, so no camera
                // screen opens from the background.
                if (!isResumed) {
                    return;
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Intent intent = new Intent(SplashActivity.this, CameraActivity.class);
                // Forwards a non-empty action from the launching intent unchanged; a missing or
                // empty action is not set.
                if (SplashActivity.this.getIntent() != null && !TextUtils.isEmpty(SplashActivity.this.getIntent().getAction())) {
                    intent.setAction(SplashActivity.this.getIntent().getAction());
                }
                startActivity(intent);
                // The start-page ad is shown after the camera screen is started and before this
                // screen finishes.
                AdManager.getInstance().showCachedAd("voip_startpage");
                finish();
            }
        }, delay);
    }

    /**
     * Html.fromHtml followed by toString keeps only the plain text, with the app name filled in,
     * as the message. Allow passes to request.proceed, which asks the system; Deny cancels the
     * request and finishes this screen.
     */
    void showRationaleDialog(final PermissionRequest request) {
        final Spanned text = Html.fromHtml(getString(R.string.marshmallow_permission_rationale, AppUtils.getAppName()));

        new AlertDialog.Builder(this)
                .setMessage(text.toString())
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                        SplashActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Used after a denial with no rationale left to show. Settings opens this app's details page
     * and finishes; Quit only finishes.
     */
    void showSettingsDialog() {
        final Spanned text = Html.fromHtml(getString(R.string.marshmallow_permission_never_ask_explain));

        new AlertDialog.Builder(this)
                .setMessage(text.toString())
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.launchAppDetailsSettings();
                        SplashActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SplashActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Finishes the splash screen; PermissionHelper calls it when permissions are turned down or
     * the rationale is cancelled.
     */
    void quit() {
        finish();
    }

    /**
     * Branches on the get-started mark. Without it, the privacy notice, close button and start
     * button are wired up, and permissions are requested only from the start button. With it, the
     * content is hidden, progress and logo are shown, and permissions are requested at once.
     */
    @Override
    protected void initViews() {
        progressBar = findViewById(R.id.progressBar);
        splashContent = findViewById(R.id.splashContainer);
        logoView = findViewById(R.id.iv_camira);
        if (!AppStore.isGetStarted()) {
            privacyText = findViewById(R.id.tv_privacy);
            Spanned text = Html.fromHtml(getString(R.string.first_dialog_privacy_hint, AppUtils.getAppName()));
            privacyText.setText(text);
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPrivacyPage();
                }
            });

            closeButton = findViewById(R.id.btn_close);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.btn_letsgo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the notice and close button and shows progress while the permission
                    // flow runs.
                    progressBar.setVisibility(View.VISIBLE);
                    splashContent.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    PermissionHelper.requestPermissions(SplashActivity.this);
                }
            });
        } else {
            splashContent.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            PermissionHelper.requestPermissions(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debug = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results to PermissionHelper, which acts only on request code 0.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No fallback timer while the first-init flag is set; initEssentials is where this code
        // clears it.
        if (AdManager.isAdsFirstInit()) {
            return;
        }
        AdPlaceBean ad = AdManager.getInstance().getAdPlace("voip_startpage");
        // Fallback wait, taken as the placement limit in seconds: a limit of 3 gives 3000 ms, and
        // a missing placement gives 5000 ms.
        long waitTime = 5000;
        if (ad != null) {
            waitTime = ad.getLimit() * 1000;
        }
        goMainActivity(waitTime);
    }

}
