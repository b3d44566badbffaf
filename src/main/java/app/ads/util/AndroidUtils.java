/*
 * Collects static helpers that an ad and billing app calls from many places: store and URL
 * launching, permission and device queries, file copy and delete, JSON file I/O, a small HTTP POST
 * client, locale handling and ad placement creation. A few public static fields act as shared
 * process state: the billing marker backs the session accessors, the application context backs the
 * Samsung package checks, and the optional locale override drives getLocale, withLocale and
 * applyLocale. The HTTP path runs postRequest, then executeHttpRequest, which in turn calls
 * openConnection2, setRequestHeaders and writePostBody in that order, because headers and the body
 * must be set before the connection reads its response. The file helpers recurse through one
 * another: deleteFile hands directories to deleteDirectory, which calls cleanDirectory, which
 * calls deleteFile on each child.
 */
package app.ads.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.leochuan.ViewPagerLayoutManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.unity3d.ads.UnityAds;

import app.framework.billing.Plurals;
import app.framework.billing.Strings;
import app.billing.BillingMarker;
import app.lib.license.billing.model.BillingPeriod;
import app.common.core.ads.placement.GeneralNativeAdPlacement1;
import app.common.core.ads.placement.GeneralNativeAdPlacement2;
import app.common.core.ads.placement.GeneralNativeAdPlacement3;
import app.common.core.ads.placement.GeneralNativeAdPlacement4;
import app.common.core.ads.placement.GeneralNativeAdPlacement5;
import app.common.core.ads.placement.GeneralNativeAdPlacement6;
import app.common.core.ads.placement.NativeBannerAdPlacement1;
import app.common.core.ads.placement.NativeBannerAdPlacement2;
import app.common.core.ads.placement.NativeBannerAdPlacement3;
import app.common.core.ads.placement.TemplateAdPlacement;
import app.config2.ConfigKey;
import app.config2.ConfigObject;
import app.config2.RemoteConfigInitializer;
import app.framework.common.ui.RateDialogStrings;
import app.framework.common.ui.Store;
import app.ratedialog.BaseDialogFragment;
import app.framework.common.util.NetworkUtils;
import app.framework.common.util.device.HuaweiDevice;
import app.purchase.core.client.BillingMarkerImpl;
import app.core.AppInfo;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.iab.omid.library.mopub.Omid;
import com.iab.omid.library.mopub.adsession.AdSession;
import com.ironsource.network.HttpRequest;
import com.ironsource.network.HttpResponse;
import com.twitter.sdk.android.core.models.Card;
import com.twitter.sdk.android.core.models.UserValue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the four public fields are never assigned in this class, so each
 * helper that reads them sees whatever the caller stored last, or null if nothing was stored.
 */
public final class AndroidUtils {

    /**
     * A null value means not initialized; the session accessors cast it to BillingMarkerImpl, so
     * any other BillingMarker implementation stored here makes them throw ClassCastException.
     */
    public static BillingMarker sdkInstance;

    public static Handler mainHandler;

    /**
     * Holds an Application context for the Samsung package checks, which pass it on unchecked, so
     * it must be assigned before those are called.
     */
    @SuppressLint("StaticFieldLeak")
    public static Application application;

    /**
     * Optional locale override; null means none, in which case getLocale falls back to the device
     * default and withLocale and applyLocale leave the context unchanged.
     */
    public static Locale locale;

    public static boolean isInitialized() {
        return sdkInstance != null;
    }

    /**
     * Returns null rather than throwing when no marker has been stored.
     */
    public static String getSessionToken() {
        return isInitialized() ? ((BillingMarkerImpl) sdkInstance).getToken() : null;
    }

    /**
     * Returns AppInfo.getRegion for the marker's application, or null when the marker is unset.
     */
    public static String getSessionId() {
        return isInitialized() ? AppInfo.getRegion(((BillingMarkerImpl) sdkInstance).application)
                : null;
    }

    public static boolean isSamsungDevice() {
        // Substring match on the lower-cased brand, so any brand string containing "samsung"
        // counts.
        return Build.BRAND.toLowerCase().contains("samsung");
    }

    public static boolean hasSamsungSmartManager() {
        return NetworkUtils.isPackageInstalled(application, "com.samsung.android.sm");
    }

    public static boolean hasSamsungLoolApp() {
        return NetworkUtils.isPackageInstalled(application, "com.samsung.android.lool");
    }

