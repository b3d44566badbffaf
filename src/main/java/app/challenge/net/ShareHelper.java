/*
 * Sends a finished picture or video, or plain text, to other apps through ACTION_SEND intents, and
 * moves a generated video from its temporary file to its final file. shareToPlatform picks a route
 * by the shareType key: a fixed target package for "facebook" and "instagram", a located activity
 * or a web tweet page for "twitter", and the system chooser for "normal". Each launch it makes
 * logs a "share_to_sns" analytics event and consumes a "share" honor task action. shareToPackage
 * and shareText send text only and log the event without the honor action. A lazily created shared
 * instance is reached through getInstance.
 */
package app.challenge.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.config2.RemoteConfigInitializer;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.framework.common.util.NetworkUtils;
import app.media.util.StoragePaths;

import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.business.feature.honor.bean.HonorTaskAction;
import com.rennonix.paintist.main.model.ColorFillInfo;

import com.twitter.sdk.android.core.internal.network.UrlUtils;

import java.io.File;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class ShareHelper {

    public static final Logger LOG = Logger.forClass(ShareHelper.class);

    public ShareHelper() {
    }

    public static ShareHelper getInstance() {
        return ShareHelperHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once, even across threads.
     */
    private static class ShareHelperHolder {
        public static final ShareHelper INSTANCE = new ShareHelper();
    }

    /**
     * A null activity does nothing, and an unknown shareType falls to the default case and does
     * nothing. shareType must be non-null, since switching on a null String throws
     * NullPointerException.
     */
    public void shareToPlatform(FragmentActivity activity, String shareType, String filePath, String mimeType) {
        if (activity == null) {
            return;
        }
        switch (shareType) {
            case "facebook":
                // An empty path shows a toast and logs an error, and no intent is launched.
                if (TextUtils.isEmpty(filePath)) {
                    AppUtils.showToast(activity, activity.getString(R.string.i5));
                    LOG.error("shareFacebookWithIntent ===> filePath.isEmpty");
                } else if (activity.getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(mimeType);
                    // The file Uri is built straight from the path here, while the "twitter" and
                    // "normal" routes get theirs from NetworkUtils.getUriForFile.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

                    // Some apps on the receiving end can only access media files if you give them this specific permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // setPackage limits resolution to that one package, so no chooser is shown.
                    shareIntent.setPackage("com.facebook.katana");
                    activity.startActivity(shareIntent);
                    Analytics.getInstance().logEvent("share_to_sns",
                        Analytics.AnalyticsParams.of("facebook"));
                    HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.consumeTaskAction(activity,
                        new HonorTaskAction("share"));
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.w8));
                }
                break;
            case "twitter":
                Uri imageUri = NetworkUtils.getUriForFile(activity, new File(filePath));
                if (activity == null) {
                    throw new IllegalArgumentException("Context must not be null.");
                }
                // The link comes from remote config under "app_SharePicPromoteLink", falling back
                // to the built-in default link.
                String promoteLink = RemoteConfigInitializer.getInstance()
                .getString("app_SharePicPromoteLink",
                "https://share.example/colorapp");
                String content = new StringBuilder()
                .append("#Paintist #ColorByNumber ").append(promoteLink).toString();
                if (content == null) {
                    throw new IllegalArgumentException("text must not be null.");
                }
                // A null image Uri throws IllegalArgumentException before any intent is built, so
                // nothing is launched or logged.
                if (imageUri == null) {
                    throw new IllegalArgumentException("imageUri must not be null.");
                }
                Intent tw = new Intent(Intent.ACTION_SEND);
                StringBuilder text = new StringBuilder();
                if (!TextUtils.isEmpty(content)) {
                    text.append(content);
                }
                tw.putExtra(Intent.EXTRA_TEXT, text.toString());
                // The type starts as text/plain and becomes image/jpeg once a stream is attached.
                // With the check above, this intent always carries the image.
                tw.setType("text/plain");
                if (imageUri != null) {
                    tw.putExtra(Intent.EXTRA_STREAM, imageUri);
                    tw.setType("image/jpeg");
                }

                PackageManager packManager = activity.getPackageManager();
                // Lists the activities that can take this send intent. The loop below pins the
                // intent to the first one whose package name starts with "com.twitter.android",
                // using setClassName with that exact activity.
                List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tw,
                    PackageManager.MATCH_DEFAULT_ONLY);

                boolean resolved = false;
                for (ResolveInfo resolveInfo : resolvedInfoList) {
                    if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                        tw.setClassName(
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                        resolved = true;
                        break;
                    }
                }
                // Without a match, the send intent is replaced by a VIEW of the web tweet page.
                // That page gets the URL-encoded text and an empty url parameter, so the image is
                // not carried.
                if (!resolved) {
                    // App Twitter not found.
                    String url = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                        UrlUtils.urlEncode(content),
                        UrlUtils.urlEncode(""));
                    tw = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }

                // Analytics and the honor action run after startActivity returns, for both the app
                // route and the web fallback.
                activity.startActivity(tw);
                Analytics.getInstance()
                    .logEvent("share_to_sns",
                        Analytics.AnalyticsParams.of("twitter"));
                HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper
                    .consumeTaskAction(activity, new HonorTaskAction("share"));
                break;
            // This works like the "facebook" branch without the empty-path check. When the package
            // is not installed, a Toast is shown directly.
            case "instagram":
                if (activity.getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(mimeType);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setPackage("com.instagram.android");
                    activity.startActivity(shareIntent);
                    Analytics.getInstance().logEvent("share_to_sns",
                        Analytics.AnalyticsParams.of("instagram"));
                    HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.consumeTaskAction(activity,
                        new HonorTaskAction("share"));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.wb),
                        Toast.LENGTH_SHORT).show();
                }
                break;
            // The Uri comes from NetworkUtils.getUriForFile and the intent is wrapped in a
            // chooser, so the user picks the target. Analytics records this as "others".
            case "normal":
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType(mimeType);
                File file = new File(filePath);
                Uri uri = NetworkUtils.getUriForFile(activity, file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(shareIntent,
                    activity.getString(R.string.sz)));
                Analytics.getInstance().logEvent("share_to_sns",
                    Analytics.AnalyticsParams.of("others"));
                HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.consumeTaskAction(activity,
                    new HonorTaskAction("share"));
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the rename succeeds. A null context returns false silently, and a
     * missing id only logs. A missing temporary file or a null target shows a toast and logs, and
     * a failed rename only logs.
     */
    public boolean renameVideoFileTempToFormal(Context context, ColorFillInfo colorFillInfo) {
        if (context == null) {
            return false;
        }
        if (colorFillInfo == null || TextUtils.isEmpty(colorFillInfo.getId())) {
            LOG.error(
                "renameVideoFileTempToFormal ===> colorFillInfo == null ||TextUtils.isEmpty(colorFillInfo.getId())");
            return false;
        }
        // StoragePaths.getGeneratedVideoFile is called with true for the temporary file and false
        // for the final file of the same id.
        File tempFile = StoragePaths.getGeneratedVideoFile(context, colorFillInfo.getId(), true);
        if (tempFile == null || !tempFile.exists()) {
            AppUtils.showToast(context, context.getString(R.string.f4));
            LOG.error("renameVideoFileTempToFormal ===> tempFile == null || !tempFile.exists()");
            return false;
        }
        File videoFile = StoragePaths.getGeneratedVideoFile(context, colorFillInfo.getId(), false);
        if (videoFile == null) {
            AppUtils.showToast(context, context.getString(R.string.f4));
            LOG.error("renameVideoFileTempToFormal ===> videoFile == null");
            return false;
        }
        // File.renameTo reports failure by returning false rather than throwing, so a failure here
        // is only logged.
        boolean b = tempFile.renameTo(videoFile);
        if (b) {
            return true;
        } else {
            LOG.error("renameVideoFileTempToFormal ===> tempFile.renameTo(videoFile) error");
            return false;
        }
    }

    /**
     * activity is dereferenced at once, so it must be non-null. The analytics parameter is the
     * package name itself.
     */
    public void shareToPackage(FragmentActivity activity, String apkPackageName,
        String content) {
        PackageManager pm = activity.getPackageManager();
        if (pm.getLaunchIntentForPackage(apkPackageName) == null) {
            AppUtils.showToast(activity, activity.getString(R.string.yv));
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setPackage(apkPackageName);
        activity.startActivity(sendIntent);
        Analytics.getInstance().logEvent("share_to_sns",
            Analytics.AnalyticsParams.of(apkPackageName));
    }

    /**
     * No installed check is made here. The chooser lets the user pick any app that accepts plain
     * text, and the event is logged as "others".
     */
    public void shareText(FragmentActivity activity, String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(shareIntent,
            activity.getString(R.string.sz)));
        Analytics.getInstance()
            .logEvent("share_to_sns", Analytics.AnalyticsParams.of("others"));
    }
}
