/*
 * Client for the picture content server. It resolves the base URL from preferences, builds the
 * shared query string and form fields that its requests carry, and sends GETs and POSTs through
 * OkHttp. Fetches that return a Call are enqueued on the shared httpClient. Like and dislike run
 * on BackgroundExecutor through the blocking postRequest, which, like fetchJson, hands the
 * Response to parseResponse. A remote config flag and a preference together decide, through
 * shouldSendCursor, whether a day-range cursor is added. postUserPreference first gets the
 * advertising ID on an AsyncTask, and only then builds and enqueues its request.
 */
package app.picture.server;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import app.ads.util.AndroidUtils;
import app.challenge.net.DayRangeUtil;
import app.base.text.util.StringUtils;
import app.config2.ConfigKey;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.core.AppInfo;
import app.core.MainPrefs;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.core2.util.ParamUtils;
import app.media.util.BackgroundExecutor;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureServer {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * server to other threads.
     */
    public static volatile PictureServer instance;

    public static final Logger log = Logger.getLogger(PictureServer.class);

    /**
     * Holds the application context taken in the constructor, so the long-lived singleton does not
     * keep the caller's own context alive.
     */
    public final Context appContext;
    /**
     * Shared client for the enqueued asynchronous calls; fetchJson and postRequest each build
     * their own client instead.
     */
    public final OkHttpClient httpClient = new OkHttpClient();
    public Call pendingCall;
    /**
     * Holds the most recent user profile call; each fetchUserProfile call replaces it.
     */
    public Call userProfileCall;

    /**
     * The first caller's context decides the application context used by the singleton; later
     * contexts are ignored.
     */
    public static PictureServer getInstance(Context context) {
        if (instance == null) {
            synchronized (PictureServer.class) {
                if (instance == null) {
                    instance = new PictureServer(context);
                }
            }
        }
        return instance;
    }

    public static String getBaseUrl(Context context) {
        String contentServer = MainPrefs.getContentServerUrl(context);
        if (!contentServer.isEmpty()) {
            return contentServer + "/api";
        }
        return MainPrefs.isUseStagingServer(context)
                ?
                "https://api-test.example/api"
                :
                "https://api.example/api";
    }

    public PictureServer(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Static forwarders to instance members, for code that holds a PictureServer reference rather
     * than calling on it directly.
     */
    public static Context getAppContext(PictureServer server) {
        return server.appContext;
    }

    public static FormBody.Builder buildCommonParamsFor(PictureServer server) {
        return server.buildCommonParams();
    }

    public static JSONObject fetchJsonFor(PictureServer server, String url) throws IOException {
        return server.fetchJson(url);
    }

    public static void postRequestBody(PictureServer server, RequestBody body, String url) throws IOException {
        server.postRequest(body, url);
    }

    /**
     * Path is base + "/v2/config/main_top_banners", then the common query, and support_version=1
     * comes last.
     */
    public String getMainBannersUrl() {
        Uri.Builder builder = Uri.parse(getBaseUrl(appContext) + "/v2/config").buildUpon();
        builder.appendPath("main_top_banners");
        appendCommonQuery(builder);
        builder.appendQueryParameter("support_version", String.valueOf(1));
        return builder.build().toString();
    }

    //获取图片tag url
    public String getTagsUrl() {
        return getBaseUrl(appContext) + "/v2/pictures/tags";
    }

    public String getPicturesUrl() {
        return getBaseUrl(appContext) + "/v2/pictures";
    }

    /**
     * Each call starts a new thread running a BaseUrlRunnable built with this server; nothing
     * limits how many run at once.
     */
    public void postPendingData() {
        new Thread(new BaseUrlRunnable(this)).start();
    }



    public void syncInBackground() {
        new Thread(new TopBannerRunnable(this)).start();
    }



    /**
     * The runnable takes openFrom first, ahead of itemId, so the constructor order differs from
     * this method's parameter order.
     */
    public void postTrackData(final String itemId, final String timeToOpen, final int needRating, String openFrom) {
        log.info("post data to server");
        new Thread(new TrackPaintRunnable(this,openFrom, itemId, timeToOpen,  needRating)).start();
    }

    //记录图片上线的使用工具量
    public void postPaintToolUsage(final String itemId, final String toolName, final int size, String openFrom) {
        log.info("post trackPaintToolUsage data to server, itemId: " + itemId + " toolType:" + toolName + " remainCount:" + size);
        new Thread(new TrackToolRunnable(this, itemId, toolName, size, openFrom)).start();
    }

    //记录读取广告视频数量
    public void postPaintViewRewardAds(final String itemId, final String adNetworkName, final String adName, final String openFrom) {
        log.info("post trackPaintViewRewardAds data to server, itemId: " + itemId + " ads_source:" + adNetworkName);
        new Thread(new TrackAdsRunnable(this, itemId, adNetworkName, adName, openFrom)).start();
    }

    /**
     * The remote flag defaults to true when unset and the preference defaults to false, so the
     * cursor is sent unless the flag is off or install_before_cursor_update is true. For example,
     * flag true and preference false gives true.
     */
    public final boolean shouldSendCursor() {
        RemoteConfigBase remoteConfigBase = RemoteConfigInitializer.getInstance();
        ConfigKey keyName = remoteConfigBase.createSimpleKey("app_UseCursorUpdate");
        boolean inUpdateVersion = remoteConfigBase.getBoolean(keyName, true);
        return inUpdateVersion && !MainPrefs.prefs.getBoolean(appContext, "install_before_cursor_update", false);
    }

    /**
     * Wraps the given runnable in a ServerTimeRunnable with this server and runs it on a new
     * thread.
     */
    public void runInBackground(Runnable stub) {
        new Thread(new ServerTimeRunnable( this,     stub)).start();
    }

    public void postUnlockVip(String itemId,String openFrom) {
        log.info("post unlock vip pic data to server, itemId: " + itemId+" open_from:"+openFrom);
        new Thread(new TrackUnlockRunnable(this,itemId,openFrom)).start();
    }

    /**
     * Shared GET query for the endpoint URLs; endpoint-specific parameters are appended after it
     * by the callers. Language is language_country, e.g. "en_US", passed through
     * ParamUtils.toParamValue. deep_link_id is sent even when the preference is empty.
     */
    public final void appendCommonQuery(Uri.Builder builder) {
        builder.appendQueryParameter("support_level", String.valueOf(1));
        String installDays = AppInfo.getDaysSinceInstall(appContext);
        builder.appendQueryParameter("install_days", installDays);
        RemoteConfigBase remoteConfigBase = RemoteConfigInitializer.getInstance();
        ConfigKey keyName = remoteConfigBase.createSimpleKey("app_IsFreshUserUnlockVip");
        boolean unlockVipFreshUser = remoteConfigBase.getBoolean(keyName, false);
        builder.appendQueryParameter("fresh_user_unlock_vip", String.valueOf(unlockVipFreshUser));
        int launchTimes = MainPrefs.getLaunchTimes(appContext);
        builder.appendQueryParameter("launch_times", String.valueOf(launchTimes));
        builder.appendQueryParameter("language", ParamUtils.toParamValue(AndroidUtils.getLocale().getLanguage() + "_" + AndroidUtils.getLocale().getCountry()));

        final int userRandomNumber = MainPrefs.getUserRandomNumber(appContext);
        builder.appendQueryParameter("user_random_number", String.valueOf(userRandomNumber));

        String deepLinkId = MainPrefs.prefs.getString(appContext, "deep_link_source_id", "");
        builder.appendQueryParameter("deep_link_id", deepLinkId);
        builder.appendQueryParameter("platform", "android");

        if (shouldSendCursor()) {
            // For example, 5 open days gives cursor=day-range-5, added as the last common
            // parameter.
            String cursor = getDayRangeKey(DayRangeUtil.getOpenDays(appContext));
            builder.appendQueryParameter("cursor", cursor);
        }
    }

    /**
     * Form-body counterpart of appendCommonQuery with a different field set: region and the
     * advertising ID as both track_uid and pseudo_user_id, but no launch_times or
     * user_random_number. It returns the unbuilt builder so callers can add their own fields
     * before build().
     */
    public final FormBody.Builder buildCommonParams() {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("region", ParamUtils.toParamValue(AppInfo.getRegion(appContext)));
        bodyBuilder.add("language", ParamUtils.toParamValue(AndroidUtils.getLocale().getLanguage() + "_" + AndroidUtils.getLocale().getCountry()));
        bodyBuilder.add("track_uid", ParamUtils.toParamValue(AppInfo.getAdvertisingId(appContext)));
        bodyBuilder.add("pseudo_user_id", ParamUtils.toParamValue(AppInfo.getAdvertisingId(appContext)));
        bodyBuilder.add("os_version", ParamUtils.toParamValue(Build.VERSION.RELEASE));
        bodyBuilder.add("app_version", ParamUtils.toParamValue(AppInfo.getAppVersionName()));
        AppInfo.getAppVersionCode();
        bodyBuilder.add("app_version_code", String.valueOf(11302));
        bodyBuilder.add("install_days", AppInfo.getDaysSinceInstall(appContext));
        bodyBuilder.add("platform", "android");
        if (shouldSendCursor()) {
            int openDays = DayRangeUtil.getOpenDays(appContext);
            String cursor = getDayRangeKey(openDays);
            bodyBuilder.add("cursor", cursor);
        }
        return bodyBuilder;
    }

    /**
     * Plain concatenation: 12 open days gives "day-range-12".
     */
    public final String getDayRangeKey(int openDays) {
        return StringUtils.concat("day-range-", openDays);
    }

    //改变用户喜爱状态
    public void dislikePic(String reason, String itemId) {
        final String itemId_ = itemId != null ? itemId : "";
        final String reason_ = reason;
        // The URL is computed on the caller's thread, so the base URL in effect at call time is
        // used even if the preference changes before the task runs.
        final String url = getBaseUrl(appContext) + "/v2/pictures/dislike_pic";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("item_id", ParamUtils.toParamValue(itemId_));
                bodyBuilder.add("action", ParamUtils.toParamValue(reason_));
                bodyBuilder.add("region", ParamUtils.toParamValue(AppInfo.getRegion(appContext)));
                bodyBuilder.add("language", ParamUtils.toParamValue(AndroidUtils.getLocale().getLanguage() + "_" + AndroidUtils.getLocale().getCountry()));
                bodyBuilder.add("track_uid", ParamUtils.toParamValue(AppInfo.getAdvertisingId(appContext)));
                bodyBuilder.add("os_version", ParamUtils.toParamValue(Build.VERSION.RELEASE));
                bodyBuilder.add("app_version", ParamUtils.toParamValue(AppInfo.getAppVersionName()));
                AppInfo.getAppVersionCode();
                bodyBuilder.add("app_version_code", String.valueOf(11302));
                bodyBuilder.add("install_days", AppInfo.getDaysSinceInstall(appContext));
                bodyBuilder.add("platform", "android");
                if (shouldSendCursor()) {
                    bodyBuilder.add("cursor", getDayRangeKey(DayRangeUtil.getOpenDays(appContext)));
                }
                FormBody body = bodyBuilder.build();
                try {
                    postRequest(body, url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow and fields as dislikePic; only the endpoint path differs.
     */
    public void likePic(String reason, String itemId) {
        final String itemId_ = itemId != null ? itemId : "";
        final String reason_ = reason;
        final String url = getBaseUrl(appContext) + "/v2/pictures/like_pic";
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("item_id", ParamUtils.toParamValue(itemId_));
                bodyBuilder.add("action", ParamUtils.toParamValue(reason_));
                bodyBuilder.add("region", ParamUtils.toParamValue(AppInfo.getRegion(appContext)));
                bodyBuilder.add("language", ParamUtils.toParamValue(AndroidUtils.getLocale().getLanguage() + "_" + AndroidUtils.getLocale().getCountry()));
                bodyBuilder.add("track_uid", ParamUtils.toParamValue(AppInfo.getAdvertisingId(appContext)));
                bodyBuilder.add("os_version", ParamUtils.toParamValue(Build.VERSION.RELEASE));
                bodyBuilder.add("app_version", ParamUtils.toParamValue(AppInfo.getAppVersionName()));
                AppInfo.getAppVersionCode();
                bodyBuilder.add("app_version_code", String.valueOf(11302));
                bodyBuilder.add("install_days", AppInfo.getDaysSinceInstall(appContext));
                bodyBuilder.add("platform", "android");
                if (shouldSendCursor()) {
                    bodyBuilder.add("cursor", getDayRangeKey(DayRangeUtil.getOpenDays(appContext)));
                }
                FormBody body = bodyBuilder.build();
                try {
                    postRequest(body, url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs TrackUidTask through TaskExecutor. The callback fires from onPostExecute, which
     * AsyncTask runs on the main thread.
     */
    public void fetchTrackUid(final StringCallback callback) {
        TaskExecutor.execute(new TrackUidTask(appContext, callback), new Void[0]);
    }

    private static class TrackUidTask extends AsyncTask<Void, Void, String> {

        /**
         * A weak reference, so a pending task does not keep the context alive; if the context is
         * cleared first, doInBackground yields "".
         */
        public final WeakReference<Context> contextRef;
        public final StringCallback callback;

        public TrackUidTask(Context context, StringCallback callback) {
            contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        public String doInBackground(Void... voids) {
            // Reads the advertising ID off the main thread and returns "" when the context is
            // gone.
            return contextRef != null && contextRef.get() != null
                ? ParamUtils.toParamValue(AppInfo.getAdvertisingId(contextRef.get()))
                : "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            callback.onResult(s);
        }
    }

    /**
     * Works in two steps. fetchTrackUid obtains the ID, then its callback builds the common form
     * with that ID in track_uid and pseudo_user_id and hands the builder to requestFiller. The
     * filler adds tag_list, builds the body, and enqueues it on httpClient. Because all of this
     * happens after the async task, the Call reaches the caller only through callCallback, never
     * as a return value.
     */
    public void postUserPreference(String preference, final Callback callback, final CallCallback callCallback) {
        final String preference_ = preference;

        // Declared before fetchTrackUid because the anonymous StringCallback below must capture it
        // as an effectively final local.
        RequestFiller requestFiller = new RequestFiller() {
            @Override
            public void fill(FormBody.Builder builder) {
                builder.add("tag_list", preference_);
                FormBody body = builder.build();
                OkHttpClient client = httpClient;
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(getBaseUrl(appContext) + "/v2/user_preference");
                requestBuilder.method("POST", body);
                Call call = client.newCall(requestBuilder.build());
                // The call is enqueued before callCallback receives it, so the caller gets a Call
                // that is already running and can cancel it.
                call.enqueue(callback);
                callCallback.onCall(call);
            }
        };

        fetchTrackUid(new StringCallback() {
            @Override
            public void onResult(String trackUid) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("region", ParamUtils.toParamValue(AppInfo.getRegion(appContext)));
                builder.add("language", ParamUtils.toParamValue(AndroidUtils.getLocale().getLanguage() + "_" + AndroidUtils.getLocale().getCountry()));
                builder.add("track_uid", trackUid);
                builder.add("pseudo_user_id", trackUid);
                builder.add("os_version", ParamUtils.toParamValue(Build.VERSION.RELEASE));
                builder.add("app_version", ParamUtils.toParamValue(AppInfo.getAppVersionName()));
                AppInfo.getAppVersionCode();
                builder.add("app_version_code", String.valueOf(11302));
                builder.add("install_days", AppInfo.getDaysSinceInstall(appContext));
                builder.add("platform", "android");

                if (shouldSendCursor()) {
                    int openDays = DayRangeUtil.getOpenDays(appContext);
                    String cursor = getDayRangeKey(openDays);
                    builder.add("cursor", cursor);
                }

                requestFiller.fill(builder);
            }
        });
    }

    /**
     * Returns the enqueued call so callers can cancel it; OkHttp delivers the callback on its own
     * worker thread.
     */
    public Call fetchChallenges(Callback callback) {
        Uri.Builder builder = Uri.parse(getBaseUrl(appContext) + "/v2/challenges").buildUpon();
        appendCommonQuery(builder);
        OkHttpClient client = httpClient;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(builder.build().toString());
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
        return call;
    }

    /**
     * card_type is appended after the common query parameters.
     */
    public Call fetchGreetingCards(String cardType, Callback callback) {
        Uri.Builder builder = Uri.parse(getBaseUrl(appContext) + "/v2/pictures/greeting_cards").buildUpon();
        appendCommonQuery(builder);
        builder.appendQueryParameter("card_type", cardType);
        OkHttpClient client = httpClient;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(builder.build().toString());
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
        return call;
    }

    /**
     * Skips appendCommonQuery and sends the cursor unconditionally, ignoring shouldSendCursor. The
     * reply is handled by a CursorCheckCallback built with this server.
     */
    public void fetchUserProfile(String trackUid) {
        OkHttpClient client = httpClient;
        Request.Builder requestBuilder = new Request.Builder();
        Uri uri = Uri.parse(getBaseUrl(appContext) + "/v2/user_profile").buildUpon()
                .appendQueryParameter("track_uid", trackUid)
                .appendQueryParameter("pseudo_user_id", trackUid)
                .appendQueryParameter("cursor", getDayRangeKey(DayRangeUtil.getOpenDays(appContext)))
                .build();
        requestBuilder.url(uri.toString());
        userProfileCall = client.newCall(requestBuilder.build());
        userProfileCall.enqueue(new CursorCheckCallback(this));
    }

    public Call fetchJigsaws(Callback callback) {
        Uri.Builder builder = Uri.parse(getBaseUrl(appContext) + "/v2/pictures/jigsaws").buildUpon();
        appendCommonQuery(builder);
        OkHttpClient client = httpClient;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(builder.build().toString());
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
        return call;
    }

    // Synchronous GET with a fresh client
    public final JSONObject fetchJson(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        return parseResponse(url, client.newCall(requestBuilder.build()).execute());
    }

    // Synchronous POST with a fresh client
    public final void postRequest(RequestBody body, String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.method("POST", body);
        requestBuilder.url(url);
        parseResponse(url, client.newCall(requestBuilder.build()).execute());
    }

    /**
     * Non-2xx responses are closed and give null. A 200 with a JSON body gives the parsed object.
     * A body that fails to parse is logged and gives null.
     */
    public final JSONObject parseResponse(String url, Response response) {
        if (!response.isSuccessful()) {
            StringUtils.logConcat("response not successful:", url, log);
            response.close();
            return null;
        }
        JSONObject object = null;
        if (response.code() == 200) {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                StringUtils.logConcat("ResponseBody is null:", url, log);
                return null;
            }
            try {
                object = new JSONObject(responseBody.string());
                log.info("post data succeeded: " + object.toString());
            } catch (JSONException | IOException e) {
                log.error(e);
            }
        } else {
            // Reached for 2xx codes other than 200, such as 201, where the body is read as an
            // error report.
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                StringUtils.logConcat("ResponseBody is null:", url, log);
                return null;
            }
            try {
                object = new JSONObject(responseBody.string());
                // If error_code is missing, the JSONException is caught and the already parsed
                // object is still returned.
                int errorCode = object.getInt("error_code");
                log.error("post data failed, errorCode: " + errorCode);
            } catch (JSONException | IOException e) {
                log.error(e);
            }
        }
        return object;
    }

    /**
     * Lets postUserPreference define its send step before the tracking ID is known.
     */
    private interface RequestFiller {

        void fill(FormBody.Builder builder);
    }

    /**
     * Receives the tracking ID produced by TrackUidTask.
     */
    public interface StringCallback {

        void onResult(String value);
    }

    /**
     * Hands the enqueued call from postUserPreference back to the caller.
     */
    public interface CallCallback {

        void onCall(Call call);
    }
}
