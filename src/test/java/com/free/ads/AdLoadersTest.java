/*
 * Tests the ad loaders, the weighted picker and AdManager's config and cache under Robolectric.
 * AdPlaceBean fixtures are built from compact source strings, and every AdLoadListener callback is
 * recorded. Each test starts loads, idles the main looper so posted callbacks run, then compares
 * the heard list of "start", "failed" and "success" and the loaded ads. Both lists are fields
 * shared by every listener a test creates, so a test clears heard between phases. tearDown resets
 * statics through TestState so the AdManager singleton and its cache do not leak into the next
 * test.
 */
package com.free.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.free.TestState;
import com.free.ads.bean.AdObject;
import com.free.ads.bean.AdmobIntAd;
import com.free.ads.bean.AdmobRewardAd;
import com.free.ads.bean.GameAd;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.listener.AdLoadListener;
import com.free.ads.mix.NativeIntAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback names in arrival order. Every listener() made in one test writes here, so two
     * loaders in a test interleave their entries.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Ads passed to onLoadSuccess, in the same order as the "success" entries in heard.
     */
    private final List<AdObject> loaded = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /**
     * Sources as "name type id status", in order.
     */
    static AdPlaceBean place(String placeId, long limit, String... sources) {
        // The JSON is written by hand and mapped with JSON.parseObject, so the fixture goes
        // through the same field names a real config uses; limit goes in as a raw number.
        StringBuilder json = new StringBuilder("{\"adPlaceID\":\"" + placeId + "\",\"limit\":" + limit + ",\"adSources\":[");
        for (String source : sources) {
            // Each source needs four space-separated parts or s[3] throws; "admob int  1" gives
            // four parts with an empty id in the middle.
            String[] s = source.split(" ", -1);
            // A comma goes before every source but the first, detected by the builder still ending
            // in the opening bracket; the status is inserted unquoted, so it must be a number.
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append(String.format(
                    "{\"adSourceName\":\"%s\",\"adFormatType\":\"%s\",\"adPlaceID\":\"%s\",\"adStatus\":%s,\"adWeight\":1}",
                    s[0], s[1], s[2], s[3]));
        }
        // Closing the array here means a place with no sources gets an empty adSources list, which
        // the "none" case below relies on.
        return JSON.parseObject(json.append("]}").toString(), AdPlaceBean.class);
    }

    private AdLoadListener listener() {
        return new AdLoadListener() {
            @Override
            public void onLoadStart() {
                heard.add("start");
            }

            @Override
            public void onLoadFailed() {
                heard.add("failed");
            }

            @Override
            public void onLoadSuccess(AdObject adObject) {
                heard.add("success");
                loaded.add(adObject);
            }
        };
    }

    @Test
    public void chainLoaderTriesSourcesInOrderAndCachesTheFirstLoaded() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the fb source is expected to give up without loading and let the
        // chain move on.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Five sources in order: disabled (status 0), fb, admob with an empty id, "ok", and
        // "later". There are four starts, one for each source reached, including the disabled one,
        // and "later" is never reached.
        AdPlaceBean place = place("p", 3, "admob int off 0", "fb int fb_id 1", "admob int  1", "admob int ok 1", "admob int later 1");
        new AdChainLoader(app, place).setCallback(listener()).startLoad();
        // startLoad flags the place as loading at once, before any looper idle.
        assertTrue(place.isLoading());
        // Idling runs the posted load results so that the chain can advance from one source to the
        // next.
        shadowOf(Looper.getMainLooper()).idle();

        // The disabled source, the fb source without network and the failed one each moved on.
        assertEquals(Arrays.asList("start", "start", "start", "start", "success"), heard);
        assertEquals("ok", loaded.get(0).getAdPlacementId());
        assertTrue(loaded.get(0) instanceof AdmobIntAd);
        assertFalse(place.isLoading());
        // The winning ad is also cached under its placement id, as the same object.
        assertSame(loaded.get(0), AdManager.getInstance().getCachedAdByPlacement("ok"));

        heard.clear();
        // Every source fails here (an empty id, a reward with id r, a disabled game), so there are
        // three starts and then a single failed for the whole place, and loading is cleared.
        AdPlaceBean failing = place("q", 3, "admob int  1", "admob reward r 1", "admob game g 0");
        new AdChainLoader(app, failing).setCallback(listener()).startLoad();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "start", "start", "failed"), heard);
        assertFalse(failing.isLoading());
    }

    @Test
    public void placeLoaderLoadsRewardAdsAndReleasesThem() {
        // The place loader goes past the adv source and the empty-id reward before loading
        // reward_id, with one start per source.
        AdPlaceLoader loader = new AdPlaceLoader(app, place("p", 3, "admob adv x 1", "admob reward  1", "admob reward reward_id 1"))
                .setCallback(listener()).load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "start", "start", "success"), heard);
        assertTrue(loaded.get(0) instanceof AdmobRewardAd);
        assertNotNull(loaded.get(0).getAdItem());
        // destroy releases the loaded ad's item, seen as getAdItem turning null on that same
        // object.
        loader.destroy();
        assertNull(loaded.get(0).getAdItem());

        // A place with no sources makes load return null and fire no callback, so heard keeps only
        // the four entries from the first load.
        assertNull(new AdPlaceLoader(app, place("none", 3)).setCallback(listener()).load());
        assertEquals(4, heard.size());
    }

    @Test
    public void slowLoadOnVpnPlacesReportsFailureButStaysCached() throws Exception {
        new AdPlaceLoader(app, place("vpn_conn", 0, "admob int slow 1")).setCallback(listener()).load();
        // Sleeping 1100 ms in real time before idling lets the slow source finish late. On
        // vpn_conn, the test expects a failure report while the ad still lands in the cache.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "failed"), heard);
        assertTrue(AdManager.getInstance().isCachedAdAvailable("vpn_conn"));

        // Elsewhere the limit does not apply.
        heard.clear();
        // The same slow source on another place reports success after the same wait.
        new AdPlaceLoader(app, place("other", 0, "admob int slow 1")).setCallback(listener()).load();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "success"), heard);
    }

    @Test
    public void weightedPicker() {
        // An empty list yields null, and a single ad is always picked whatever its weight.
        assertNull(new WeightedAdPicker(Collections.<AdObject>emptyList()).next());
        GameAd light = new GameAd();
        light.setWeight(1);
        GameAd heavy = new GameAd();
        heavy.setWeight(3);
        assertSame(light, new WeightedAdPicker(Collections.<AdObject>singletonList(light)).next());

        WeightedAdPicker picker = new WeightedAdPicker(Arrays.<AdObject>asList(light, heavy));
        int heavyPicks = 0;
        // With weights 1 and 3, heavy should win about 3 of 4 draws, which is 3000 of 4000; the
        // band from 2800 to 3200 allows for randomness.
        for (int i = 0; i < 4000; i++) {
            if (picker.next() == heavy) {
                heavyPicks++;
            }
        }
        assertTrue("heavy picked " + heavyPicks, heavyPicks > 2800 && heavyPicks < 3200);
    }

    @Test
    public void configComesFromTheCacheElseTheBundle() {
        AdManager manager = AdManager.getInstance();
        // With no cached config, the manager reads the bundled one, which is expected to give
        // voip_startpage a limit of 3 and voip_close an isBack of 1.
        assertEquals(3, manager.getAdPlace("voip_startpage").getLimit());
        assertEquals(1, manager.getAdPlace("voip_close").getIsBack());

        // The cached config is stored Base64-encoded under this key, as TestState.encode produces
        // it. refreshConfig is needed for it to take effect.
        SPUtils.getInstance().put("key_ads_config_encode", TestState.encode(
                "{\"adPlaces\":[{\"adPlaceID\":\"vpn_conn\",\"limit\":7,\"adSources\":[]}]}"));
        manager.refreshConfig();
        assertEquals(7, manager.getAdPlace("vpn_conn").getLimit());
        // The cached config replaces the bundled one as a whole, so places found only in the
        // bundle are gone.
        assertNull(manager.getAdPlace("voip_startpage"));

        // vpn_conn has no sources and unknown has no place, so each preload reports failed once,
        // with no start.
        manager.preloadAd("vpn_conn", listener());
        manager.preloadAd("unknown", listener());
        assertEquals(Arrays.asList("failed", "failed"), heard);
    }

    @Test
    public void showCachedAd() {
        AdManager manager = AdManager.getInstance();
        // Both bundled places load through their sources. Idling one simulated second lets the fb
        // sources report their errors so that later sources get to load.
        manager.preloadAd("voip_startpage", listener());
        manager.preloadAd("voip_close", listener());
        // The fb sources report their load errors after a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(manager.isCachedAdAvailable("voip_startpage"));
        assertTrue(manager.isCachedAdAvailable("voip_close"));

        // The interstitial shows itself and leaves the cache.
        manager.showCachedAd("voip_startpage");
        assertFalse(manager.isCachedAdAvailable("voip_startpage"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The native ad opens its screen, which takes it by its placement.
        manager.showCachedAd("voip_close");
        assertEquals(NativeIntAd.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(manager.getCachedAdByPlacement("admob_nav_close"));
        assertFalse(manager.isCachedAdAvailable("voip_close"));
    }
}
