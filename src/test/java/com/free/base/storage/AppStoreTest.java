/*
 * Covers AppStore's stored settings, its choice of country and dial plan, server requests against
 * a MockWebServer, the storage-backed forbidden state, and analytics logging. Settings are planted
 * straight into SPUtils and into files under AppDirs.storageDir. Requests report to a Heard list,
 * which idles the main looper until a start and one result arrive. ShadowSystemClock moves time
 * for the ban, and tearDown clears SPUtils and the other statics.
 */
package com.free.base.storage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPUtils;
import com.free.TestState;
import com.free.base.analytics.AnalyticsHelper;
import com.free.base.bean.response.InviteRankResponse;
import com.free.base.bean.response.RatesResponse;
import com.free.base.guide.GuideActivity;
import com.free.base.storage.callback.InviteCallback;
import com.free.base.storage.callback.RatesCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    @Test
    public void storedSettings() {
        // On cleared storage the flag starts false and stays true once set.
        assertFalse(AppStore.isGetStarted());
        AppStore.setGetStarted();
        assertTrue(AppStore.isGetStarted());
        assertEquals("https://sddddd", AppStore.getBaseUrl());

        // The click limit defaults to 10, a stored value overrides it, and the debug key overrides
        // both.
        assertEquals(10, AppStore.getMaxAdClicks());
        SPUtils.getInstance().put("key_max_ad_clicks", 4);
        assertEquals(4, AppStore.getMaxAdClicks());
        SPUtils.getInstance().put("key_max_ad_clicks_debug", 2);
        assertEquals(2, AppStore.getMaxAdClicks());

        // Version code 1: a first open installed this version, a later one the version before.
        assertEquals(1, AppStore.getInstallVersion());
        // Removing the stored value makes the version get worked out again from the first-open
        // flag.
        SPUtils.getInstance().remove("key_ins_ver");
        GuideActivity.setFirstOpen(false);
        assertEquals(0, AppStore.getInstallVersion());
    }

    @Test
    public void countries() {
        // Of the two IP lookups, the one with the newer timestamp wins: 2 against 1 gives DE, then
        // 3 against 2 gives FR.
        SPUtils.getInstance().put("key_ip_info", "{\"country\":\"DE\"}");
        SPUtils.getInstance().put("key_ip_api_info", "{\"countryCode\":\"FR\"}");
        SPUtils.getInstance().put("key_ip_info_timestamp", 2L);
        SPUtils.getInstance().put("key_ip_api_info_timestamp", 1L);
        assertEquals("DE", AppStore.getIpCountry());
        SPUtils.getInstance().put("key_ip_api_info_timestamp", 3L);
        assertEquals("FR", AppStore.getIpCountry());

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country comes back upper-cased.
        shadowOf(tm).setSimCountryIso("gb");
        assertEquals("GB", AppStore.getSimCountryCode());
        // The default country is taken once, from the SIM, and its dial plan follows it.
        assertEquals("GB", AppStore.getDefaultDialPlan().getCountryCode());
        // Clearing the SIM country does not change the dial plan already chosen.
        shadowOf(tm).setSimCountryIso("");
        assertEquals("GB", AppStore.getInstance().getDialPlan().getCountryCode());

        // Without a SIM country, the IP country, then the locale's.
        assertEquals("FR", AppStore.getSimCountryCode());
        // With the IP info also gone, the locale's country, upper-cased, is used.
        SPUtils.getInstance().remove("key_ip_api_info");
        assertEquals(app.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase(),
                AppStore.getSimCountryCode());
    }

    @Test
    public void dialPlans() {
        assertTrue(AppStore.getDialPlans().size() > 1);
        // findDialPlan matches by country code and returns null for an unknown code; setting the
        // default code changes what getDefaultDialPlan returns.
        assertEquals("DE", AppStore.findDialPlan("DE").getCountryCode());
        assertNull(AppStore.findDialPlan("XX"));
        AppStore.setDefaultCountryCode("JP");
        assertEquals("JP", AppStore.getDefaultDialPlan().getCountryCode());
    }

    @Test
    public void serverRequests() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // try-with-resources shuts the server down. All requests go to its /api path.
            AppStore.setBaseUrl(server.url("/api").toString());
            server.enqueue(new MockResponse().setBody(TestState.encode("{}")));
            // A 200 with a Base64 body reports success. The invite id goes out as sip and the
            // method as m.
            assertEquals("success", invite());
            assertEquals("/api?m=invite&sip=100", server.takeRequest().getPath());
            server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
            // A 500 reports its status code and raw body as the error.
            assertEquals("error 500 down", invite());
            server.enqueue(new MockResponse().setBody(TestState.encode("not json")));
            // An undecodable body reports code -2. Only the first 8 characters are compared, so
            // the message can be anything.
            assertEquals("error -2", invite().substring(0, 8));
            assertEquals(3, server.getRequestCount());
            // Three requests were made and one was already taken, so the other two are taken here
            // and the next takeRequest gets the rates call.
            server.takeRequest();
            server.takeRequest();

            server.enqueue(new MockResponse().setBody(TestState.encode("{}")));
            assertEquals("success", rates(null));
            // A null iso is sent as an empty parameter.
            assertEquals("/api?m=rates&iso=", server.takeRequest().getPath());
            server.enqueue(new MockResponse().setResponseCode(404));
            // A 404 with no body leaves the message empty, hence the trailing space.
            assertEquals("error 404 ", rates("US"));
            assertEquals("/api?m=rates&iso=US", server.takeRequest().getPath());
            server.enqueue(new MockResponse().setBody(TestState.encode("[1,")));
            assertEquals("error -2", rates("US").substring(0, 8));
        }
    }

    /**
     * Hears both requests' callbacks: "start", then "success" or "error code message".
     */
    static class Heard extends ArrayList<String> implements InviteCallback, RatesCallback {
        @Override
        public void onStart() {
            add("start");
        }

        @Override
        public void onSuccess(InviteRankResponse response) {
            // A null response is recorded as "null" so that a test can tell it apart from success.
            add(response != null ? "success" : "null");
        }

        @Override
        public void onSuccess(RatesResponse response) {
            add(response != null ? "success" : "null");
        }

        @Override
        public void onError(String code, String message) {
            add("error " + code + " " + message);
        }

        String answer() throws InterruptedException {
            // Idles until exactly two entries are present, checks that the first is start, and
            // returns the second as the answer.
            TestState.idleUntil(() -> size() == 2);
            assertEquals("start", get(0));
            return get(1);
        }
    }

    private String invite() throws InterruptedException {
        Heard heard = new Heard();
        AppStore.requestInvite("100", heard);
        return heard.answer();
    }

    private String rates(String iso) throws InterruptedException {
        Heard heard = new Heard();
        AppStore.requestRates(iso, heard);
        return heard.answer();
    }

    @Test
    public void startForbiddenNeedsStoragePermissionAndStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The status file is named by the MD5 of user.status. Of three cases (mounted without
        // permission, permission with storage removed, and both), only the last writes the file.
        File status = new File(AppDirs.storageDir, EncryptUtils.encryptMD5ToString("user.status"));
        AppStore.startForbidden();
        assertFalse(status.exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AppStore.startForbidden();
        assertFalse(status.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStore.startForbidden();
        assertTrue(status.exists());
    }

    @Test
    public void forbiddenCountsDownThenLifts() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A ban of 1000 ms, so the clock advances below decide when it lifts.
        SPUtils.getInstance().put("key_forbidden_time", 1000L);
        File msg = new File(AppDirs.storageDir, EncryptUtils.encryptMD5ToString("msg"));
        // Before startForbidden there is no status file, so the user is not forbidden.
        assertFalse(AppStore.isUserForbidden());

        AppStore.startForbidden();
        // The lock comes from the msg file's lockType flag, which is read again on each check.
        FileIOUtils.writeFileFromString(msg, "{\"lockType\":true}");
        assertTrue(AppStore.isUserForbidden());
        assertTrue(AppStore.isLocked());
        // At 600 ms the user is still forbidden; a lockType of false then unlocks at once.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertTrue(AppStore.isUserForbidden());
        FileIOUtils.writeFileFromString(msg, "{\"lockType\":false}");
        assertFalse(AppStore.isLocked());
        FileIOUtils.writeFileFromString(msg, "{\"lockType\":true}");
        // After writing true again, 500 ms more passes the ban.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        // 1100 ms have passed against a 1000 ms ban: it lifts, and its message goes with it.
        assertFalse(AppStore.isLocked());
        assertFalse(msg.exists());
        assertNull(AppStore.getMsgBean());
    }

    @Test
    public void analyticsEventsReachTheAnalyticsStandIn() {
        // Each helper call logs one line under the analytics tag; the checks cover the event names
        // and bundle contents in call order.
        AnalyticsHelper.logServerRequest("login");
        AnalyticsHelper.logServerReturn("login", "ok");
        AnalyticsHelper.logPageShow("Splash");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged.add(item.msg);
        }
        assertEquals(3, logged.size());
        assertTrue(logged.get(0).startsWith("logEvent Server_Request Bundle[{type=login}]"));
        assertTrue(logged.get(1).contains("Server_Return"));
        assertTrue(logged.get(1).contains("return=ok"));
        assertTrue(logged.get(2).contains("Page_Show Bundle[{Page=Splash}]"));
    }
}
