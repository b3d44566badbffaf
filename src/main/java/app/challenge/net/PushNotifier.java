/*
 * Turns push payloads into Android notifications or a floating overlay banner. handleCustomAction
 * reads custom_action_type and dispatches on it. daily_new_pic derives image URLs, builds a
 * ColorFillInfo and shows a custom-layout notification. daily_recall fills and adds an overlay
 * view through FloatingWindowController when the permission and interval checks pass.
 * wake_paintist shows an add-point or continue-painting notification. Images are either downloaded
 * and cached on a background thread and then posted to the main looper, or loaded by Glide into
 * NotificationTarget after posting; every notification uses id 100, so each replaces the one
 * showing.
 */
package app.challenge.net;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.NotificationTarget;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PicDrawInfo;

import app.core.UserProfilePrefs;
import app.media.util.BackgroundExecutor;
import app.config2.ConfigKey;
import app.config2.RemoteConfigBase;

import app.core.MainPrefs;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.drawinfo.store.PicDrawInfoDao;
import app.media.util.DownloadUtils;
import app.media.util.StoragePaths;
import app.ads.util.AndroidUtils;
import app.config2.RemoteConfigInitializer;
import app.core2.Logger;
import app.core2.analytics.Analytics;

import java.io.File;
import java.util.Random;

