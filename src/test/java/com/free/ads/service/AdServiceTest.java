/*
 * Tests the config update worker, the AdIntentService actions and install-time lookups, with a
 * MockWebServer standing in for the config server. setUp points AdManager at that server, starts
 * WorkManager through its startup provider and registers on EventBus to count config-loaded
 * events; tearDown undoes these in reverse order and resets statics. runUpdate waits for newly
 * enqueued unique update work to finish by comparing work ids from before and after the action,
 * idling the main looper between checks. Cached config and its age are planted in SPUtils to
 * decide between skipping and fetching.
 */
package com.free.ads.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.free.TestState;
import com.free.ads.AdManager;
import com.free.ads.event.AdConfigLoadedEvent;
import com.free.ads.install.AdAppInstallTimeUtil;
import com.free.ads.install.InstallTimeProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    /**
     * A minimal config with one empty place. It is sent and stored Base64-encoded.
     */
    private static final String CONFIG = "{\"adPlaces\":[{\"adPlaceID\":\"vpn_conn\",\"adSources\":[]}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final AtomicInteger configEvents = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server.start();
        // init gets the audience asset and the server's /audience URL, which the requests below
        // are expected to reach.
        AdManager.getInstance().init(false, ResourceUtils.readAssets2String("audience"), server.url("/audience").toString(), 1, 0);
        // On a device the manifest's startup provider starts WorkManager with the app.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Each AdConfigLoadedEvent posted during the test reaches onConfigLoaded; unregistering in
        // tearDown keeps old instances off the default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
        TestState.reset();
    }

    @Subscribe
    public void onConfigLoaded(AdConfigLoadedEvent event) {
        configEvents.incrementAndGet();
    }

    private List<WorkInfo> updates() throws Exception {
        // Unique work is keyed by the worker's class name, so this lists every run of the update,
        // finished or not; get() blocks on the future.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(AdsConfigUpdateWorker.class.getName()).get();
    }

    /**
     * Waits for the update work that the action enqueues to finish.
     */
    private void runUpdate(Runnable enqueue) throws Exception {
        // Ids present before the action are remembered so that an older finished run is not
        // mistaken for the new one.
        Set<UUID> before = new HashSet<>();
        for (WorkInfo info : updates()) {
            before.add(info.getId());
        }
        enqueue.run();
        // Up to 1500 rounds of 10 ms, about 15 seconds, before giving up.
        for (int i = 0; i < 1500; i++) {
            for (WorkInfo info : updates()) {
                if (!before.contains(info.getId()) && info.getState().isFinished()) {
                    return;
                }
            }
            // WorkManager starts each worker on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("the update did not run");
    }

    /**
     * Plants a Base64 config with a cache time age ms in the past; an age of 0 makes it fresh.
     */
    private void cacheConfig(String config, long age) {
        SPUtils.getInstance().put("key_ads_config_encode", TestState.encode(config));
        SPUtils.getInstance().put("key_ads_config_encode_cache_time", System.currentTimeMillis() - age);
    }

    @Test
    public void workerFetchesTheConfigWhenForcedOrExpired() throws Exception {
        // The phone-state permission is granted because, as the next test shows, no request is
        // made without it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        cacheConfig("{\"adPlaces\":[]}", 0);
        // A fresh cache with no force: the work finishes without any request.
        runUpdate(() -> AdsConfigUpdateWorker.enqueueUpdate(false));
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setBody(TestState.encode(CONFIG)));
        runUpdate(() -> AdsConfigUpdateWorker.enqueueUpdate(true));
        // A forced update fetches from the init URL with m=param, stores the body unchanged,
        // records loadFromServer as the param name, applies the config and posts exactly one
        // event.
        assertEquals("/audience?m=param", server.takeRequest().getPath());
        assertEquals(TestState.encode(CONFIG), SPUtils.getInstance().getString("key_ads_config_encode"));
        assertEquals("loadFromServer", SPUtils.getInstance().getString("key_ad_param_name"));
        assertNotNull(AdManager.getInstance().getAdPlace("vpn_conn"));
        assertEquals(1, configEvents.get());

        // Older than two hours, the cache is fetched anew; a body that does not parse leaves it.
        cacheConfig(CONFIG, 3 * 3600 * 1000L);
        // Three hours is past the two-hour limit, so a request goes out. The unparsable body
        // leaves the stored config and the event count unchanged.
        server.enqueue(new MockResponse().setBody(TestState.encode("not json")));
        runUpdate(() -> AdsConfigUpdateWorker.enqueueUpdate(false));
        assertEquals(2, server.getRequestCount());
        assertEquals(TestState.encode(CONFIG), SPUtils.getInstance().getString("key_ads_config_encode"));
        assertEquals(1, configEvents.get());
    }

    @Test
    public void workerMakesNoRequestWithoutPhoneStatePermission() throws Exception {
        // Without the permission, even a forced update finishes with no request.
        runUpdate(() -> AdsConfigUpdateWorker.enqueueUpdate(true));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void serviceActions() throws Exception {
        Intent refresh = new Intent("com.free.ads.service.action.refresh_data");
        Robolectric.buildService(AdIntentService.class, refresh).create().startCommand(0, 1);
        // refresh_data with no cached config logs one analytics line. With a fresh cache, the
        // second start logs nothing more and loads the place from the cache.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        cacheConfig(CONFIG, 0);
        Robolectric.buildService(AdIntentService.class, refresh).create().startCommand(0, 2);
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        assertNotNull(AdManager.getInstance().getAdPlace("vpn_conn"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.enqueue(new MockResponse().setBody(TestState.encode(CONFIG)));
        // refresh_data_force enqueues the same update work, which fetches once.
        runUpdate(() -> Robolectric.buildService(AdIntentService.class,
                new Intent("com.free.ads.service.action.refresh_data_force")).create().startCommand(0, 3));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void installTime() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The shadow package manager keeps the edited info, so InstallTimeProvider reads its
        // firstInstallTime; an unknown package gives 0.
        info.firstInstallTime = 12345L;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals(12345L, InstallTimeProvider.getInstallTime());
        assertEquals(0L, AdAppInstallTimeUtil.getInstallTime(app, "no.such.app"));
    }
}
