/*
 * Static helpers that read and write app state and call the server. Most settings live in
 * SharedPreferences through SPUtils, and dial plans are read from a bundled asset. The ban record
 * and the message cache are files under AppDirs.storageDir, each named by the MD5 hex of a fixed
 * string. startForbidden writes the ban record, and isUserForbidden counts it down on the boot
 * clock each time it is called. isUserForbidden deletes the record and the message cache once the
 * time is used up, and isLocked ties the ban to the cached message's lock flag. The two request
 * methods call the stored base URL and hand the decoded, parsed result to a callback.
 */
package com.free.base.storage;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.free.base.bean.DialPlan;
import com.free.base.bean.ForbiddenBean;
import com.free.base.bean.GameConfig;
import com.free.base.bean.IpApiBean;
import com.free.base.bean.IpInfo;
import com.free.base.bean.MsgBean;
import com.free.base.bean.response.InviteRankResponse;
import com.free.base.bean.response.RatesResponse;
import com.free.base.storage.callback.InviteCallback;
import com.free.base.storage.callback.RatesCallback;
import com.free.base.guide.GuideActivity;
import com.free.base.utils.AdUrlBuilder;
import com.free.base.utils.AssetUtils;
import com.free.base.utils.CountryUtils;
import com.free.base.utils.DialPlanLoader;
import com.free.base.utils.ResponseDecoder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import common.log.util.AdLogger;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppStore {

    /**
     * Filled on the first call to getDialPlan and reused after that, per instance.
     */
    private DialPlan dialPlan;

    private static AppStore instance;

    public static void setGetStarted() {
        SPUtils.getInstance().put("key_get_started", true);
    }

    /**
     * Re-reads and re-parses the asset on every call, then scans the list in order and returns the
     * first plan whose country code matches, or null. TextUtils.equals treats two nulls as equal,
     * so a null country matches a plan with a null code.
     */
    public static DialPlan findDialPlan(String country) {
        List<DialPlan> dialPlans = getDialPlans();
        for (DialPlan dialPlan : dialPlans) {
            if (TextUtils.equals(country, dialPlan.getCountryCode())) {
                return dialPlan;
            }
        }
        return null;
    }

    public static void setInstallVersion(int version) {
        SPUtils.getInstance().put("key_ins_ver", version);
    }

    public static void requestInvite(String sip, final InviteCallback callback) {
        // The sip value is put into the query as given, without URL encoding, and the request goes
        // to the base URL stored by setBaseUrl.
        OkGo.<String>get(AdUrlBuilder.buildUrl(getBaseUrl(), String.format("m=invite&sip=%s", sip)))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Decoding runs before the try block, so a decoding failure is not caught
                        // here. A failure in parsing, or one thrown by the callback's onSuccess,
                        // reaches onError with code "-2".
                        String result = ResponseDecoder.decode(response.body());
                        AdLogger.debug("result = " + result);
                        try {
                            InviteRankResponse inviteRankResponse = JSON.parseObject(result,
                                    InviteRankResponse.class);
                            if (callback != null) {
                                callback.onSuccess(inviteRankResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("-2", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        AdLogger.error("error = " + response.body());
                        if (callback != null) {
                            // A transport or HTTP failure passes the response code as a string,
                            // for example "500", together with the raw, undecoded body.
                            callback.onError(String.valueOf(response.code()), response.body());
                        }
                    }
                });
    }

    public static void requestRates(String iso, final RatesCallback callback) {
        // Without this, String.format would write "null" into the query for a null iso. An empty
        // iso is sent as "iso=".
        if (TextUtils.isEmpty(iso)) {
            iso = "";
        }
        OkGo.<String>get(AdUrlBuilder.buildUrl(getBaseUrl(), String.format("m=rates&iso=%s", iso)))
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Decoding sits inside the try here, so a decode failure is also
                            // reported as "-2".
                            String result = ResponseDecoder.decode(response.body());
                            RatesResponse ratesResponse = JSON.parseObject(result, RatesResponse.class);
                            if (callback != null) {
                                callback.onSuccess(ratesResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("-2", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (callback != null) {
                            callback.onError(String.valueOf(response.code()), response.body());
                        }
                    }
                });
    }

    public static void setLoadTestAds(boolean loadTestAds) {
        SPUtils.getInstance().put("key_load_test_ads", loadTestAds);
    }

    public static void setBaseUrl(String baseUrl) {
        SPUtils.getInstance().put("key_base_url", baseUrl);
    }

    /**
     * Returns true while a ban is still running, and rewrites the file on every call. Time is
     * measured with elapsedRealtime, which restarts at zero when the device boots.
     */
    public static boolean isUserForbidden() {
        File file = new File(AppDirs.storageDir + File.separator +
                EncryptUtils.encryptMD5ToString("user.status"));
        String json = FileIOUtils.readFile2String(file);
        // A missing or empty ban file means the user is not banned.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        ForbiddenBean forbiddenBean = JSON.parseObject(json, ForbiddenBean.class);
        if (forbiddenBean == null) {
            return false;
        }
        final long forbiddenStartTime = forbiddenBean.getForbiddenStartTime();
        long forbiddenRemainTime = forbiddenBean.getForbiddenRemainTime();
        final long forbiddenUpdateTime = forbiddenBean.getForbiddenUpdateTime();
        final long nowStartBootTime = SystemClock.elapsedRealtime();
        AdLogger.debug("\nnowStartBootTime = " + nowStartBootTime +
                "\nforbiddenStartTime = " + forbiddenStartTime +
                "\nforbiddenRemainTime = " + forbiddenRemainTime +
                "\nforbiddenUpdateTime = " + forbiddenUpdateTime);
        // If the boot clock is past the recorded start, the time since the last check is taken off
        // the remaining time. Example: remain 60000, last update 5000, now 8000 gives a difference
        // of 3000 and leaves 57000.
        if (nowStartBootTime > forbiddenStartTime) {
            long diffTime = nowStartBootTime - forbiddenUpdateTime;
            forbiddenRemainTime-= diffTime;
            forbiddenBean.setForbiddenRemainTime(forbiddenRemainTime);
            AdLogger.debug("forbiddenRemainTime = " + forbiddenRemainTime);
            // Once the remaining time reaches zero or less, the ban file and the message cache are
            // both deleted, so later calls and isLocked return false.
            if (forbiddenRemainTime <= 0) {
                AdLogger.debug("符合条件解封用户...");
                file.delete();
                clearMsg();
                return false;
            }
        } else {
            forbiddenBean.setForbiddenStartTime(nowStartBootTime);
        }
        // The update time always moves to now, so the next call only takes off the time that has
        // passed since this one.
        forbiddenBean.setForbiddenUpdateTime(nowStartBootTime);
        FileIOUtils.writeFileFromString(file, JSON.toJSONString(forbiddenBean));
        return true;
    }

    public static void setDefaultCountryCode(String countryCode) {
        // Empty or null codes are ignored, which leaves any code already saved in place.
        if (!TextUtils.isEmpty(countryCode)) {
            SPUtils.getInstance().put("home_default_country_code", countryCode);
        }
    }

    public static boolean isLocked() {
        MsgBean msgBean = getMsgBean();
        // The lock flag is checked first. Because of short-circuiting, isUserForbidden, which
        // rewrites or deletes the ban file, only runs when a lock-type message is cached.
        return msgBean != null && msgBean.isLockType() && isUserForbidden();
    }

    public static void startForbidden() {
        AdLogger.debug("start forbidden 24 hours...");
        // Without write permission and mounted external storage, no ban is recorded at all.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !SDCardUtils.isSDCardEnableByEnvironment()) {
            return;
        }
        ForbiddenBean forbiddenBean = new ForbiddenBean();
        forbiddenBean.setUserStatus(-1);
        // 记录当前时间
        forbiddenBean.setForbiddenStartTime(SystemClock.elapsedRealtime());
        // 记录更新时的时间
        forbiddenBean.setForbiddenUpdateTime(forbiddenBean.getForbiddenStartTime());
        // The remaining time comes from the preference key_forbidden_time. When the stored value
        // is -1, it is left at the bean's default.
        long remainTime = getForbiddenTime();
        if (remainTime != -1) {
            forbiddenBean.setForbiddenRemainTime(remainTime);
        }
        // The directory and file are created first, so the write has a target even on the first
        // ban.
        FileUtils.createOrExistsDir(AppDirs.storageDir);
        File file = new File(AppDirs.storageDir + File.separator +
                EncryptUtils.encryptMD5ToString("user.status"));
        FileUtils.createOrExistsFile(file);
        String json = JSON.toJSONString(forbiddenBean);
        AdLogger.debug("write json str = " + json);
        FileIOUtils.writeFileFromString(file, json);
    }

    public static String getAdParamRefer() {
        return SPUtils.getInstance().getString("key_ad_param_refer");
    }

    public static List<DialPlan> getDialPlans() {
        String json = AssetUtils.readAssetString("dial_plan_simple.json");
        return JSON.parseArray(json, DialPlan.class);
    }

    public static String getBaseUrl() {
        return SPUtils.getInstance().getString("key_base_url");
    }

    /**
     * The -1 returned when nothing is stored is what startForbidden treats as unset.
     */
    public static long getForbiddenTime() {
        return SPUtils.getInstance().getLong("key_forbidden_time");
    }

    public static boolean isForceEnableVosEncrypt() {
        return SPUtils.getInstance().getBoolean("key_force_enable_vos_encrypt");
    }

    /**
     * Returns null if nothing is stored or the stored JSON fails to parse.
     */
    public static GameConfig getGameConfig() {
        try {
            String json = SPUtils.getInstance().getString("key_game_config");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseObject(json, GameConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static DialPlan getDefaultDialPlan() {
        // On the first call the device's default code is saved, so later calls keep it. If that
        // default is empty, nothing is saved and it is worked out again next time.
        String countryCode = SPUtils.getInstance().getString("home_default_country_code");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = CountryUtils.getDefaultCountryCode();
            setDefaultCountryCode(countryCode);
        }
        return CountryUtils.getDialPlan(countryCode);
    }

    public static int getInstallVersion() {
        int version = SPUtils.getInstance()
                .getInt("key_ins_ver", 0);
        // A value of 0 means no install version has been stored yet.
        if (version == 0) {
            // 未保存安装版本时按引导页状态推算
            boolean isFirst = GuideActivity.isFirstOpen();
            int versionCode = AppUtils.getAppVersionCode();
            // Example: with version code 42, a first open stores 42 and any other state stores 41.
            // The result is saved, so later calls return it without asking the guide again.
            version = isFirst ? versionCode : versionCode - 1;
            setInstallVersion(version);
        }
        return version;
    }

    public static AppStore getInstance() {
        if (instance == null) {
            synchronized (AppStore.class) {
                // The second check inside the class lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new AppStore();
                }
            }
        }
        return instance;
    }

    public static String getInviteCode() {
        return SPUtils.getInstance().getString("key_invite_code");
    }

    public static Map<String, List<String>> getInviteCountryPoints() {
        try {
            String json = SPUtils.getInstance().getString("key_invite_country_points");
            if (!TextUtils.isEmpty(json)) {
                // Parsed as an untyped map, so the element types are not checked against the
                // declared generics.
                return JSON.parseObject(json, Map.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getIpCountry() {
        try {
            long ipInfoTimestamp = SPUtils.getInstance()
                    .getLong("key_ip_info_timestamp");
            long ipApiInfoTimestamp = SPUtils.getInstance()
                    .getLong("key_ip_api_info_timestamp");
            // Whichever cached IP lookup has the newer timestamp wins, and a tie goes to the
            // ip-api one. If the chosen cache is empty, the method returns null without trying the
            // other one.
            if (ipInfoTimestamp > ipApiInfoTimestamp) {
                String ipInfoJson = SPUtils.getInstance()
                        .getString("key_ip_info");
                if (!TextUtils.isEmpty(ipInfoJson)) {
                    IpInfo ipInfo = JSON.parseObject(ipInfoJson,
                            IpInfo.class);
                    return ipInfo.getCountry();
                }
            } else {
                String ipApiInfoJson = SPUtils.getInstance()
                        .getString("key_ip_api_info");
                if (!TextUtils.isEmpty(ipApiInfoJson)) {
                    IpApiBean ipApiBean = JSON.parseObject(ipApiInfoJson,
                            IpApiBean.class);
                    return ipApiBean.getCountryCode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getMaxAdClicks() {
        // Any stored debug value other than -1 overrides the normal limit. Otherwise the stored
        // limit is used, or 10 when none is stored.
        int debugValue = getMaxAdClicksDebug();
        if (debugValue != -1) {
            return debugValue;
        }
        return SPUtils.getInstance().getInt("key_max_ad_clicks", 10);
    }

    public static int getMaxAdClicksDebug() {
        return SPUtils.getInstance().getInt("key_max_ad_clicks_debug");
    }

    public static MsgBean getMsgBean() {
        try {
            String msgCache = FileIOUtils.readFile2String(new File(AppDirs.storageDir
                    + File.separator + EncryptUtils.encryptMD5ToString("msg")));
            // Any read or parse exception is caught and turned into null. clearMsg deletes this
            // same file.
            return JSON.parseObject(msgCache, MsgBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPublicParamCountryCode() {
        return SPUtils.getInstance().getString("key_public_param_country_code", "UN");
    }

    public static String getSimCountryCode() {
        String countryCode = null;
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getApp()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // A SIM country of "us" becomes "US". Any exception here falls through to the next
                // source.
                countryCode = tm.getSimCountryIso().toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sources are tried in order: SIM, then the country from AdUrlBuilder, then the system
        // locale. The locale can still give an empty string.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = AdUrlBuilder.getCountryCode();
        }
        if (TextUtils.isEmpty(countryCode)) {
            Locale locale = Resources.getSystem().getConfiguration().locale;
            countryCode = locale.getCountry().toUpperCase();
        }
        return countryCode;
    }

    public static String getSipNumber() {
        return SPUtils.getInstance().getString("key_sip_number");
    }

    public static int getPoints() {
        return SPUtils.getInstance().getInt("key_points");
    }

    public static String getVerifiedPhoneNumber139() {
        return SPUtils.getInstance().getString("key_verified_phone_number_139");
    }

    public static boolean isGetStarted() {
        return SPUtils.getInstance().getBoolean("key_get_started");
    }

    public static void clearMsg() {
        // Deletes the same file that getMsgBean reads, so afterwards getMsgBean, and with it
        // isLocked, no longer finds a lock message.
        new File(AppDirs.storageDir + File.separator
                + EncryptUtils.encryptMD5ToString("msg")).delete();
    }

    /**
     * Loads lazily on first use without synchronization. A null result from the loader is retried
     * on the next call.
     */
    public DialPlan getDialPlan() {
        if (dialPlan == null) {
            dialPlan = DialPlanLoader.loadDialPlan();
        }
        return dialPlan;
    }
}