import org.json.JSONObject;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class PushNotifier {
    /**
     * Static, so it is shared by all instances; payload fields and cache paths are written here as
     * info entries.
     */
    public static final Logger log = Logger.getLogger(Logger.forName(""));

    /**
     * Main-looper handler created lazily inside the background download tasks. Each task clears
     * its queued posts before adding its own.
     */
    public DelayHandler mainHandler;
    public Context context;
    /**
     * Glide targets for the logo and background image views. Each URL-based show call replaces the
     * reference, and the target re-posts the notification under its id when the bitmap arrives.
     */
    public NotificationTarget bigPictureTarget;
    public NotificationTarget backgroundTarget;

    /**
     * Keeps the application context, so the instance can outlive the caller's activity or service
     * and still reach system services and resources.
     */
    public PushNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Dispatches on custom_action_type; an empty or unlisted type does nothing. The id argument is
     * the push id put into the tap and dismiss intents, not the notification id.
     */
    public final void handleCustomAction(String id, JSONObject json) {
        String type = json.optString("custom_action_type");
        if (TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            /**
             * 每日新图推送
             */
            case "daily_new_pic":
                // All three branches read their parameters from the action_info object and skip
                // silently when it is missing.
                JSONObject dailyNewPicJson = json.optJSONObject("action_info");
                if (dailyNewPicJson != null) {
                    String title = dailyNewPicJson.optString("title");
                    String content = dailyNewPicJson.optString("content");
                    String id1 = dailyNewPicJson.optString("source_id");
                    boolean hasBackground = dailyNewPicJson.optBoolean("has_background");
                    int type1 = dailyNewPicJson.optInt("source_type");
                    String baseUrl = dailyNewPicJson.optString("source_url_base");
                    boolean onlyBackgroundImage = dailyNewPicJson.optBoolean("is_only_background_image");
                    String bannerBackgroundImgUrl = dailyNewPicJson.optString("banner_background_img_url");
                    String pushCategory = dailyNewPicJson.optString("picture_module");

                    log.info("{\n[title:" + title +
                            "],\n[content:" + content + id1 +
                            "],\n[type:" + type1 +
                            "],\n[baseUrl:" + baseUrl +
                            "\n],\n[pictureCategory:" + pushCategory +
                            "\n"
                    );

                    // Without both source_id and source_url_base no URLs can be derived, so
                    // nothing is shown. Example: base "B" and id "42" give "B/42.svg" and
                    // "B/42_draft.png", and with has_background also "B/42_background.png".
                    if (!TextUtils.isEmpty(id1) && !TextUtils.isEmpty(baseUrl)) {
                        String svgUrl = baseUrl + "/" + id1 + ".svg";
                        String draftPngUrl = baseUrl + "/" + id1 + "_draft.png";
                        String notifiBackgroundImgUrl = hasBackground ? baseUrl + "/" + id1 + "_background.png" : null;
                        // Background-only mode swaps in the banner URL and blanks the text; an
                        // empty banner URL then loads no background. Otherwise an empty title
                        // falls back to the app name.
                        if (onlyBackgroundImage) {
                            notifiBackgroundImgUrl = bannerBackgroundImgUrl;
                            title = "";
                            content = "";
                        } else {
                            title = TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title;
                        }
                        // Only source_type 1 gets a bottom image URL ("B/42_bottom.png" in the
                        // example above); other types pass null.
                        String bottomUrl = type1 == 1 ? baseUrl + "/" + id1 + "_bottom.png" : null;
                        ColorFillInfo data = new ColorFillInfo(id1, type1, draftPngUrl, svgUrl, bottomUrl);

                        if (TextUtils.isEmpty(pushCategory)) {
                            pushCategory = "daily";
                        }

                        // The preference defaults to true: images are downloaded and decoded
                        // before the notification is posted, so it appears complete in one step.
                        // When false, the notification is posted at once and Glide fills the
                        // images in afterwards.
                        if (MainPrefs.prefs.getBoolean(context, "should_first_download_push_image", true)) {
                            // Copies into final locals so the background lambda can capture them;
                            // content1 gets its bitmaps inside the task before it is handed to the
                            // main thread.
                            final ColorFillInfo data1 = data;
                            final ImageContent content1 = new ImageContent(title,
                                    content,
                                    onlyBackgroundImage,
                                    null,
                                    null
                            );
                            final String id2 = id;
                            final String finalPushCategory = pushCategory;

                            final String finalDraftPngUrl = draftPngUrl;
                            final boolean finalOnlyBackgroundImage = onlyBackgroundImage;
                            final String finalNotifiBackgroundImgUrl = notifiBackgroundImgUrl;

                            // Runs off the main thread because loadCachedBitmap may block on a
                            // network download; the show call is then posted back onto the main
                            // looper.
                            BackgroundExecutor.execute(() -> {
                                if (mainHandler == null) {
                                    mainHandler = new DelayHandler(Looper.getMainLooper());
                                } else {
                                    // Drops show calls still queued on the handler from earlier
                                    // pushes before this task queues its own.
                                    mainHandler.removeCallbacksAndMessages(null);
                                }

                                if (!finalOnlyBackgroundImage) {
                                    // The draft PNG serves as the logo except in background-only
                                    // mode. A failed download leaves the bitmap null, and the logo
                                    // view keeps its layout default.
                                    content1.logoBitmap = loadCachedBitmap(finalDraftPngUrl, "Logo");
                                }

                                if (!TextUtils.isEmpty(finalNotifiBackgroundImgUrl)) {
                                    content1.backgroundBitmap = loadCachedBitmap(finalNotifiBackgroundImgUrl, "Background");
                                }

                                mainHandler.post(() -> {
                                    showContentNotification(id2, data1, content1, finalPushCategory);
                                });
                            });
                        } else {
                            // Carries URLs instead of bitmaps; showContentNotification starts the
                            // Glide loads after posting.
                            ContentInfo content1 = new UrlContent(title,
                                    content,
                                    onlyBackgroundImage,
                                    draftPngUrl,
                                    notifiBackgroundImgUrl
                            );
                            String category2 = pushCategory;
                            showContentNotification(id, data, content1, category2);
                        }
                    }
                }
                break;

            case "daily_recall":
                JSONObject recallJson = json.optJSONObject("action_info");
                if (recallJson != null) {
                    FloatingWindowController recallManager = FloatingWindowController.getInstance();
                    String finalRecallJsonStr = recallJson.toString();
                    Context finalContext1 = context;
                    // Without overlay permission the recall banner is skipped and only a log entry
                    // is written.
                    boolean canShowOverlay = recallManager.canShowOverlay(finalContext1);
                    if (canShowOverlay) {
                        long lastAppUsageTime = UserProfilePrefs.prefs.getLong(finalContext1, "last_app_usage_time", 0L);
                        long lastRecallShowTime = UserProfilePrefs.prefs.getLong(finalContext1, "last_recall_show_time", 0L);

                        // 显示间隔天数（默认 2 天）
                        long current = AppUtils.startOfDay(System.currentTimeMillis());

                        RemoteConfigBase helper = RemoteConfigInitializer.getInstance();
                        ConfigKey key = helper.createSimpleKey("app_RecallShowInterval");
                        long recallShowIntervalDays = helper.getLong(key, 2);
                        // The interval comes from remote config in days, default 2, and converts
                        // to 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms. A recall last shown at the
                        // start of the day two days back differs by exactly that amount and fails
                        // the check; three days back passes.
                        long recallShowIntervalMs = recallShowIntervalDays * 24 * 60 * 60 * 1000;
                        boolean useAppIntervalDays = (current - lastAppUsageTime) > recallShowIntervalMs;
                        boolean recallShowIntervalDays1 = (current - lastRecallShowTime) > recallShowIntervalMs;
                        // Both the last app use and the last recall show must be older than the
                        // interval. Missing prefs read as 0, so a first run passes both checks.
                        boolean localMatch = useAppIntervalDays && recallShowIntervalDays1;
                        if (!localMatch) {
                            FloatingWindowController.logger.info("not match show float window local condition, skip this daily recall show");
                            return;
                        }

                        // The overlay view is inflated once and kept on the controller, so later
                        // recalls rebind the same child views.
                        if (recallManager.floatingView == null) {
                            recallManager.floatingView = LayoutInflater.from(finalContext1).inflate(R.layout.f3, null);
                        }
                        AppCompatImageView ivCloseFloating = recallManager.floatingView.findViewById(R.id.lo);
                        AppCompatTextView bannerTitle = recallManager.floatingView.findViewById(R.id.a5_);
                        AppCompatTextView bannerSubTitle = recallManager.floatingView.findViewById(R.id.a55);
                        AppCompatImageView bannerImg = recallManager.floatingView.findViewById(R.id.lr);
                        AppCompatTextView bannerAction = recallManager.floatingView.findViewById(R.id.a56);

                        // 解析Json
                        FloatingWindowController.FloatingWindowInfo info = recallManager.parseFloatingWindowInfo(finalRecallJsonStr);
                        // Parsing the action_info JSON text can yield null; the view then stays
                        // inflated but is never added to the window.
                        if (info == null) {
                            FloatingWindowController.logger.warn("showFloatingWindow ===> info == null");
                            return;
                        }

                        // close
                        ivCloseFloating.setOnClickListener((v) -> recallManager.onCloseClicked(v));

                        // title & sub title
                        String title = TextUtils.isEmpty(info.title)
                                ? finalContext1.getString(R.string.ww)
                                : info.title;
                        // Like the title above, an empty content falls back to a string resource.
                        String subTitle = TextUtils.isEmpty(info.content) ? finalContext1.getString(R.string.wv) : info.content;

                        bannerTitle.setText(title);
                        bannerSubTitle.setText(subTitle);

                        // Glide uses the same drawable as placeholder and error image, so the
                        // banner image view is not left blank while loading or on failure.
                        Glide.with(finalContext1)
                                .asBitmap()
                                .load(info.draftPngUrl)
                                .placeholder(R.drawable.gh)
                                .error(R.drawable.gh)
                                .into(bannerImg);

                        // The action button hands the original JSON text and the clicked view to
                        // the controller.
                        bannerAction.setOnClickListener(v -> recallManager.showFloatingWindow(finalContext1, finalRecallJsonStr, v));

                        // API 26 and above require TYPE_APPLICATION_OVERLAY for app overlays;
                        // older releases use TYPE_PHONE.
                        int type2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE;

                        int height = AndroidUtils.dipToPx(finalContext1, 192F);

                        // Full width, 192 dp tall and pinned to the top. FLAG_NOT_FOCUSABLE leaves
                        // key input with whatever is underneath.
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                height,
                                type2,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT
                        );

                        params.gravity = Gravity.TOP;

                        if (recallManager.windowManager == null) {
                            recallManager.windowManager = (WindowManager) finalContext1.getSystemService(Context.WINDOW_SERVICE);
                        }

                        // The view is only added, animated and the show event logged when the
                        // window service is available. The dismiss timer and the show-time record
                        // below run either way.
                        if (recallManager.windowManager != null) {
                            recallManager.windowManager.addView(recallManager.floatingView, params);

                            // Animates 0 to 1 over 600 ms with overshoot; each frame goes to the
                            // controller's scaleFloatingView.
                            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                            animator.setDuration(600);
                            animator.addUpdateListener(recallManager::scaleFloatingView);
                            animator.setInterpolator(new OvershootInterpolator());
                            animator.start();

                            Analytics.getInstance().logEvent("floating_window_show", null);
                        }

                        // Clearing the handler cancels an earlier recall's pending dismiss, so it
                        // cannot close this banner early.
                        if (recallManager.handler == null) {
                            recallManager.handler = new FloatingWindowController.WindowHandler();
                        } else {
                            recallManager.handler.removeCallbacksAndMessages(null);
                        }

                        RemoteConfigBase helper1 = RemoteConfigInitializer.getInstance();
                        ConfigKey key1 = helper1.createSimpleKey("app_DismissFloatingWindowDelay");
                        // The auto-dismiss delay comes from remote config in seconds, default 15,
                        // so dismiss runs 15,000 ms after the show.
                        long delaySecond = helper1.getLong(key1, 15);
                        recallManager.handler.postDelayed(() -> recallManager.dismiss(), delaySecond * 1000);

                        // Stores the start of today, the same day-aligned form as the value
                        // compared against the interval above.
                        UserProfilePrefs.setLastRecallShowTime(finalContext1, AppUtils.startOfDay(System.currentTimeMillis()));
                    } else {
                        FloatingWindowController.logger.info("failed to show top window due to no float window permission");
                    }
                }

                break;

            /**
             * 唤醒绘画姬进行推送
             */
            case "wake_paintist":
                JSONObject wakePaintistJson = json.optJSONObject("action_info");
                if (wakePaintistJson != null) {
                    String wake_type = wakePaintistJson.optString("wake_type");
                    boolean onlyBackgroundImage = wakePaintistJson.optBoolean("is_only_background_image");
                    String bannerBackgroundImgUrl = wakePaintistJson.optString("banner_background_img_url");

                    log.info("[type:" + wake_type + "]\n");

                    // An empty wake_type shows nothing.
                    if (TextUtils.isEmpty(wake_type)) {
                        return;
                    }

                    switch (wake_type) {
                        case "random":
                            // Seeded with the current time, nextInt(2) yields 0 or 1. On 0 the
                            // add-point notification is shown; on 1 continue-painting is shown
                            // when an unfinished drawing exists.
                            int random = new Random(System.currentTimeMillis()).nextInt(2);
                            if (random == 0) {
                                showAddPointNotification(id, onlyBackgroundImage, bannerBackgroundImgUrl);
                            } else {
                                PicDrawInfoDao dao = new PicDrawInfoDao(context);
                                PicDrawInfo info = dao.loadLatestUnfinished();
                                // 不存在未完成进度作品
                                if (info == null) {
                                    // No unfinished drawing to continue, so this falls back to
                                    // add-point.
                                    showAddPointNotification(id, onlyBackgroundImage, bannerBackgroundImgUrl);
                                } else {
                                    showPaintContinueNotification(id, info, onlyBackgroundImage, bannerBackgroundImgUrl);
                                }
                            }
                            break;

                        case "add_point":
                            showAddPointNotification(id, onlyBackgroundImage, bannerBackgroundImgUrl);
                            break;

                        case "paint_continue":
                            // The DAO lookup runs on the calling thread. As in the random branch,
                            // a missing unfinished drawing falls back to add-point.
                            PicDrawInfoDao dao = new PicDrawInfoDao(context);
                            PicDrawInfo info = dao.loadLatestUnfinished();
                            if (info == null) {
                                showAddPointNotification(id, onlyBackgroundImage, bannerBackgroundImgUrl);
                            } else {
                                showPaintContinueNotification(id, info, onlyBackgroundImage, bannerBackgroundImgUrl);
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Returns a decoded bitmap for a URL from a file cache, downloading it first when missing.
     * Returns null when the URL has no '/', the folder cannot be created, the download fails or
     * decoding fails. It blocks on the network, so callers run it off the main thread.
     */
    public final Bitmap loadCachedBitmap(String urlStr, String type) {
        // Prefers app-specific external storage and falls back to the internal cache dir when that
        // is unavailable.
        File cacheFolder = context.getExternalFilesDir(null);
        String path = cacheFolder == null ? context.getCacheDir().toString() : cacheFolder.toString();
        path = path + File.separator + "push_cache";
        File cacheDir = new File(path);
        int index = urlStr.lastIndexOf("/");
        if (index == -1) return null;

        // The file name is the last URL segment, so within one type folder two URLs ending in the
        // same segment share one cached file. A cached file is reused with no expiry check.
        String name = urlStr.substring(index);
        path = cacheDir.getAbsolutePath() + File.separator + "Push";
        // The callers pass "Logo" or "Background" as type, which gives separate folders under
        // push_cache/Push.
        path = path + File.separator + type;
        File imageDir = new File(path);
        if (!imageDir.exists()) {
            if (!imageDir.mkdirs()) return null;
        }

        File file = new File(imageDir.getAbsolutePath() + File.separator + name);
        log.info("Bitmap cache file: " + file.getAbsolutePath());

        Bitmap bitmap = null;
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            // Decodes only after a successful download that left a file behind; content that is
            // not an image makes decodeFile return null.
            if (DownloadUtils.downloadFile(urlStr, file, 4000)) {
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }
        }

        return bitmap;
    }

    /**
     * Builds the daily-new-picture notification on a custom layout used for both the collapsed and
     * expanded views. ImageContent bitmaps are set before posting. UrlContent images are requested
     * from Glide after posting and arrive through NotificationTarget re-posts.
     */
    public final void showContentNotification(String id, ColorFillInfo data, ContentInfo info, String pushCategory) {
        // Sends a broadcast with no action, limited to this package, before building; the
        // add-point and continue-painting paths do the same.
        Intent countIntent = new Intent();
        countIntent.setPackage(context.getPackageName());
        context.sendBroadcast(countIntent);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.gp);

        String title = info.title;
        String content = info.content;
        // Background-only mode clears both text views and puts a bundled drawable in the
        // background view; a downloaded background bitmap set below overrides it.
        if (info.onlyBackgroundImage) {
            remoteViews.setTextViewText(R.id.a9g, null);
            remoteViews.setTextViewText(R.id.a3x, null);

            remoteViews.setImageViewResource(R.id.k2, R.drawable.xj);
        } else {
            remoteViews.setTextViewText(R.id.a9g, title);
            remoteViews.setTextViewText(R.id.a3x, content);
        }

        if (info instanceof ImageContent) {
            ImageContent content1 = (ImageContent) info;
            Bitmap logoBitmap = content1.logoBitmap;
            Bitmap backgroundBitmap = content1.backgroundBitmap;
            if (logoBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.n3, logoBitmap);
            }

            if (backgroundBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.k2, backgroundBitmap);
            }
        }

        // Channel id and name are the same constant string; the channel is created with high
        // importance on API 26+.
        String channelId = "message daily new";

        String contentTitle = "message daily new";

        createNotificationChannel(channelId, contentTitle);

        PendingIntent deletePendingIntent;
        // When this preference is true, dismissing the notification sends the same open broadcast
        // as tapping it, picture module included; otherwise a delete broadcast is sent.
        if (MainPrefs.prefs.getBoolean(context, "should_use_fake_push_delete_action", false)) {
            deletePendingIntent = createOpenPendingIntent(id, data, "action_jump_daily_new", pushCategory);
        } else {
            deletePendingIntent = createDeletePendingIntent(id, data, "action_jump_daily_new");
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        mBuilder.setSmallIcon(R.drawable.vs);
        mBuilder.setCustomContentView(remoteViews);
        mBuilder.setCustomBigContentView(remoteViews);
        mBuilder.setContentIntent(createOpenPendingIntent(id, data, "action_jump_daily_new", pushCategory));
        mBuilder.setDeleteIntent(deletePendingIntent);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = mBuilder.build();
        // All notifications in this class share the fixed id 100, so a new one replaces whichever
        // is showing, and the Glide targets re-notify under the same id.
        final int notifyId = 100;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notifyId, notification);
        }

        if (info instanceof UrlContent) {
            UrlContent urlContent = (UrlContent) info;
            // The logo is fetched only when text mode is shown; the background is fetched whenever
            // a URL is present.
            if (!info.onlyBackgroundImage) {
                if (!TextUtils.isEmpty(urlContent.logoUrl)) {
                    bigPictureTarget = new NotificationTarget(context, R.id.n3, remoteViews, notification, notifyId);
                    ImageRequestBuilder<Bitmap> requestBuilder = AppUtils.getHelper(context).asBitmap();
                    requestBuilder.load(Uri.parse(urlContent.logoUrl));
                    requestBuilder.into(bigPictureTarget);
                }
            }

            if (!TextUtils.isEmpty(urlContent.backgroundUrl)) {
                backgroundTarget = new NotificationTarget(context, R.id.k2, remoteViews, notification, notifyId);
                ImageRequestBuilder<Bitmap> requestBuilder = AppUtils.getHelper(context).asBitmap();
                requestBuilder.load(Uri.parse(urlContent.backgroundUrl));
                requestBuilder.into(backgroundTarget);
            }
        }
    }

    /**
     * Does nothing below API 26, where channels do not exist. Creating a channel that already
     * exists is allowed, so each show call can call this first.
     */
    public final void createNotificationChannel(String channelId, String contentTitle) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }

            manager.createNotificationChannel(new NotificationChannel(channelId, contentTitle, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Plain Handler bound to the looper it is given; both construction sites pass the main looper.
     */
    private static class DelayHandler extends Handler {
        public DelayHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * Text and mode shared by the two payload kinds. The subclasses add either bitmaps ready to
     * set or URLs to load later.
     */
    private static abstract class ContentInfo {
        public String title;
        public String content;
        public boolean onlyBackgroundImage;

        public ContentInfo(String title, String content, boolean onlyBackgroundImage) {
            this.title = title;
            this.content = content;

            this.onlyBackgroundImage = onlyBackgroundImage;
        }
    }

    /**
     * Payload whose images are URLs. The notification is posted at once and the images are filled
     * in by Glide through NotificationTarget.
     */
    private static class UrlContent extends ContentInfo {
        public String logoUrl;
        public String backgroundUrl;

        public UrlContent(String title, String content, boolean onlyBackgroundImage,
                          String logoUrl, String backgroundUrl) {
            super(title, content, onlyBackgroundImage);

            this.title = title;
            this.content = content;

            this.logoUrl = logoUrl;
            this.backgroundUrl = backgroundUrl;

            this.onlyBackgroundImage = onlyBackgroundImage;
        }
    }

    /**
     * Payload with bitmaps already decoded on the background thread; a null bitmap leaves the
     * layout default in place.
     */
    private static class ImageContent extends ContentInfo {
        public Bitmap logoBitmap = null;
        public Bitmap backgroundBitmap = null;

        public ImageContent(String title, String content, boolean onlyBackgroundImage,
                            Bitmap logoBitmap, Bitmap backgroundBitmap) {
            super(title, content, onlyBackgroundImage);

            this.title = title;
            this.content = content;

            this.logoBitmap = logoBitmap;
            this.backgroundBitmap = backgroundBitmap;
        }
    }

    /**
     * Shows the add-point notification. A background-only push with a banner URL uses the custom
     * layout through showAddPointWithContent, either after downloading the image or with the URL
     * loaded later. Every other case posts a standard title-and-text notification without a custom
     * view.
     */
    public final void showAddPointNotification(String id, boolean onlyBackgroundImage, String bannerBackgroundImgUrl) {
        log.info("add point ===>");
        String title = context.getString(R.string.an);
        String content = context.getString(R.string.am);

        // Background-only mode without a banner URL falls through to the standard notification.
        if (onlyBackgroundImage && !TextUtils.isEmpty(bannerBackgroundImgUrl)) {
            if (MainPrefs.prefs.getBoolean(context, "should_first_download_push_image", true)) {
                BackgroundExecutor.execute(() -> {
                    if (mainHandler == null) {
                        mainHandler = new DelayHandler(Looper.getMainLooper());
                    } else {
                        mainHandler.removeCallbacksAndMessages(null);
                    }

                    Bitmap backgroundBitmap = null;
                    if (!TextUtils.isEmpty(bannerBackgroundImgUrl)) {
                        backgroundBitmap = loadCachedBitmap(bannerBackgroundImgUrl, "Background");
                    }

                    ImageContent content1 = new ImageContent(title,
                            content,
                            onlyBackgroundImage,
                            null,
                            backgroundBitmap
                    );

                    // Hands the decoded background to the main looper. The title and content are
                    // carried along, but showAddPointWithContent hides the text in this mode.
                    mainHandler.post(() -> showAddPointWithContent(id, content1));
                });
            } else {
                ContentInfo content1 = new UrlContent(title,
                        content,
                        onlyBackgroundImage,
                        null,
                        bannerBackgroundImgUrl
                );
                showAddPointWithContent(id, content1);
            }
        } else {
            Intent countIntent = new Intent();
            countIntent.setPackage(context.getPackageName());
            context.sendBroadcast(countIntent);

            String channelId = "message add point";
            String contentTitle = "message add point";
            createNotificationChannel(channelId, contentTitle);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
            mBuilder.setSmallIcon(R.drawable.vs);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(content);
            // No ColorFillInfo or picture module is attached to add-point intents.
            mBuilder.setContentIntent(createOpenPendingIntent(id, null, "action_jump_add_point", null));
            PendingIntent deletePendingIntent = createDeletePendingIntent(id, null, "action_jump_add_point");
            mBuilder.setDeleteIntent(deletePendingIntent);

            mBuilder.setAutoCancel(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

            Notification notification = mBuilder.build();
            final int notifyId = 100;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(notifyId, notification);
            }
        }
    }

    /**
     * Posts the add-point custom-layout notification. In background-only mode the text is hidden
     * and a bundled drawable fills the background, which a bitmap or a later Glide load then
     * replaces.
     */
    public final void showAddPointWithContent(String id, ContentInfo info) {
        log.info("add point ===>");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.gp);

        String channelId = "message add point";
        String contentTitle = "message add point";

        createNotificationChannel(channelId, contentTitle);

        if (info.onlyBackgroundImage) {
            remoteViews.setTextViewText(R.id.a9g, null);
            remoteViews.setTextViewText(R.id.a3x, null);

            remoteViews.setImageViewResource(R.id.k2, R.drawable.xk);
        } else {
            String title = info.title;
            String content = info.content;
            remoteViews.setTextViewText(R.id.a9g, title);
            remoteViews.setTextViewText(R.id.a3x, content);
        }

        if (info instanceof ImageContent) {
            ImageContent imageContent = (ImageContent) info;
            Bitmap backgroundBitmap = imageContent.backgroundBitmap;
            if (backgroundBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.k2, backgroundBitmap);
            }
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        mBuilder.setSmallIcon(R.drawable.vs);
        mBuilder.setCustomContentView(remoteViews);
        mBuilder.setCustomBigContentView(remoteViews);
        mBuilder.setContentIntent(createOpenPendingIntent(id, null, "action_jump_add_point", null));
        PendingIntent deletePendingIntent = createDeletePendingIntent(id, null, "action_jump_add_point");
        mBuilder.setDeleteIntent(deletePendingIntent);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = mBuilder.build();
        final int notifyId = 100;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notifyId, notification);
        }

        if (info instanceof UrlContent) {
            UrlContent urlContent = (UrlContent) info;
            if (!TextUtils.isEmpty(urlContent.backgroundUrl)) {
                String bannerBackgroundImgUrl = urlContent.backgroundUrl;
                log.info("notifiBackgroundImgUrl: " + bannerBackgroundImgUrl);
                backgroundTarget = new NotificationTarget(context, R.id.k2, remoteViews, notification, notifyId);
                ImageRequestBuilder<Bitmap> requestBuilder = AppUtils.getHelper(context).asBitmap();
                requestBuilder.load(Uri.parse(bannerBackgroundImgUrl));
                requestBuilder.into(backgroundTarget);
            }
        }
    }

    /**
     * Shows a continue-painting notification for an unfinished drawing; null info shows nothing.
     * The logo comes from the drawing's local progress file via StoragePaths, and the background
     * from imageUrl when one is given.
     */
    public final void showPaintContinueNotification(String id, PicDrawInfo info, boolean onlyBackgroundImage, String imageUrl) {
        if (info == null) return;

        String colorFillId = info.getId();
        int sourceFrom = info.getSourceType();
        boolean hasLock = info.isSourceLock();
        log.info("paint continue ===>");
        // A ColorFillInfo built from the id, source type and lock flag goes into both the tap and
        // the dismiss intents.
        ColorFillInfo data = new ColorFillInfo(colorFillId, sourceFrom, hasLock);

        Intent countIntent = new Intent();
        countIntent.setPackage(context.getPackageName());
        context.sendBroadcast(countIntent);

        int picCount;
        String pictureTopic;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.gp);

        if (!onlyBackgroundImage) {
            String title = context.getString(R.string.pt);

            int[] msgArray = new int[]{
                    R.string.pr, R.string.ps
            };

            // A random index of 0 or 1 picks one of two message resources; picCount holds that
            // index, not a count.
            picCount = new Random(System.currentTimeMillis()).nextInt(2);
            String content = context.getString(msgArray[picCount]);

            // An empty resolved message aborts before any notification is posted.
            if (TextUtils.isEmpty(content)) return;

            remoteViews.setTextViewText(R.id.a9g, TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title);
            remoteViews.setTextViewText(R.id.a3x, content);
        }

        // In background-only mode the text views keep their layout defaults, since the block above
        // was skipped.
        pictureTopic = "message paint continue";
        String channelId = "message paint continue";

        createNotificationChannel(channelId, pictureTopic);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        mBuilder.setSmallIcon(R.drawable.vs);
        mBuilder.setCustomContentView(remoteViews);
        mBuilder.setCustomBigContentView(remoteViews);
        mBuilder.setContentIntent(createOpenPendingIntent(id, data, "action_jump_paint_continue", null));
        PendingIntent deletePendingIntent = createDeletePendingIntent(id, data, "action_jump_paint_continue");
        mBuilder.setDeleteIntent(deletePendingIntent);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setColor(Color.WHITE);
        Notification notification = mBuilder.build();
        final int notifyId = 100;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notifyId, notification);
        }
        if (!onlyBackgroundImage) {
            // The logo load from the local progress file happens only in text mode.
            bigPictureTarget = new NotificationTarget(context, R.id.n3, remoteViews, notification, notifyId);
            RequestBuilder<Bitmap> requestBuilder = AppUtils.getHelper(context).asBitmap();
            requestBuilder.load(StoragePaths.getProgressFile(context, colorFillId));
            requestBuilder.into(bigPictureTarget);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            backgroundTarget = new NotificationTarget(context, R.id.k2, remoteViews, notification, notifyId);
            ImageRequestBuilder<Bitmap> requestBuilder = AppUtils.getHelper(context).asBitmap();
            requestBuilder.load(Uri.parse(imageUrl));
            requestBuilder.into(backgroundTarget);

        }
    }

    /**
     * Builds the tap broadcast with the OPEN action string, delivered only inside this package.
     * picture_module is added only when non-empty.
     */
    public final PendingIntent createOpenPendingIntent(String id, ColorFillInfo info, String action, String pushCategory) {
        Intent intent = new Intent("com.parse.push.intent.OPEN");
        if (info != null) {
            intent.putExtra("color_fill_info", info);
        }
        intent.putExtra("custom_action_type", action);
        intent.putExtra("push_id", id);
        if (!TextUtils.isEmpty(pushCategory)) {
            intent.putExtra("picture_module", pushCategory);
        }
        intent.setPackage(context.getPackageName());
        Random rand = new Random();
        // A random request code keeps this PendingIntent apart from those made for other
        // notifications in nearly all cases, so FLAG_UPDATE_CURRENT does not rewrite their extras.
        // FLAG_IMMUTABLE states mutability, which API 31+ requires.
        int requestCode = rand.nextInt();
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Dismiss counterpart of createOpenPendingIntent: it uses the DELETE action string, carries no
     * picture module and also gets a random request code.
     */
    public final PendingIntent createDeletePendingIntent(String id, ColorFillInfo info, String action) {
        Intent intent = new Intent("com.parse.push.intent.DELETE");
        if (info != null) {
            intent.putExtra("color_fill_info", info);
        }
        intent.putExtra("custom_action_type", action);
        intent.putExtra("push_id", id);
        intent.setPackage(context.getPackageName());
        Random rand = new Random();
        int requestCode = rand.nextInt();
        return PendingIntent.getBroadcast(
                context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
