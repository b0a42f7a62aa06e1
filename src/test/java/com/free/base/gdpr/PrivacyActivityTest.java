/*
 * Checks PrivacyActivity's consent flow for each launch action: where the screen leads after a
 * consent choice, that accept does nothing while the form loads, the failure toast when the
 * ad-free choice finds no handler, and exit. openForm builds the screen, lets the form load over
 * one simulated second, and taps accept unless the action shows the form by itself. choose taps a
 * button on the latest AlertDialog and idles, and nextStartedAction reports where the screen went.
 */
package com.free.base.gdpr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.TestState;
import com.free.base.R;
import com.free.base.guide.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /**
     * Opens the screen with the action, lets the consent form load, and shows it, as a tap on accept
     * does when the action does not show it on load.
     */
    private PrivacyActivity openForm(String action) {
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class, new Intent(action)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Actions starting with show_consent_when_load show the form by themselves. The others,
        // including a null action, need the accept tap.
        if (action == null || !action.startsWith("show_consent_when_load")) {
            screen.findViewById(R.id.btnAccept).performClick();
        }
        return screen;
    }

    private void choose(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStartedAction() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns the next started activity's action, else its class name, or null when nothing
        // was started.
        return next == null ? null : next.getAction() != null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void eachActionLeadsOnOnceConsentIsGiven() {
        // The main screen is reached through an action built from the package name.
        String main = app.getPackageName() + ".MAIN";
        PrivacyActivity screen = openForm("go_main_activity");
        choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main, nextStartedAction());
        // Consenting through go_main_activity also clears the guide's first-open flag.
        assertFalse(GuideActivity.isFirstOpen());
        assertTrue(screen.isFinishing());

        screen = openForm("show_consent_when_load");
        // The neutral button leads to the main screen as well.
        choose(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(main, nextStartedAction());
        assertTrue(screen.isFinishing());

        screen = openForm("show_consent_when_load_from_settings");
        choose(DialogInterface.BUTTON_POSITIVE);
        // From settings, a choice only finishes the screen and opens nothing.
        assertNull(nextStartedAction());
        assertTrue(screen.isFinishing());

        screen = openForm(null);
        choose(DialogInterface.BUTTON_POSITIVE);
        // With no action, the guide screen comes next.
        assertEquals(GuideActivity.class.getName(), nextStartedAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void acceptIsBlockedWhileTheFormLoads() {
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class, new Intent("go_main_activity")).setup().get();
        // Right after setup the progress bar is still visible because the form has not loaded, and
        // calling onAccept now neither starts anything nor finishes the screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnProgressBar).getVisibility());
        screen.onAccept(screen.findViewById(R.id.btnAccept));
        assertNull(nextStartedAction());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void adFreeWithoutAnIabHandlerFails() {
        Intent iab = new Intent(app.getPackageName() + ".IabAction");
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = app.getPackageName();
        handler.activityInfo.name = "Iab";
        // A handler for IabAction is registered so the screen finds one at load, then removed;
        // checkActivities(true) makes starting an unresolved intent throw.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(iab, handler);
        PrivacyActivity screen = openForm("show_consent_when_load");
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(iab, app.getPackageName());
        shadowOf(app).checkActivities(true);
        // The negative choice therefore fails to start anything, shows the operation_failed toast,
        // and leaves the screen open.
        choose(DialogInterface.BUTTON_NEGATIVE);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.operation_failed), toast.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void exit() {
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The exit control is taken as the last child of accept's parent layout.
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.btnAccept).getParent();
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertTrue(screen.isFinishing());
    }
}
