package app.framework.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Device and package facts: network state, region, screen, process, installed packages and
 * versions, and content URIs of the app's files.
 */
public class NetworkUtils {

    /** The version of an installed package. */
    public static class ScoreResult {
        public int versionCode;
        public String versionName;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The country of the SIM, else of the network, else of the locale, in upper case. */
    public static String getRegion(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = manager == null ? null : manager.getSimCountryIso();
        if (TextUtils.isEmpty(region) && manager != null) {
            region = manager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region.toUpperCase(Locale.US);
    }

    /** The version of the package, or null when it is not installed. */
    public static ScoreResult getScoreResult(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            ScoreResult result = new ScoreResult();
            result.versionCode = info.versionCode;
            result.versionName = info.versionName;
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static ScoreResult getVersionInfo(Context context, String packageName) {
        return getScoreResult(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getScoreResult(context, packageName) != null;
    }

    public static boolean isInstalledFromPlay(Context context) {
        return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    /** Attribution is left out for monkey test runs, which are no real users. */
    public static boolean isOptedOut(Context context) {
        return ActivityManager.isUserAMonkey();
    }

    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The screen size in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The screen height in dp, in the current orientation. */
    public static float getScore(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    /** Whether the activity's theme makes its window translucent. */
    public static boolean isTranslucent(Activity activity) {
        TypedArray array = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = array.getBoolean(0, false);
        array.recycle();
        return translucent;
    }

    /** The content URI of one of the app's files, through the app's file provider. */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }
}
