/*
 * Decides whether to offer an app update and drives the update dialog. checkUpdate first tries an
 * APK already downloaded in background mode, whose record sits in preferences under the
 * DownloadedApk* keys. Otherwise it reads the com_AppUpdate remote config entry into a VersionInfo
 * and filters it by minimum version, check frequency and skipped version. It then either shows the
 * dialog or starts a background download. installApk and the download callbacks close that loop:
 * foreground downloads go straight to the system installer, and background downloads are recorded
 * for the next check. checker must be set before any check, and the static downloadingInBackground
 * flag stops a second background download from being started while one is flagged.
 */
package com.welvelix.common.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import app.core2.Logger;
import app.core2.NamedKey;
import app.config2.PreferenceParameterList;
import app.config2.ConfigKey;
import app.config2.ConfigObject;
import app.config2.RemoteConfigManager;
import app.update.ui.UpdateDialogFragment;
import app.core.common.update.VersionInfoCreator;
import app.core2.io.FileUtils;
import app.framework.common.util.NetworkUtils;
import app.host.core.base.update.AppUpdateCallback;
import app.ads.util.AndroidUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.Locale;

public class UpdateController {
    public static final Logger logger = Logger.wrapLogger(Logger.createLogger(""));

    public static volatile UpdateController instance;

