/*
 * Robolectric tests of the splash screen's two paths. The first run shows a prompt with close and
 * lets-go buttons. Later runs request three permissions, show a rationale or settings dialog after
 * denials, and forward to the camera screen. Each test sets AppStore flags, granted permissions or
 * stored ad config before start() builds the activity, and tearDown resets the shared test state.
 * Delays are driven by idling the main looper.
 */
package com.free.instantcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.free.TestState;
import com.free.base.storage.AppStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * These three permissions are requested together; the length 3 asserted below is this array's
     * length.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final SweetApplication app = (SweetApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Forwarding means the next started activity is the camera screen and the splash is finishing.
     */
    private void assertForwardedToCamera(SplashActivity splash) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunCloseFinishes() {
        SplashActivity splash = start();
        splash.findViewById(R.id.btn_close).performClick();
        assertTrue(splash.isFinishing());
        // Closing on the first run must not mark the app as started.
        assertFalse(AppStore.isGetStarted());
    }

    @Test
    public void firstRunLetsGoWithPermissionsForwardsToCamera() {
        // The permissions are granted before start, so the lets-go path needs no permission
        // request.
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = start();
        splash.findViewById(R.id.btn_letsgo).performClick();
        assertTrue(AppStore.isGetStarted());
        // The start-page ad loads (its fb source fails after a while, then admob), and 600 ms later
        // the camera opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertForwardedToCamera(splash);
    }

    @Test
    public void laterRunAsksForThePermissionsAtOnce() {
        // Marks the first run as done, so the splash skips its prompt.
        AppStore.setGetStarted();
        SplashActivity splash = start();
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void laterRunForwardsAfterTheStartPagePlacesLimit() {
        AppStore.setGetStarted();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Stores an ad config, encoded as the app reads it under this key. Its voip_startpage
        // place has one admob source with an empty ad place id.
        SPUtils.getInstance().put("key_ads_config_encode", TestState.encode("{\"adPlaces\":[{\"adPlaceID\":"
                + "\"voip_startpage\",\"limit\":2,\"adSources\":[{\"adSourceName\":\"admob\",\"adFormatType\":"
                + "\"int\",\"adPlaceID\":\"\",\"adStatus\":1}]}]}"));
        SplashActivity splash = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // Nothing has been started 1900 ms after start; the forward comes by 2000 ms.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertForwardedToCamera(splash);
    }

    /**
     * With a rationale due for every permission, the screen shows a dialog instead of requesting,
     * which the null check confirms.
     */
    private SplashActivity startAfterADenial() {
        AppStore.setGetStarted();
        for (String permission : PERMISSIONS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        SplashActivity splash = start();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        return splash;
    }

    /**
     * Clicks the given button of the most recently shown AlertDialog.
     */
    private void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // A dialog hands its button clicks on through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rationaleAllowAsksAgain() {
        SplashActivity splash = startAfterADenial();
        click(DialogInterface.BUTTON_POSITIVE);
        // Allowing in the rationale dialog requests all three permissions again and keeps the
        // splash open.
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void rationaleDenyCloses() {
        SplashActivity splash = startAfterADenial();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertTrue(splash.isFinishing());
    }

    /**
     * Reports all three permissions as denied with no rationale due, which the settings-dialog
     * tests build on. The started-activity queue is cleared so later checks see only what the
     * dialog starts.
     */
    private SplashActivity deniedForGood() {
        AppStore.setGetStarted();
        SplashActivity splash = start();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(0, PERMISSIONS, denied);
        shadowOf(app).clearNextStartedActivities();
        return splash;
    }

    @Test
    public void settingsDialogOpensTheAppDetails() {
        // Registers an activity for this package's app-details intent so the shadow package
        // manager can resolve it.
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "AppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + app.getPackageName())), settingsApp);
        SplashActivity splash = deniedForGood();
        click(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void settingsDialogQuit() {
        // Quitting starts nothing and finishes the splash.
        SplashActivity splash = deniedForGood();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
