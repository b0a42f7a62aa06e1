/*
 * A Robolectric test finds the launcher activity through the package manager and runs it to the
 * resumed state with setup(). It then prints every visible non-empty text on the first screen and
 * checks the app name, the lets-go text and the registered start-page ad place.
 */
package com.free.instantcamera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does: the application from the manifest, then the activity that the
 * manifest's launcher filter names. It prints what that first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsAtTheSplashScreensFirstRunPrompt() throws Exception {
        SweetApplication app = (SweetApplication) RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity must be declared; with none or several the test stops
        // here.
        assertEquals(1, found.size());
        launch.setClassName(app, found.get(0).activityInfo.name);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // The launch intent, which now names its component, is handed to the activity so it sees
        // what a real launch would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        List<String> shown = new ArrayList<>();
        collectVisibleTexts(activity.getWindow().getDecorView(), shown);
        System.out.println("First screen: " + launcher.getSimpleName());
        for (String text : shown) {
            System.out.println("  " + text);
        }
        assertNotNull(AdManager.getInstance().getAdPlace("voip_startpage"));
        // Texts are collected depth first, so the first one is the topmost visible text in the
        // window tree.
        assertTrue(shown.get(0).contains(app.getString(R.string.app_name)));
        assertTrue(shown.contains(app.getString(R.string.lets_go)));
    }

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree, since its children
     * cannot show either.
     */
    private static void collectVisibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectVisibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