    /**
     * Lazily creates the shared controller with double-checked locking; the volatile field makes
     * the second null check see a fully constructed instance.
     */
    public static UpdateController getInstance() {
        if (instance == null) {
            synchronized (UpdateController.class) {
                if (instance == null) {
                    instance = new UpdateController();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the update state kept between checks: LastCheckTime, SkippedLatestVersionCode and the
     * five DownloadedApk* entries written by installApk and reset by clearDownloadedApkInfo.
     */
    public NamedKey preferences = new NamedKey("UpdateController");
    /**
     * Must be assigned before tryShowDownloadedApk, checkLatestVersion or isSkippable, which throw
     * IllegalStateException while it is null; it is cast to AppUpdateCallback to read the running
     * version code, so the assigned object must implement that interface too.
     */
    public UpdateCallback checker;
    public ImageLoader imageLoader;

    public void checkUpdate(Activity activity) {
        // Works through getInstance rather than this, so a call on any instance acts on the shared
        // controller's checker and preferences.
        UpdateController controller = UpdateController.getInstance();

        // 优先上次已经下载的安装包
        if (controller.tryShowDownloadedApk(activity)) {
            return;
        }

        // 检查最新的安装包
        controller.checkLatestVersion(activity);
    }

    // 查看是否已经下载的安装包
    public final boolean tryShowDownloadedApk(Activity activity) {
        // A null or finishing activity returns false before the checker check, so nothing is shown
        // and the stored record is left untouched.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (checker == null) {
            throw new IllegalStateException("Not inited");
        }

        String apkFilePath = preferences.getString(activity, "DownloadedApkFilePath", null);
        // Every early-false path below clears the stored record, which also deletes the file the
        // stored path points at, so a stale or useless APK is not offered again.
        if (TextUtils.isEmpty(apkFilePath)) {
            logger.info("No DownloadedApkFilePath, reset update info.");
            clearDownloadedApkInfo(activity, preferences);
            return false;
        }

        File apkFile = new File(apkFilePath);
        if (!apkFile.exists()) {
            logger.info("DownloadedApkFile does not exist, reset update info, DownloadedApkFilePath=" + apkFilePath);
            clearDownloadedApkInfo(activity, preferences);
            return false;
        }

        long downloadedApkVersionCode = preferences.getLong(activity, "DownloadedApkVersionCode", 0L);
        int currentVersionCode = ((AppUpdateCallback) checker).getVersionCode();
        // Example: a stored 121 over a running 120 passes; a stored 120, or the default 0 when
        // nothing was stored, clears the record.
        if (downloadedApkVersionCode <= currentVersionCode) {
            logger.info("DownloadedApk version is not bigger than current version, downloadedApkVersionCode=" + downloadedApkVersionCode + ", currentVersionCode=" + currentVersionCode);
            clearDownloadedApkInfo(activity, preferences);
            return false;
        }

        logger.info("DownloadedApk for update is available, " + currentVersionCode + " -> " + downloadedApkVersionCode);
        // Rebuilds the offer from the stored fields only, so title, imageUrl, downloadUrl and
        // unskippableMode stay null and backKeyExitEnabled stays false; the dialog is therefore
        // not cancelable and isForceUpdate is false.
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.updateMode = UpdateMode.DownloadBackground;
        versionInfo.versionCode = downloadedApkVersionCode;
        versionInfo.versionName = preferences.getString(activity, "DownloadedApkVersionName", null);
        versionInfo.minSkippableVersionCode = preferences.getLong(activity, "DownloadedApkMinSkippableVersionCode", 0L);
        String downloadedApkVersionDescription = preferences.getString(activity, "DownloadedApkVersionDescription", null);
        if (downloadedApkVersionDescription != null) {
            // Splits the text that installApk joined with a trailing '|'; split drops trailing
            // empty strings, so "A|B|" gives [A, B].
            versionInfo.descriptions = downloadedApkVersionDescription.split("\\|");
        }
        versionInfo.filePath = apkFilePath;
        showUpdateDialog(activity, versionInfo);
        return true;
    }

    public static volatile boolean downloadingInBackground = false; // 是否正在下载最新App，直到 installApk onDownloadStopped onDownloadCancelled 才会设置为 false

    // 后台下载模式下重置下载状态
    public void onDownloadStopped(VersionInfo versionInfo) {
        // Only the background branch of handleNewVersion sets the flag, so only background mode
        // resets it here.
        if (versionInfo.updateMode == UpdateMode.DownloadBackground) {
            downloadingInBackground = false;
        }
    }

    // 后台下载模式下重置下载状态
    public void onDownloadCancelled(VersionInfo versionInfo) {
        if (versionInfo.updateMode == UpdateMode.DownloadBackground) {
            downloadingInBackground = false;
        }
    }

    /**
     * 读取配置中的字符串数组，不存在时返回 null
     */
    public static String[] getStringArray(ConfigObject configObject, String key) {
        PreferenceParameterList configArray = configObject.getArray(key);
        if (configArray == null) {
            return null;
        }
        // An existing but empty array yields a zero-length array rather than null, which stops the
        // locale fallback in checkLatestVersion at that key.
        String[] values = new String[configArray.getCount()];
        for (int i = 0; i < configArray.getCount(); i++) {
            values[i] = configArray.jsonArray.optString(i);
        }
        return values;
    }

    /**
     * 前台下载时安装APK，后台下载时保存已下载的APK信息
     */
    public void installApk(Context context, VersionInfo versionInfo) {
        // Foreground mode installs at once; background mode installs nothing here but stores the
        // record so the next tryShowDownloadedApk offers the file.
        if (versionInfo.updateMode == UpdateMode.DownloadForeground) {
            startInstaller(context, versionInfo.filePath);

        } else if (versionInfo.updateMode == UpdateMode.DownloadBackground) {
            preferences.putLong(context, "DownloadedApkVersionCode", versionInfo.versionCode);
            preferences.putString(context, "DownloadedApkVersionName", versionInfo.versionName);

            StringBuilder sb = null;
            // Each entry is followed by '|', e.g. [A, B] becomes "A|B|"; null or empty
            // descriptions store null.
            if (versionInfo.descriptions != null && versionInfo.descriptions.length > 0) {
                sb = new StringBuilder();
                for (String description : versionInfo.descriptions) {
                    sb.append(description).append("|");
                }
            }
            preferences.putString(context, "DownloadedApkVersionDescription", sb != null ? sb.toString() : null);
            preferences.putString(context, "DownloadedApkFilePath", versionInfo.filePath);
            preferences.putLong(context, "DownloadedApkMinSkippableVersionCode", versionInfo.minSkippableVersionCode);

            // Clearing the flag lets a later check start another download.
            downloadingInBackground = false;
        } else {
            logger.warning("Unexpected update mode: " + versionInfo.updateMode);
        }
    }

    /**
     * Opens the installer on the downloaded apk; the market page when that fails.
     */
    public static void startInstaller(Context context, String filePath) {
        try {
            File apkFile = new File(filePath);
            Uri fileUri = NetworkUtils.getFileUri(context, apkFile);

            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the installer, and
            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the file behind the returned
            // Uri.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception from building the Uri or starting the installer falls back to the
            // store page for this app's own package name.
            logger.error("Exception happen. Probably missing permission. Go to market instead.", e);
            AndroidUtils.openMarket(context, context.getApplicationContext().getPackageName(), null, null, null, true);
        }
    }

    // 用户点击了跳过按钮，清除下载信息
    public void onSkipClicked(UpdateDialogFragment updateDialogFragment, VersionInfo versionInfo) {
        logger.info("User clicked skip button");

        // Without the hosting activity there is no context to write with, so the skip is not
        // recorded.
        if (updateDialogFragment == null || updateDialogFragment.getActivity() == null) {
            logger.warning("dialogFragment or activity is null");
            return;
        }

        Context context = updateDialogFragment.getActivity().getApplicationContext();
        // Recording SkippedLatestVersionCode makes handleNewVersion ignore this version and every
        // lower one; an unskippable version leaves the record and files as they are.
        if (isSkippable(versionInfo)) {
            logger.info("Version is skippable, reset update info and delete downloaded file");

            preferences.putLong(context, "SkippedLatestVersionCode", versionInfo.versionCode);

            // 清除下载信息和文件
            clearDownloadedApkInfo(context, preferences);
            // Deletes the directory returned by getDownloadDir, not only the recorded file.
            FileUtils.deleteDirectory(new File(getDownloadDir(context)));
        } else {
            logger.info("Version is not skippable, do nothing");
        }
    }

    /**
     * 检查最新版本
     */
    public final void checkLatestVersion(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (checker == null) {
            throw new IllegalStateException("Not inited");
        }

        final Context context = activity.getApplicationContext();
        final int currentVersionCode = ((AppUpdateCallback) checker).getVersionCode();
        logger.debug("Check new version. Current version: " + currentVersionCode);

        // 从远程配置读取最新版本信息
        VersionInfo versionInfo;
        // When the remote config is not ready or has no com_AppUpdate entry, versionInfo stays
        // null and the method returns without showing anything or updating LastCheckTime.
        if (RemoteConfigManager.getInstance().isReady()) {
            versionInfo = new VersionInfo();
            ConfigObject config = RemoteConfigManager.getInstance().getConfigValue(new ConfigKey("com_AppUpdate"), null);
            logger.debug("Update data: " + config);
            if (config != null) {
                versionInfo.versionCode = config.getLong("LatestVersionCode", 0L);
                versionInfo.versionName = config.reader.getString(config.json, "LatestVersionName", null);
                versionInfo.minAndroidVersionCode = config.getLong("LatestVersionMinAndroidVersionCode", 0L);
                versionInfo.backKeyExitEnabled = config.getBoolean("BackKeyExitEnabled", false);

                // 多语言描述：语言_国家 -> 语言 -> 默认
                Locale locale = AndroidUtils.getLocale();
                // For language en and country US the keys tried are
                // LatestVersionDescription_en_US, then LatestVersionDescription_en, then
                // LatestVersionDescription; a null locale goes straight to the last one.
                if (locale != null) {
                    versionInfo.descriptions = getStringArray(config, "LatestVersionDescription_"
                            + locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toUpperCase());
                    if (versionInfo.descriptions == null) {
                        versionInfo.descriptions = getStringArray(config, "LatestVersionDescription_"
                                + locale.getLanguage().toLowerCase());
                    }
                }
                if (versionInfo.descriptions == null) {
                    versionInfo.descriptions = getStringArray(config, "LatestVersionDescription");
                }
                // Trims each entry in place; entries are assumed non-null here.
                if (versionInfo.descriptions != null && versionInfo.descriptions.length > 0) {
                    for (int i = 0; i < versionInfo.descriptions.length; i++) {
                        versionInfo.descriptions[i] = versionInfo.descriptions[i].trim();
                    }
                }

                String updateModeValue = config.reader.getString(config.json, "LatestVersionUpdateMode", null);
                // Matching ignores case, and a missing or unrecognised value falls back to
                // OpenUrl.
                if (UpdateMode.OpenUrl.value.equalsIgnoreCase(updateModeValue)) {
                    versionInfo.updateMode = UpdateMode.OpenUrl;
                } else if (UpdateMode.DownloadForeground.value.equalsIgnoreCase(updateModeValue)) {
                    versionInfo.updateMode = UpdateMode.DownloadForeground;
                } else if (UpdateMode.DownloadBackground.value.equalsIgnoreCase(updateModeValue)) {
                    versionInfo.updateMode = UpdateMode.DownloadBackground;
                } else {
                    versionInfo.updateMode = UpdateMode.OpenUrl;
                }

                versionInfo.downloadUrl = config.reader.getString(config.json, "LatestVersionDownloadUrl", null);
                versionInfo.apkMd5 = config.reader.getString(config.json, "LatestVersionApkMd5", null);
                versionInfo.minSkippableVersionCode = config.getLong("LatestVersionMinSkippableVersionCode", 0);
                // Missing keys default to ShowNextTime and Daily, so a bare config still gets a
                // daily check.
                versionInfo.unskippableMode = config.reader.getString(config.json, "LatestVersionUnskippableMode", "ShowNextTime");
                versionInfo.imageUrl = config.reader.getString(config.json, "LatestVersionImageUrl", null);
                versionInfo.frequencyMode = config.reader.getString(config.json, "LatestVersionFrequencyMode", "Daily");

                // 多语言标题：语言_国家 -> 语言 -> 默认
                if (locale != null) {
                    // Titles use the same language_COUNTRY, language, default order as the
                    // descriptions.
                    versionInfo.title = config.getString("LatestVersionTitle_" + locale.getLanguage().toLowerCase()
                            + "_" + locale.getCountry().toUpperCase(), null);
                    if (versionInfo.title == null) {
                        versionInfo.title = config.getString("LatestVersionTitle_"
                                + locale.getLanguage().toLowerCase(), null);
                    }
                }
                if (versionInfo.title == null) {
                    versionInfo.title = config.reader.getString(config.json, "LatestVersionTitle", null);
                }

                // isForceUpdate also needs a positive minSkippableVersionCode, so ForceUpdate
                // alone has no effect; only a warning is logged.
                if ("ForceUpdate".equalsIgnoreCase(versionInfo.unskippableMode) && versionInfo.minSkippableVersionCode <= 0L) {
                    logger.warning("LatestVersionUnskippableMode ForceUpdate can not work without LatestVersionUnskippableMode");
                }

                logger.debug("versionCode: " + versionInfo.versionCode +
                        "\nversionName: " + versionInfo.versionName +
                        "\ndescriptions: " + (versionInfo.descriptions == null ? 0 : versionInfo.descriptions.length) +
                        "\nupdateMode: " + versionInfo.updateMode +
                        "\nminSkippableVersionCode: " + versionInfo.minSkippableVersionCode +
                        "\ndownloadUrl: " + versionInfo.downloadUrl +
                        "\nimageUrl: " + versionInfo.imageUrl +
                        "\ntitle: " + versionInfo.title +
                        "\nunskippableMode: " + versionInfo.unskippableMode +
                        "\nfrequencyMode: " + versionInfo.frequencyMode +
                        "" + versionInfo.apkMd5);
            } else {
                versionInfo = null;
            }
        } else {
            versionInfo = null;
        }

        if (versionInfo == null) {
            return;
        }
        // 当前的版本低于设置的最小版本则忽略
        if (currentVersionCode < versionInfo.minAndroidVersionCode) {
            logger.debug("Current support min android version code is " + versionInfo.minAndroidVersionCode + ", skip check update.");
            return;
        }

        // Values are compared ignoring case; Launch and any other value check on every call.
        if ("Daily".equalsIgnoreCase(versionInfo.frequencyMode)) {
            // 上次检查时间
            long lastCheckTime = preferences.getLong(context, "LastCheckTime", -1);
            long spendTime = System.currentTimeMillis() - lastCheckTime;
            // Handles the version when no time is stored, when more than 86,400,000 ms (24 hours)
            // have passed, or when the difference is negative, as after the clock is set back. The
            // new time is stored after each such run, whether or not a dialog appeared.
            if (lastCheckTime <= 0 || spendTime > 24 * 60 * 60 * 1000L || spendTime < 0) {
                handleNewVersion(activity, context, currentVersionCode, versionInfo); // 检查时间大于1天则检查更新
                preferences.putLong(context, "LastCheckTime", System.currentTimeMillis()); // 记录此次检查更新时间
            }
        } else if ("Launch".equalsIgnoreCase(versionInfo.frequencyMode)) {
            handleNewVersion(activity, context, currentVersionCode, versionInfo); // 启动检查更新
        } else {
            handleNewVersion(activity, context, currentVersionCode, versionInfo); // 默认每次检查更新
        }

    }

    /**
     * 处理新版本代码，下载/更新处理
     */
    public final void handleNewVersion(Activity activity, Context context, int currentVersionCode, VersionInfo versionInfo) {
        logger.debug("Version from GTM: " + versionInfo.versionCode);

        // An equal or lower config version ends here without touching any stored state.
        if (versionInfo.versionCode <= currentVersionCode) {
            logger.debug("No new version found");

        } else {
            long skippedVersionCode = preferences.getLong(context, "SkippedLatestVersionCode", 0);
            // Example: skipped 130 hides an offered 130, but an offered 131 is handled again.
            if (versionInfo.versionCode <= skippedVersionCode) {
                logger.info("Version is skipped, skipped version code=" + skippedVersionCode);
                return;
            }

            logger.info("Got new version from GTM, " + versionInfo.versionCode + "-" + versionInfo.versionName);

            // 执行更新或下载
            if (versionInfo.updateMode == UpdateMode.OpenUrl || versionInfo.updateMode == UpdateMode.DownloadForeground) {
                // Open-URL and foreground modes discard any background record and the download
                // directory before showing the dialog, so an older background APK is not offered
                // later by tryShowDownloadedApk.
                clearDownloadedApkInfo(context, preferences);
                // 删除下载的apk
                FileUtils.deleteDirectory(new File(getDownloadDir(context)));
                // 弹出提示框
                showUpdateDialog(activity, versionInfo);
            } else if (versionInfo.updateMode == UpdateMode.DownloadBackground) {

                // 查看是否已经下载
                String apkFilePath = preferences.getString(activity, "DownloadedApkFilePath", null);
                // A stored file whose version differs from the offered one is not shown, and the
                // return below still prevents a new download while that file exists.
                if (!TextUtils.isEmpty(apkFilePath) && new File(apkFilePath).exists()) {
                    long downloadedApkVersionCode = preferences.getLong(activity, "DownloadedApkVersionCode", 0L);
                    if (downloadedApkVersionCode == versionInfo.versionCode) {
                        logger.info("Apk of this version has already been downloaded, ask user to install it directly.");

                        versionInfo.filePath = apkFilePath;
                        showUpdateDialog(activity, versionInfo);
                    }

                    // 如果下载的 APK 已经存在了，且不是最新的未下载的版本，则不再执行下载
                    return;
                }

                // 如果检查到有新版本，则启动后台下载
                if (downloadingInBackground) {
                    logger.info("Already being downloading apk background, skip it.");
                    return;
                }
                // Set before the service starts; installApk, onDownloadStopped or
                // onDownloadCancelled clear it again.
                downloadingInBackground = true;

                // 后台下载apk并设置文件路径
                versionInfo.filePath = getApkFilePath(activity, versionInfo.downloadUrl);
                DownloadBackgroundService4Update.start(activity, versionInfo);
            } else {
                logger.warning("Should not be here!");
            }
        }
    }

    public final void showUpdateDialog(Activity activity, VersionInfo versionInfo) {
        // A FragmentActivity hosts the dialog fragment directly; any other activity launches
        // UpdateDialogActivity, which receives the VersionInfo as a Parcelable extra.
        if (activity instanceof FragmentActivity) {
            UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
            updateDialogFragment.setArguments(UpdateDialogFragment.createArguments(versionInfo));

            // The dialog is cancelable only when backKeyExitEnabled is true and the update is not
            // forced.
            if (!versionInfo.backKeyExitEnabled) {
                // 不允许按返回键取消
                updateDialogFragment.setCancelable(false);
            } else {
                UpdateController controller = getInstance();
                if (controller.isForceUpdate(versionInfo)) { // 强制更新不允许按返回键取消
                    updateDialogFragment.setCancelable(false);
                }
            }

            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // 显示对话框：添加到事务并提交
            updateDialogFragment.show(fragmentManager, "UpdateDialogFragment");
        } else {
            Intent intent = new Intent(activity, UpdateDialogActivity.class);
            intent.putExtra(UpdateDialogActivity.versionInfoKey, versionInfo);
            activity.startActivity(intent);
        }
    }

    /**
     * 是否能跳过
     *
     * @param versionInfo 最新版配置信息
     */
    public boolean isSkippable(VersionInfo versionInfo) {
        if (checker == null) {
            throw new IllegalStateException("Not inited");
        }
        int currentVersionCode = ((AppUpdateCallback) checker).getVersionCode();
        logger.debug("versionCode: " + currentVersionCode + ", minSkippableVersionCode: " + versionInfo.minSkippableVersionCode);
        // Example: with minSkippableVersionCode 100, running 100 is skippable and 99 is not; the
        // default 0 makes any non-negative running code skippable.
        return currentVersionCode >= versionInfo.minSkippableVersionCode;
    }

    /**
     * 是否强制更新
     *
     * @param versionInfo 最新版配置信息
     */
    public boolean isForceUpdate(VersionInfo versionInfo) {
        // All three must hold: mode ForceUpdate in any case, a positive minimum, and a running
        // version below that minimum.
        return "ForceUpdate".equalsIgnoreCase(versionInfo.unskippableMode)
                && versionInfo.minSkippableVersionCode > 0
                && !isSkippable(versionInfo);
    }

    /**
     * 清除下载信息
     */
    public static void clearDownloadedApkInfo(Context context, NamedKey preferences) {
        // Resets all five DownloadedApk* entries; the path is read before it is nulled so the
        // recorded file can still be found and deleted.
        preferences.putLong(context, "DownloadedApkVersionCode", 0);
        preferences.putString(context, "DownloadedApkVersionName", null);
        preferences.putString(context, "DownloadedApkVersionDescription", null);
        preferences.putLong(context, "DownloadedApkMinSkippableVersionCode", 0);
        String filePath = preferences.getString(context, "DownloadedApkFilePath", null);
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        preferences.putString(context, "DownloadedApkFilePath", null);
    }

    /**
     * 获取apk的保存路径
     *
     * @return apk的路径
     */
    public static String getApkFilePath(Context context, String downloadUrl) {
        // The URL is turned into a file name by FileUtils.toSafeFileName and placed directly
        // inside the download directory.
        String extension = FileUtils.toSafeFileName(downloadUrl);
        String path = getDownloadDir(context) + File.separator + extension;
        File apkFile = FileUtils.ensureDirectory(new File(path));
        return apkFile.getAbsolutePath();
    }

    /**
     * 获取apk下载保存文件夹
     *
     * @return apk下载保存文件夹
     */
    public static String getDownloadDir(Context context) {
        // Uses the external cache directory and falls back to the internal cache when
        // getExternalCacheDir returns null, as when external storage is unavailable.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Carries one update offer between the controller, the download service and the dialogs; being
     * Parcelable lets it travel as an Intent extra.
     */
    public static class VersionInfo implements Parcelable {
        // 最新的 Version Code
        public long versionCode;
        // 最新的 Version Name
        public String versionName;
        // 最新的 Version Description
        public String[] descriptions;
        // 最新版本发布更新方式。取值 OpenUrl 打开链接更新、DownloadForeground 下载更新、DownloadBackground 后台下载更新
        public UpdateMode updateMode;
        // 可跳过的最小版本号，默认为0，当前版本号不小于此值时用户可以点击跳过
        public long minSkippableVersionCode;
        // 新版apk下载地址
        public String downloadUrl;
        // apk的MD5值
        public String apkMd5;
        // 下载的Apk文件路径
        public String filePath;
        // 更新标题
        public String title;
        // 更新说明图片
        public String imageUrl;
        // 不可跳过提示方式，如 ForceUpdate(强制更新)
        public String unskippableMode;
        // 最低支持的版本，当前版本低于此值将忽略更新
        public long minAndroidVersionCode;
        // 检查频率(支持 Daily 每天一次和 Launch 每次启动都检查两个模式)
        public String frequencyMode;
        // 是否支持返回键取消，如果此项配置不存在默认false
        public boolean backKeyExitEnabled;

        public VersionInfo() {
            minSkippableVersionCode = 0;
        }

        @Override
        public String toString() {
            return "versionCode: " + versionCode +
                    "\nversionName: " + versionName +
                    "\ndescriptions: " + (descriptions == null ? 0 : descriptions.length) +
                    "\nupdateMode: " + updateMode +
                    "\nminSkippableVersionCode: " + minSkippableVersionCode +
                    "\ndownloadUrl: " + downloadUrl +
                    "\nimageUrl: " + imageUrl +
                    "\ntitle: " + title +
                    "\nunskippableMode: " + unskippableMode +
                    "\nfrequencyMode: " + frequencyMode +
                    "" + apkMd5;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing either order alone
         * misaligns every later field.
         */
        public VersionInfo(Parcel in) {
            versionCode = in.readLong();
            versionName = in.readString();
            descriptions = in.createStringArray();
            String updateModeName = in.readString();
            // updateMode travels as its enum name, with null kept as null; a name with no matching
            // constant makes valueOf throw.
            if (updateModeName != null) {
                updateMode = UpdateMode.valueOf(updateModeName);
            }
            minSkippableVersionCode = in.readLong();
            downloadUrl = in.readString();
            apkMd5 = in.readString();
            filePath = in.readString();
            title = in.readString();
            imageUrl = in.readString();
            unskippableMode = in.readString();
            frequencyMode = in.readString();
            minAndroidVersionCode = in.readLong();
            // The boolean travels as an int, 1 meaning true.
            backKeyExitEnabled = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(versionCode);
            dest.writeString(this.versionName);
            dest.writeStringArray(this.descriptions);
            dest.writeString(updateMode == null ? null : updateMode.name());
            dest.writeLong(minSkippableVersionCode);
            dest.writeString(this.downloadUrl);
            dest.writeString(this.apkMd5);
            dest.writeString(this.filePath);
            dest.writeString(this.title);
            dest.writeString(this.imageUrl);
            dest.writeString(this.unskippableMode);
            dest.writeString(this.frequencyMode);
            dest.writeLong(this.minAndroidVersionCode);
            dest.writeInt(backKeyExitEnabled ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VersionInfo> CREATOR = new VersionInfoCreator();
    }

    /**
     * Each value string equals its constant's name; checkLatestVersion matches config text against
     * value, while parceling uses name().
     */
    public enum UpdateMode {
        OpenUrl("OpenUrl"),
        DownloadForeground("DownloadForeground"),
        DownloadBackground("DownloadBackground"),;

        public String value;

        UpdateMode(String value) {
            this.value = value;
        }
    }

    /**
     * Type of checker; the controller only uses it after casting it to AppUpdateCallback.
     */
    public interface UpdateCallback {
    }

    /** Loads the update's picture (the config's LatestVersionImageUrl) into the dialog. */
    public interface ImageLoader {
        void loadImage(String url, ImageView imageView);
    }
}