    /**
     * Looper.myLooper() is null on a thread without a looper, which also differs from the main
     * looper, so such threads throw as well.
     */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be invoked from the main thread.");
        }
    }

    /**
     * Guards calls that would act on an ad session that has already been finished.
     */
    public static void assertNotFinished(AdSession adSession) {
        if (adSession.isFinished())
            throw new IllegalStateException("AdSession is finished");
    }

    /**
     * Throws unless the session's configuration names native code as the owner of impression
     * events.
     */
    public static void assertImpressionAllowed(AdSession adSession) {
        if (!adSession.getConfiguration().isNativeImpressionOwner()) {
            throw new IllegalStateException(
                    "Impression event is not expected from the Native AdSession");
        }
    }

    /**
     * If given {@link Object} is instance of {@link String} returns it as is. Otherwise returns
     * string representation of the given object. If given object is {@code null} so {@code
     * String.valueOf(null)} wouldn't be called, since it produces "null" string.
     */
    public static String toStringOrNull(Object value) {
        if (value instanceof String) {
            return (String) value;
        } else if (value != null) {
            return String.valueOf(value);
        }
        return null;
    }

    public static String buildStoreUrl(Store store, String packageName, String source, String medium, String campaign) {
        StringBuilder sb = new StringBuilder();
        String prefix = "https://play.google.com/store/apps/details?id=";
        if (store != Store.GooglePlay) {
            prefix = "market://details?id=";
        }
        sb.append(prefix);
        sb.append(packageName);
        sb.append("&referrer=");
        sb.append("utm_source%3D");
        sb.append(source);
        sb.append("%26");
        sb.append("utm_medium%3D");
        sb.append(medium);
        sb.append("%26");
        sb.append("utm_campaign%3D");
        sb.append(campaign);
        return sb.toString();
    }

    /**
     * Maps each permission name to "Granted", "Rejected" or "notFoundInManifest", using the grant
     * flag stored at the same index in requestedPermissionsFlags. Any failure, such as the package
     * lookup or an app that declares no permissions (requestedPermissions then being null), is
     * printed, and whatever was filled in so far is returned.
     */
    public static JSONObject getPermissionStatus(Context context, JSONArray permArr) {
        JSONObject result = new JSONObject();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            // An empty query array means report every permission the manifest requests.
            if (permArr.length() == 0) {
                String status;
                for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                    if ((packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                        status = "Granted";
                    } else {
                        status = "Rejected";
                    }
                    result.put(packageInfo.requestedPermissions[i], status);
                }
            } else {
                // indexOf returns the first match, so the flags index lines up with
                // requestedPermissions; -1 means the manifest never requests that permission.
                List<String> stringList = Arrays.asList(packageInfo.requestedPermissions);
                for (int i = 0; i < permArr.length(); i++) {
                    String permission = permArr.getString(i);
                    int indexOf = stringList.indexOf(permission);
                    if (indexOf != -1) {
                        result.put(permission, (packageInfo.requestedPermissionsFlags[indexOf] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0 ? "Granted" : "Rejected");
                    } else {
                        result.put(permission, "notFoundInManifest");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void openMarket(final Context context, final String packageName, final String source, final String medium, final String campaign, boolean useGooglePlay) {
        String marketUrl = buildStoreUrl(Store.Market, packageName, source, medium, campaign);
        if (!openStoreLink(context, marketUrl, useGooglePlay)) {
            String googlePlayUrl = buildStoreUrl(Store.GooglePlay, packageName, source, medium, campaign);
            if (!openStoreLink(context, googlePlayUrl, useGooglePlay)) {
                Toast.makeText(context, context.getString(RateDialogStrings.th_dialog_content_open_android_market_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true when some activity accepted the VIEW intent. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK, because starting an activity from outside an activity task requires
     * it.
     */
    public static boolean openStoreLink(Context context, String url, boolean useGooglePlay) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String marketPackage = null;
        // The Play Store package is used only if it is installed; otherwise the intent stays
        // unrestricted. Without useGooglePlay, Huawei devices are pinned to the Huawei app market.
        if (useGooglePlay) {
            marketPackage = "com.android.vending";
            if (!NetworkUtils.isPackageInstalled(context, marketPackage)) {
                marketPackage = null;
            }
        } else if (HuaweiDevice.isHuawei()) {
            marketPackage = "com.huawei.appmarket";
        }
        if (marketPackage != null) {
            intent.setPackage(marketPackage);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException notFound) {
                // Retry without restricting the intent to the market package
                try {
                    // A fresh intent is built because the first one carries the package
                    // restriction that just failed.
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (!(context instanceof Activity)) {
                        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(fallbackIntent);
                    return true;
                } catch (ActivityNotFoundException fallbackNotFound) {
                    return false;
                }
            }
        } else {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException notFound) {
                return false;
            }
        }
    }

    /**
     * Querying first avoids ActivityNotFoundException; with no matching activity nothing is
     * started and false is returned.
     */
    public static boolean startActivityIfAvailable(Context context, Intent intent) {
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * A null or empty url throws a plain Exception. A non-empty packageName limits which app may
     * handle the link, and ActivityNotFoundException from startActivity passes through to the
     * caller.
     */
    public static void openUrl(Context context, String url, String packageName) throws Exception {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            if (!TextUtils.isEmpty(packageName))
                intent.setPackage(packageName);
            context.startActivity(intent);
            return;
        }
        throw new Exception("url is null");
    }

    /**
     * Reads to end of stream via copyStream; the caller still owns and must close the input
     * stream.
     */
    public static byte[] readAsBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        copyStream(inputStream, byteArrayOutputStream);
        byte[] array = byteArrayOutputStream.toByteArray();
        return array;
    }

    /**
     * Copies in 4096-byte reads until read returns -1, counting in a long. The return value is -1
     * when more than Integer.MAX_VALUE bytes were copied, even though every byte was still
     * written. Neither stream is flushed or closed here.
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        long total = 0;
        while (true) {
            int read = inputStream.read(buffer);
            if (-1 == read) {
                break;
            }
            outputStream.write(buffer, 0, read);
            total += (long) read;
        }
        return total > 2147483647L ? -1 : (int) total;
    }

    /**
     * Picks the widest boxed type present in either operand, in the order Double, Float, Long,
     * Integer, Short, Byte, which matches Java's binary numeric promotion. For example Integer 3
     * plus Long 4 gives Long 7. Short and Byte sums come back as Integer, because Java promotes
     * short + short to int before boxing. Since only one operand needs to match, a BigDecimal
     * paired with an Integer takes the int branch through intValue(); only when neither operand is
     * one of the six types does it throw.
     */
    public static Number addNumbers(Number n, Number n2) {
        if ((n instanceof Double) || (n2 instanceof Double)) {
            return n.doubleValue() + n2.doubleValue();
        } else {
            if ((n instanceof Float) || (n2 instanceof Float)) {
                return n.floatValue() + n2.floatValue();
            } else {
                if ((n instanceof Long) || (n2 instanceof Long)) {
                    return n.longValue() + n2.longValue();
                } else {
                    if ((n instanceof Integer) || (n2 instanceof Integer)) {
                        return n.intValue() + n2.intValue();
                    } else {
                        if ((n instanceof Short) || (n2 instanceof Short)) {
                            return n.shortValue() + n2.shortValue();
                        } else {
                            if (!((n instanceof Byte) || (n2 instanceof Byte))) {
                                throw new RuntimeException("Unknown number type.");
                            }
                            return n.byteValue() + n2.byteValue();
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks the name up as a string resource. The package searched is the one that owns the
     * application icon's resource when an icon is set, or else the context's own package. An
     * identifier of 0 means not found, and then defaultValue is returned, as it also is for a null
     * context.
     */
    public static String getStringByName(Context context, String name, String defaultValue) {
        if (!(context == null || context.getResources() == null)) {
            Resources resources = context.getResources();
            int iconId = context.getApplicationContext().getApplicationInfo().icon;
            Resources resources2 = context.getResources();
            String defType = "string";
            int identifier = resources2.getIdentifier(name, defType, iconId > 0 ? context.getResources().getResourcePackageName(iconId) : context.getPackageName());
            if (identifier > 0) {
                return resources.getString(identifier);
            }
        }
        return defaultValue;
    }

    /**
     * Chooses the suffix by the position of the unit enum constant, so reordering that enum
     * changes the output. Positions 0 to 3 append " / " and the day, week, month or year plural
     * for count. For example text "$4.99" with position 2 and count 1 gives "$4.99 / " followed by
     * the month_number plural for 1. Position 4 returns only the lifetime string and drops text,
     * and a null period or any other position returns text unchanged.
     */
    public static String loadSubscriptionValidity(Context context, BillingPeriod billingPeriod, String text) {
        if (billingPeriod == null) {
            return text;
        }
        switch (billingPeriod.unit.ordinal()) {
            case 0:
                StringBuilder dayBuilder = new StringBuilder();
                dayBuilder.append(text);
                dayBuilder.append(" / ");
                dayBuilder.append(context.getResources().getQuantityString(Plurals.day_number, billingPeriod.count, Integer.valueOf(billingPeriod.count)));
                return dayBuilder.toString();
            case 1:
                StringBuilder weekBuilder = new StringBuilder();
                weekBuilder.append(text);
                weekBuilder.append(" / ");
                weekBuilder.append(context.getResources().getQuantityString(Plurals.week_number, billingPeriod.count, Integer.valueOf(billingPeriod.count)));
                return weekBuilder.toString();
            case 2:
                StringBuilder monthBuilder = new StringBuilder();
                monthBuilder.append(text);
                monthBuilder.append(" / ");
                monthBuilder.append(context.getResources().getQuantityString(Plurals.month_number, billingPeriod.count, Integer.valueOf(billingPeriod.count)));
                return monthBuilder.toString();
            case 3:
                StringBuilder yearBuilder = new StringBuilder();
                yearBuilder.append(text);
                yearBuilder.append(" / ");
                yearBuilder.append(context.getResources().getQuantityString(Plurals.year_number, billingPeriod.count, Integer.valueOf(billingPeriod.count)));
                return yearBuilder.toString();
            case 4:
                return context.getString(Strings.lifetime);
            default:
                return text;
        }
    }

    /**
     * Reads mcc from the resource configuration; -1 is returned only for a null context or an
     * exception, and any other value comes straight from the configuration.
     */
    public static int getMobileCountryCode(Context context) {
        int code = -1;
        if (context != null) {
            try {
                code =
                    context.getResources().getConfiguration().mcc;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * Same pattern as getMobileCountryCode, but reading mnc.
     */
    public static int getMobileNetworkCode(Context context) {
        int code = -1;
        if (context != null) {
            try {
                code =
                    context.getResources().getConfiguration().mnc;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * Tries the keys in list order and returns the first one that getInt accepts; keys that are
     * missing or not convertible to int are skipped. For example {"w":"x","width":5} with
     * ["w","width"] gives 5. An empty list, or no usable key, throws a JSONException that names
     * the whole list.
     */
    public static int getFirstIntValue(JSONObject jsonObject, List<String> list) throws JSONException {
        for (String key : list) {
            try {
                return jsonObject.getInt(key);
            } catch (JSONException ignored) {

            }
        }
        throw new JSONException("No value for " + list);
    }

    /**
     * Queries only the "_data" column and returns it from the first row. It returns null for a
     * null cursor or no rows. The cursor is closed in finally on every path, and
     * getColumnIndexOrThrow lets IllegalArgumentException escape if the provider lacks that
     * column.
     */
    public static String getDataColumn(Context context, Uri uri, String where, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, where, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Any failure, including an unknown package, yields "". A package whose versionName is null
     * still returns null.
     */
    public static String getVersionName(Context context, String packageName) {
        String fallback = "";
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return fallback;
        }

    }

    /**
     * Only API 24 and later get a context with the override applied, returned from
     * createConfigurationContext. On older versions, or with no override, the same context comes
     * back.
     */
    public static Context withLocale(Context context) {
        if (locale == null) {
            return context;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(new Locale[]{locale}));
            return context.createConfigurationContext(configuration);
        } else {
            return context;
        }
    }

    /**
     * The "phone" service is TelephonyManager. Returns "" for a null context, a missing service or
     * any exception, and otherwise whatever getSimOperator reports.
     */
    public static String getSimOperator(Context context) {
        String fallback = "";
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null) {
                    return telephonyManager.getSimOperator();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fallback;
    }

    /**
     * Returns true only when the card's name is "player" or "vine" and the "site" attribute parses to exactly
     * siteId. A missing or non-numeric site counts as unsupported.
     */
    public static boolean isSupportedVideoSite(Card adExtension) {
        boolean supported = false;
        long siteId = 586671909;
        if (!("player".equals(adExtension.name) || "vine".equals(adExtension.name))) {
            return false;
        }
        UserValue attributeValue = (UserValue) adExtension.bindingValues.get("site");
        if (attributeValue != null) {
            try {
                // A null idStr makes Long.parseLong throw NumberFormatException, which lands in
                // the catch below and leaves the result false.
                if (Long.parseLong(attributeValue.idStr) == siteId) {
                    supported = true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return supported;
    }

    /**
     * Catches Throwable, so even an unexpected error yields ""; a null or empty installer name
     * also maps to "".
     */
    public static String getInstallerPackage(Context context) {
        String fallback = "";
        try {
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return TextUtils.isEmpty(installerPackageName) ? fallback : installerPackageName;
        } catch (Throwable ignored) {
            return fallback;
        }

    }

    /**
     * Directories go through deleteDirectory so their contents are removed first. Existence is
     * recorded before delete so a failure can be reported as either a missing file or an
     * undeletable one.
     */
    public static void deleteFile(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
            return;
        }
        boolean exists = file.exists();
        if (file.delete()) {
            return;
        }
        if (!exists) {
            throw new FileNotFoundException("File does not exist: " + file);
        } else {
            throw new IOException("Unable to delete file: " + file);
        }
    }

    /**
     * The error is rethrown as is when it is a ParseException. An AggregateException is wrapped in
     * ParseException, a RuntimeException is rethrown unchanged, and any other error is wrapped in
     * RuntimeException. Cancellation and interruption both surface as RuntimeException.
     */
    public static <T> T waitForResult(bolts.Task<T> task) throws ParseException {
        try {
            // Blocks the calling thread until the task ends; the fault check runs before the
            // cancel check, so a faulted task always reports its error.
            task.waitForCompletion();
            if (task.isFaulted()) {
                Exception error = task.getError();
                if (error instanceof ParseException) {
                    throw ((ParseException) error);
                }
                if (error instanceof bolts.AggregateException) {
                    throw new ParseException(error);
                } else if (error instanceof RuntimeException) {
                    throw ((RuntimeException) error);
                } else {
                    throw new RuntimeException(error);
                }
            } else if (!task.isCancelled()) {
                return task.getResult();
            } else {
                throw new RuntimeException(new CancellationException());
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only a non-null "anonymous" auth data entry counts.
     */
    public static boolean isAnonymousUser(ParseUser parseUser) {
        return parseUser.isLinked("anonymous");
    }

    /**
     * Must run before the connection connects. setRequestProperty replaces any earlier value for
     * the same key, so for duplicate header names the last pair in the list wins.
     */
    public static void setRequestHeaders(HttpURLConnection httpURLConnection, List<Pair<String, String>> list) throws ProtocolException {
        for (Pair<String, String> pair : list) {
            httpURLConnection.setRequestProperty(pair.first, pair.second);
        }
    }

    /**
     * openConnection does not connect yet, which leaves room for headers and the body. The cast to
     * HttpURLConnection assumes an http or https URL and throws ClassCastException for any other
     * scheme.
     */
    public static HttpURLConnection openConnection2(HttpRequest httpRequest) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(httpRequest.url).openConnection();
        httpURLConnection.setConnectTimeout(httpRequest.connectTimeout);
        httpURLConnection.setReadTimeout(httpRequest.readTimeout);
        httpURLConnection.setRequestMethod(httpRequest.method);
        return httpURLConnection;
    }

    /**
     * Only POST requests get a body. Content-Length and setDoOutput must be set before
     * getOutputStream, because that call connects and headers can no longer change afterwards. The
     * body is encoded with the request's encoding.
     */
    public static void writePostBody(HttpURLConnection httpURLConnection, HttpRequest httpRequest) throws Exception {
        if ("POST".equals(httpRequest.method)) {
            byte[] bytes = httpRequest.body.getBytes(httpRequest.encoding);
            httpURLConnection.setRequestProperty("Content-Length", Integer.toString(bytes.length));
            httpURLConnection.setDoOutput(true);
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            try {
                dataOutputStream.write(bytes);
                dataOutputStream.flush();
            } finally {
                dataOutputStream.close();
            }
        }
    }

    /**
     * Fills a builder with url, body, method POST and the given headers, and leaves every other
     * field as the builder provides it.
     */
    public static HttpResponse postRequest(String url, String body, List<Pair<String, String>> list) throws Exception {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url = url;
        builder.body = body;
        builder.method = "POST";
        builder.headers.addAll(list);
        return executeHttpRequest(new HttpRequest(builder));
    }

    /**
     * Rejects a null or empty url or body with InvalidParameterException before any connection is
     * opened, whatever the method.
     */
    public static HttpResponse executeHttpRequest(HttpRequest httpRequest) throws Exception {
        String url = httpRequest.url;
        String body = httpRequest.body;
        if (url != null && !url.isEmpty() && body != null && !body.isEmpty()) {
            HttpResponse httpResponse = new HttpResponse();
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            try {
                try {
                    httpURLConnection = openConnection2(httpRequest);
                    setRequestHeaders(httpURLConnection, httpRequest.headers);
                    writePostBody(httpURLConnection, httpRequest);
                    // HttpURLConnection throws IOException from getInputStream when the status is
                    // 400 or above, which sends such responses to the catch below.
                    inputStream = httpURLConnection.getInputStream();
                    httpResponse.responseCode = httpURLConnection.getResponseCode();
                    if (inputStream != null) {
                        readStreamBytes(inputStream);
                    }
                } catch (IOException e) {
                    // Error responses (4xx/5xx) are reported through the status code
                    if (httpURLConnection == null || (httpResponse.responseCode = httpURLConnection.getResponseCode()) < 400) {
                        throw e;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("Failed post to ");
                    sb.append(httpRequest.url);
                    sb.append(" StatusCode: ");
                    sb.append(httpResponse.responseCode);
                    Log.d("ISHttpService", sb.toString());
                }
            } finally {
                // The stream is closed and the connection disconnected on success, on a logged
                // error status, and when an exception is rethrown.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return httpResponse;
        } else {
            throw new InvalidParameterException("not valid params");
        }
    }

    /**
     * Reads in 8192-byte chunks until end of stream; the caller still owns the stream and must
     * close it.
     */
    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (true) {
            int read = inputStream.read(buffer, 0, buffer.length);
            if (read != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                byteArrayOutputStream.flush();
                return byteArrayOutputStream.toByteArray();
            }
        }
    }

    /**
     * Never returns null: with no override set it falls back to the device default locale.
     */
    public static Locale getLocale() {
        return locale == null ? Locale.getDefault() : locale;
    }

    public static void logError(String message, Exception exception) {
        // Exceptions are always logged, plain messages only in debug mode
        if (Omid.debug && !TextUtils.isEmpty(message) || exception != null) {
            Log.e("OMIDLIB", message, exception);
        }
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so both null and "" throw.
     */
    public static void checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A fixed locale keeps the result independent of the device locale; in Turkish, for instance,
     * "I" would otherwise lower-case to a dotless i.
     */
    public static String toLowerCaseEnglish(String value) {
        return value.toLowerCase(Locale.ENGLISH);
    }

    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Multiplies by display density and truncates toward zero. Any nonzero dip whose product
     * truncates to 0 returns 1, so small sizes never vanish; with density 0.75 and dip 1, 0.75
     * truncates to 0 and 1 is returned. Only dip 0 yields 0.
     */
    public static int dipToPx(Context context, float dip) {
        int px = (int) (context.getResources().getDisplayMetrics().density * dip);
        return (px != 0 || dip == 0.0f) ? px : 1;
    }

    /**
     * Returns -1 for a null context or any exception, including a null service that throws on
     * getPhoneType.
     */
    public static int getPhoneType2(Context context) {
        int phoneType = -1;
        if (context != null) {
            try {
                phoneType =
                    ((TelephonyManager) context.getSystemService("phone")).getPhoneType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return phoneType;
    }

    public static float getElevation(View view) {
        // getZ is elevation plus translationZ, so it includes any current Z translation as well.
        return view.getZ();
    }

    /**
     * Scrolls vertically when getOrientation() returns 1, otherwise horizontally, by the offset
     * getOffsetToPosition() computes for the position.
     */
    public static void smoothScrollToPage(RecyclerView recyclerView, ViewPagerLayoutManager viewPagerLayoutManager, int position) {
        int offset = viewPagerLayoutManager.getOffsetToPosition(position);
        if (viewPagerLayoutManager.getOrientation() == 1) {
            recyclerView.smoothScrollBy(0, offset);
        } else {
            recyclerView.smoothScrollBy(offset, 0);
        }
    }

    /**
     * Throws NameNotFoundException if the package lookup fails.
     */
    public static PackageInfo getPackageInfo2(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Appends each element through StringBuilder.append(Object), so any element type works and
     * null elements become "null". For example ", " with [1, 2, 3] gives "1, 2, 3", and an empty
     * iterable gives "".
     */
    public static String join(CharSequence charSequence, Iterable<?> iterable) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object next : iterable) {
            if (first) {
                first = false;
            } else {
                sb.append(charSequence);
            }
            sb.append(next);
        }
        return sb.toString();
    }

    /**
     * Returns false for empty inputs, an undecodable signature or a key or signature rejected
     * during verification. An unusable key spec becomes IOException, and a missing RSA or
     * SHA1withRSA provider becomes RuntimeException.
     */
    public static boolean verifySignature(String base64PublicKey, String signedData, String base64Signature) throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(base64Signature)) {
            return false;
        }
        PublicKey publicKey;
        try {
            // Base64 flag 0 is DEFAULT decoding; the decoded bytes are read as an X.509
            // SubjectPublicKeyInfo RSA key.
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, 0)));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e2) {
            StringBuilder sb = new StringBuilder();
            sb.append("Invalid key specification: ");
            sb.append(e2);
            throw new IOException(sb.toString());
        }

        byte[] decode;
        try {
            decode = Base64.decode(base64Signature, 0);
        } catch (IllegalArgumentException ignored) {
            return false;
        }

        try {
            Signature instance = Signature.getInstance("SHA1withRSA");
            instance.initVerify(publicKey);
            // getBytes() without a charset uses the platform default, which on Android is UTF-8,
            // so signer and verifier must agree on that encoding.
            instance.update(signedData.getBytes());
            return instance.verify(decode);
        } catch (NoSuchAlgorithmException e3) {
            throw new RuntimeException(e3);
        } catch (InvalidKeyException | SignatureException ignored) {
            return false;
        }

    }

    /**
     * Checks run in a fixed order: null arguments, a missing source, a directory source, the same
     * canonical path, an uncreatable parent, a read-only destination, and finally a destination
     * that is a directory. Each has its own message, so callers can tell failures apart.
     */
    public static void copyFile(File source, File destination) throws IOException {
        if (source == null) {
            throw new NullPointerException("Source must not be null");
        } else if (destination == null) {
            throw new NullPointerException("Destination must not be null");
        } else if (!source.exists()) {
            throw new FileNotFoundException("Source '" + source + "' does not exist");
        } else if (source.isDirectory()) {
            throw new IOException("Source '" + source + "' exists but is a directory");
        } else if (source.getCanonicalPath().equals(destination.getCanonicalPath())) {
            throw new IOException("Source '" + source + "' and destination '" + destination + "' are the same");
        } else {
            File parentFile = destination.getParentFile();
            // mkdirs returns false when the directory already exists, so isDirectory is checked
            // before treating that as a failure.
            if (parentFile != null && !parentFile.mkdirs() && !parentFile.isDirectory()) {
                throw new IOException("Destination '" + parentFile + "' directory cannot be created");
            } else if (destination.exists() && !destination.canWrite()) {
                throw new IOException("Destination '" + destination + "' exists but is read-only");
            } else if (!destination.exists() || !destination.isDirectory()) {
                FileInputStream fileInputStream = null;
                FileOutputStream fileOutputStream = null;
                FileChannel inputChannel = null;
                FileChannel outputChannel = null;
                try {
                    fileInputStream = new FileInputStream(source);
                    fileOutputStream = new FileOutputStream(destination);
                    inputChannel = fileInputStream.getChannel();
                    outputChannel = fileOutputStream.getChannel();
                    long size = inputChannel.size();
                    long position = 0;
                    while (position < size) {
                        // Copy in chunks of at most 30 MB
                        long count = size - position;
                        if (count > 31457280) {
                            count = 31457280;
                        }
                        long transferred = outputChannel.transferFrom(inputChannel, position, count);
                        // A zero-byte transfer stops the loop so it cannot spin forever; any
                        // shortfall is caught by the length check after the streams are closed.
                        if (transferred == 0) {
                            break;
                        }
                        position += transferred;
                    }
                } finally {
                    // Channels and streams are closed output-first, each separately with close
                    // errors ignored, so one failed close does not keep the others open.
                    if (outputChannel != null) {
                        try {
                            outputChannel.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (inputChannel != null) {
                        try {
                            inputChannel.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Comparing lengths after closing catches a copy that ended early, such as one
                // that stopped on a zero-byte transfer.
                long sourceLength = source.length();
                long length = destination.length();
                if (sourceLength != length) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Failed to copy full contents from '");
                    sb.append(source);
                    sb.append("' to '");
                    sb.append(destination);
                    sb.append("' Expected length: ");
                    sb.append(sourceLength);
                    sb.append(" Actual: ");
                    sb.append(length);
                    throw new IOException(sb.toString());
                }
                // Carries over the source's modification time; the boolean result of
                // setLastModified is not checked.
                destination.setLastModified(source.lastModified());
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Destination '");
                sb2.append(destination);
                sb2.append("' exists but is a directory");
                throw new IOException(sb2.toString());
            }
        }
    }


    /**
     * Validates before opening so that each failure gets a specific message rather than a generic
     * FileNotFoundException.
     */
    public static FileInputStream openInputStream(File file) throws IOException {
        if (!file.exists()) {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        } else if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        } else if (!file.canRead()) {
            throw new IOException("File '" + file + "' cannot be read");
        } else {
            return new FileInputStream(file);
        }
    }

    /**
     * Creates missing parent directories. A path with no parent, such as a bare file name, is
     * opened directly, and an existing file is truncated by FileOutputStream.
     */
    public static FileOutputStream openOutputStream(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            } else if (!file.canWrite()) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parentFile = file.getParentFile();
            if (parentFile == null) {
                return new FileOutputStream(file);
            }
            if (!(parentFile.exists() || parentFile.mkdirs())) {
                throw new IOException("File '" + file + "' could not be created");
            }
        }
        return new FileOutputStream(file);
    }

    /**
     * A directory that does not exist is a no-op. The path is rebuilt over the canonical parent,
     * so the check below compares only the last path element.
     */
    public static void deleteDirectory(File directory) throws IOException {
        File file;
        if (directory.exists()) {
            if (directory.getParent() == null) {
                file = directory;
            } else {
                file = new File(directory.getParentFile().getCanonicalFile(), directory.getName());
            }
            // Only clean the contents when the directory is not a symbolic link
            if (file.getCanonicalFile().equals(file.getAbsoluteFile())) {
                cleanDirectory(directory);
            }
            if (!directory.delete()) {
                throw new IOException("Unable to delete directory " + directory + ".");
            }
        }
    }


    /**
     * Never throws. Contents are removed best-effort and the result is just that of the final
     * delete, so a non-empty directory left behind gives false, as does a null file.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
        } catch (Exception ignored) {

        }

        try {
            return file.delete();
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Keeps deleting after a failure so that as much as possible is removed, then throws the last
     * IOException it saw. A missing or non-directory path throws IllegalArgumentException, and a
     * null listing throws IOException.
     */
    public static void cleanDirectory(File directory) throws IOException {
        IOException exception = null;
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        } else if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        } else {
            File[] files = directory.listFiles();
            if (files == null) {
                throw new IOException("Failed to list contents of " + directory);
            }
            for (File child : files) {
                try {
                    deleteFile(child);
                } catch (IOException e) {
                    exception = e;
                }
            }
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * Charset.forName runs before opening, so an unknown charset name fails without touching the
     * file. The stream is closed on both the success and the failure path.
     */
    public static String readFileToString(File file, String charsetName) throws IOException {
        Charset charset = Charset.forName(charsetName);
        InputStream inputStream = null;
        try {
            byte[] bytes;
            inputStream = openInputStream(file);
            bytes = readAsBytes(inputStream);
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }

            return new String(bytes, charset);
        } catch (Throwable th) {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }

            throw th;
        }
    }

    /**
     * Always decodes as UTF-8; malformed JSON throws JSONException.
     */
    public static JSONObject readJsonFile(File file) throws IOException, JSONException {
        return new JSONObject(readFileToString(file, "UTF-8"));
    }

    /**
     * Matches layout names exactly and case-sensitively, returning null for an empty or unknown
     * name, so callers must handle null.
     */
    public static TemplateAdPlacement createNativeAdPlacement(Context context, String adId, String layoutName) {
        if (TextUtils.isEmpty(layoutName)) {
            return null;
        }
        switch (layoutName) {
            case "Native_1":
                return new GeneralNativeAdPlacement1(context, adId);
            case "Native_2":
                return new GeneralNativeAdPlacement2(context, adId);
            case "Native_3":
                return new GeneralNativeAdPlacement3(context, adId);
            case "Native_4":
                return new GeneralNativeAdPlacement4(context, adId);
            case "Native_5":
                return new GeneralNativeAdPlacement5(context, adId);
            case "Native_6":
                return new GeneralNativeAdPlacement6(context, adId);
            case "NATIVE_BANNER_1":
                return new NativeBannerAdPlacement1(context, adId);
            case "NATIVE_BANNER_2":
                return new NativeBannerAdPlacement2(context, adId);
            case "NATIVE_BANNER_3":
                return new NativeBannerAdPlacement3(context, adId);
            default:
                return null;
        }
    }

    /**
     * Opens through openOutputStream, which creates parent directories and truncates an existing
     * file. An error while closing after a successful write is ignored.
     */
    public static void writeBytes(File file, byte[] bytes) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = openOutputStream(file);
            fileOutputStream.write(bytes);
        } catch (Throwable th) {

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }

            throw th;
        }
        try {
            fileOutputStream.close();
        } catch (IOException ignored) {
        }

    }

    /**
     * Writes the compact toString form encoded as UTF-8.
     */
    public static void writeJsonFile(File file, JSONObject jsonObject) throws IOException {
        writeBytes(file, jsonObject.toString().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Looks the value up under the "com_DailyReport" key, passing null as the default.
     */
    public static ConfigObject getDailyReportConfig() {
        ConfigKey configKey = new ConfigKey("com_DailyReport");
        return RemoteConfigInitializer.getInstance().getConfigValue(configKey, null);
    }

    /**
     * Builds a new object that holds every key not in the collection, with its value from
     * opt(key); the input object is not modified. Any JSONException from put is rethrown
     * unchecked.
     */
    public static JSONObject excludeKeys(JSONObject jsonObject, Collection<String> collection) {
        JSONObject result = new JSONObject();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!collection.contains(key)) {
                try {
                    result.put(key, jsonObject.opt(key));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns EXACTLY specs that fit the ratio inside the given sizes; the spec modes are ignored.
     * It first derives the height from the width. If there is no width, or that height exceeds a
     * positive height, it derives the width from the height instead. For example 300 by 200 at
     * 16:9 gives height 300*9/16 = 168 (integer division), which fits, so the result is 300 by
     * 168. With a height of 100, 168 is too tall, so the result is 177 by 100. A non-positive
     * ratio or two zero sizes return the specs unchanged.
     */
    public static int[] measureWithAspectRatio(int widthSpec, int heightSpec, int ratioWidth, int ratioHeight) {
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            return new int[]{widthSpec, heightSpec};
        }
        int size = View.MeasureSpec.getSize(widthSpec);
        int size2 = View.MeasureSpec.getSize(heightSpec);
        if (size <= 0 && size2 <= 0) {
            return new int[]{widthSpec, heightSpec};
        }
        int height = (size * ratioHeight) / ratioWidth;
        if (size <= 0 || (size2 > 0 && height > size2)) {
            height = size2;
            size = (size2 * ratioWidth) / ratioHeight;
        }
        return new int[]{View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)};
    }

    /**
     * Falls back to defaultResId when the theme does not set attr. The TypedArray is recycled
     * because it comes from a shared pool.
     */
    public static int getStyledResourceId(Context context, int attr, int defaultResId) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(new int[]{attr});
        int resourceId = obtainStyledAttributes.getResourceId(0, defaultResId);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static boolean isDarkColor(int color) {
        return Math.sqrt((0.068d * ((double) (Color.blue(color) * Color.blue(color)))) + ((0.691d * ((double) (Color.green(color) * Color.green(color)))) + (0.241d * ((double) (Color.red(color) * Color.red(color)))))) > 130.0d;
    }

    /**
     * Maps by the ordinal position of the Unity error constant, so reordering that enum changes
     * the mapping; positions not listed become UNSPECIFIED.
     */
    public static MoPubErrorCode toMoPubErrorCode(UnityAds.UnityAdsError unityAdsError) {
        switch (unityAdsError.ordinal()) {
            case 2:
                return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
            case 3:
                return MoPubErrorCode.VIDEO_PLAYBACK_ERROR;
            case 9:
                return MoPubErrorCode.NETWORK_INVALID_STATE;
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }

    /**
     * Does nothing when no fragment has this tag. A BaseDialogFragment is dismissed through
     * dismiss(activity), and any other dialog calls dismiss() with exceptions ignored.
     */
    public static void dismissFragmentByTag2(FragmentActivity activity, String tag) {
        // The cast throws ClassCastException if the tag belongs to a fragment that is not a
        // DialogFragment.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            if (fragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) fragment).dismiss(activity);
            } else {
                try {
                    fragment.dismiss();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Unlike withLocale, this changes the given context's own resources in place and sets only the
     * primary locale, on every API level.
     */
    public static void applyLocale(Context context) {
        if (locale != null) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Does nothing when no fragment has this tag. A BaseDialogFragment is dismissed through
     * dismiss(activity), and any other dialog calls dismiss() with exceptions ignored.
     */
    public static void dismissFragmentByTag(FragmentActivity activity, String tag) {
        // The cast throws ClassCastException if the tag belongs to a fragment that is not a
        // DialogFragment.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            if (fragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) fragment).dismiss(activity);
            } else {
                try {
                    fragment.dismiss();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns null when the view looks visible, otherwise a reason key. Attachment is checked
     * first, so a detached view reports "notAttached" whatever its visibility. For a VISIBLE view
     * only its own alpha is checked, not its parents', and any visibility value other than the
     * three standard ones gives "viewNotVisible".
     */
    public static String getNotVisibleReason(View view) {
        String goneReason = "viewGone";
        if (!view.isAttachedToWindow()) {
            return "notAttached";
        }
        int visibility = view.getVisibility();
        if (visibility == View.VISIBLE) {
            if (view.getAlpha() == 0.0f) {
                return "viewAlphaZero";
            }
            return null;
        } else if (visibility != View.INVISIBLE) {
            return visibility != View.GONE ? "viewNotVisible" : goneReason;
        } else {
            return "viewInvisible";
        }
    }

    /** The device's Settings.Secure ANDROID_ID. */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
