/*
 * Drives the NativeIntAd screen through AdManager the way the app does: preload a place's ad, show
 * it, then build the activity from the intent that showing started. Tests check that the views are
 * filled from the cached ad, that the screen finishes when no ad or place can be found, and how
 * back and clicks behave for each place. tearDown resets shared statics so cached ads and the
 * manager do not carry over between tests.
 */
package com.free.ads.mix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.free.TestState;
import com.free.ads.AdManager;
import com.free.ads.R;
import com.free.ads.bean.GameAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeIntAdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /**
     * Loads the place's native ad and shows it as the app does, then starts the screen it opens.
     */
    private NativeIntAd show(String adPlaceId) {
        // A null listener is passed, so the outcome is seen only through the cache.
        AdManager.getInstance().preloadAd(adPlaceId, null);
        // An fb source reports its load error after a while, and the next source loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdManager.getInstance().showCachedAd(adPlaceId);
        // The started intent carries the placement id the screen uses to look up its ad. setup()
        // then runs the activity through its full start lifecycle.
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NativeIntAd.class, started).setup().get();
    }

    @Test
    public void showsTheCachedNativeAd() {
        NativeIntAd screen = show("voip_close");
        assertFalse(screen.isFinishing());
        assertEquals("Test ad", ((TextView) screen.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("admob_nav_close", ((TextView) screen.findViewById(R.id.ad_body)).getText().toString());
        // After showing, the place no longer reports a cached ad.
        assertFalse(AdManager.getInstance().isCachedAdAvailable("voip_close"));
    }

    @Test
    public void finishesWithoutAnAdToShow() {
        // Three ways to have nothing to show: no placement extra, a placement id with no cached
        // ad, and a cached ad whose place id has no config.
        assertTrue(Robolectric.buildActivity(NativeIntAd.class, new Intent(app, NativeIntAd.class)).setup().get().isFinishing());

        Intent unknown = new Intent(app, NativeIntAd.class).putExtra("ad_placement_id", "unknown");
        assertTrue(Robolectric.buildActivity(NativeIntAd.class, unknown).setup().get().isFinishing());

        // A bare GameAd cached under an unknown place can be found by its placement, but it has no
        // place config to read settings from.
        GameAd orphan = new GameAd();
        orphan.setAdPlaceId("no_such_place");
        orphan.setAdPlacementId("orphan");
        AdManager.getInstance().cacheAd(orphan);
        Intent noPlace = new Intent(app, NativeIntAd.class).putExtra("ad_placement_id", "orphan");
        assertTrue(Robolectric.buildActivity(NativeIntAd.class, noPlace).setup().get().isFinishing());
    }

    @Test
    public void backClosesOnlyWhereThePlaceAllowsIt() {
        NativeIntAd closable = show("voip_close");
        // Back finishes only where the place config allows it; the reward video place keeps the
        // screen open.
        closable.onBackPressed();
        assertTrue(closable.isFinishing());

        NativeIntAd reward = show("voip_rewardvideo");
        reward.onBackPressed();
        assertFalse(reward.isFinishing());
    }

    @Test
    public void clickClosesAndARewardVideoLoadsTheNextAd() {
        NativeIntAd closable = show("voip_close");
        closable.findViewById(R.id.ad_action).performClick();
        assertTrue(closable.isFinishing());
        // Clicking the action on voip_close finishes the screen without starting a new load for
        // the place.
        assertFalse(AdManager.getInstance().getAdPlace("voip_close").isLoading());

        NativeIntAd reward = show("voip_rewardvideo");
        ((View) reward.findViewById(R.id.ad_title).getParent()).performClick();
        // On the reward place, a click on the title's parent finishes the screen and starts
        // loading the next ad, which is cached once the looper idles.
        assertTrue(reward.isFinishing());
        assertTrue(AdManager.getInstance().getAdPlace("voip_rewardvideo").isLoading());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.getInstance().isCachedAdAvailable("voip_rewardvideo"));
    }
}
