/*
 * Routes a tap on a picture item. It logs analytics, then does one of four things: opens the
 * coloring screen directly, spends one diamond to unlock a locked picture, hands the tap to the
 * activity's openColorFill, or checks the saved drawing state on a background task. The last
 * activity passed in is kept in a static field that every later step reads, and one shared
 * controller is reached through getInstance. The fill check result reaches StateDialogListener
 * through FillCheckListener, and starting a new check cancels the previous one. After each direct
 * start, dispatchPendingEvent may post a CacheHolder event and then clears the stored source page.
 */
package app.challenge.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import app.ads.ui.RewardedColorFillActivity;
import app.billing.ProStatus;
import app.core.VideoPrefs;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.core2.analytics.Analytics;
import app.data.CacheHolder;
import app.drawinfo.store.PicDrawInfoDao;
import app.media.util.StoragePaths;
import app.ui.dialog.PictureShareFragment;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PicDrawInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ItemClickController {

    public static final Logger logger = Logger.getLogger("ItemClickController");
    /**
     * Static, so it outlives a single call: onItemClick overwrites it on every tap, and
     * showSuffixPlotDialog reads it and returns early while it is null.
     */
    public static RewardedColorFillActivity<?> currentActivity;

    @SuppressLint("StaticFieldLeak")
    public static volatile ItemClickController itemClickController;
    /**
     * Created together with this controller and attached again to each new FillCheckTask before it
     * runs.
     */
    public final FillCheckTask.FillCheckListener fillListener = new StateDialogListener(this);
    public FillCheckTask fillCheckTask;
    public ColorFillInfo selectedItem;
    /**
     * Source page of the latest tap; dispatchPendingEvent reads it and then sets it to null.
     */
    public String fromPage;

    public void onItemClick(RewardedColorFillActivity<?> activity, ColorFillInfo colorFillInfo, String fromPage) {
        currentActivity = activity;
        this.fromPage = fromPage;
        Analytics analytics = Analytics.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("item_id", colorFillInfo.getId());
        params.put("is_new", String.valueOf(colorFillInfo.isNew()));
        params.put("is_hot", String.valueOf(colorFillInfo.isHot()));
        params.put("need_unlock", String.valueOf(colorFillInfo.isNeedUnlock()));
        analytics.logEvent("click_art_item", params);

        // A total count of zero takes the open-directly path; any other count goes to the
        // saved-state check below, which needs the SVG file on disk.
        if (colorFillInfo.getTotalCount() == 0) {
            boolean isUnlocked = VideoPrefs.isVideoFeatureEnabled(currentActivity, colorFillInfo.getId());
            boolean needUnlock = colorFillInfo.isNeedUnlock();
            // Pro users open pictures that need unlocking without spending a diamond and without
            // writing the unlock flag to VideoPrefs.
            if (ProStatus.getInstance(currentActivity).isPro() && needUnlock) {
                ColorFillActivity.start(currentActivity, colorFillInfo, false, fromPage);
                dispatchPendingEvent();
            } else {
                // Only a picture that needs unlocking and has not been unlocked before costs a
                // diamond: needUnlock true and isUnlocked false give unlock true, while any other
                // pair opens directly.
                boolean unlock = !isUnlocked && needUnlock;
                if (unlock) {
                    Analytics vipAnalytics = Analytics.getInstance();
                    Map<String, String> vipParams = new HashMap<>();
                    vipParams.put("item_id", colorFillInfo.getId());
                    vipParams.put("is_new", String.valueOf(colorFillInfo.isNew()));
                    vipParams.put("is_hot", String.valueOf(colorFillInfo.isHot()));
                    vipAnalytics.logEvent("click_vip_pic_item", vipParams);
                    StatsTracker.getInstance().recordVipPicClicked(currentActivity);

                    UserAssetsManager userAssetsManager = UserAssetsManager.UserAssetsManagerHolder.INSTANCE;
                    int diamondCount = 1;
                    // Takes one diamond and commits the change; when this returns false, no unlock
                    // flag is written and the activity's own openColorFill handles the tap
                    // instead.
                    boolean isSubtracted = userAssetsManager.reducePropsCountWithCommit(currentActivity, "diamond", 1);

                    if (isSubtracted) {
                        GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink,
                                "diamond",
                                diamondCount,
                                "Art",
                                "Picture");

                        // Stores the unlock under the picture id, so the next tap reads isUnlocked
                        // as true and skips the diamond charge.
                        VideoPrefs.prefs.putBoolean(currentActivity, colorFillInfo.getId(), true);
                        ColorFillActivity.start(currentActivity, colorFillInfo, true, fromPage);
                        AppUtils.showToast(currentActivity, currentActivity.getString(R.string.iy, diamondCount));
                        dispatchPendingEvent();
                    } else {
                        // This branch does not call dispatchPendingEvent, so fromPage keeps its
                        // value.
                        currentActivity.openColorFill(colorFillInfo, fromPage);
                    }
                } else {
                    ColorFillActivity.start(currentActivity, colorFillInfo, false, fromPage);
                    dispatchPendingEvent();
                }
            }
        } else if (currentActivity != null) {
            this.selectedItem = colorFillInfo;
            // Without an SVG file nothing happens on this path: no task runs and no dialog is
            // shown.
            if (StoragePaths.getSvgFile(currentActivity,
                    selectedItem.getId())
                    .exists()) {
                logger.debug("svg file exists!");

                String picId = this.selectedItem.getId();
                // Any earlier check is cancelled and detached first, so only the newest tap's
                // result reaches the listener.
                cancelFillCheck();
                this.fillCheckTask = new FillCheckTask(currentActivity, picId, fromPage);
                fillCheckTask.listener = fillListener;
                TaskExecutor.execute(fillCheckTask);
            }
        }
    }

    /**
     * Does nothing when no task has been started. Cancelling with interruption allowed and
     * clearing the listener together stop an older task from reporting, since onPostExecute also
     * requires a non-null listener.
     */
    public void cancelFillCheck() {
        if (fillCheckTask != null) {
            fillCheckTask.cancel(true);
            fillCheckTask.listener = null;
        }
    }

    /**
     * Looks up the stored drawing record for one picture off the main thread and reports whether
     * its fill is finished.
     */
    static class FillCheckTask extends AsyncTask<Void, Void, Boolean> {

        @SuppressLint("StaticFieldLeak")
        public final Context context;
        public final String picId;
        public final String fromPage;
        public FillCheckListener listener;

        public FillCheckTask(Context context, String picId, String fromPage) {
            this.context = context;
            this.picId = picId;
            this.fromPage = fromPage;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            PicDrawInfoDao dao = new PicDrawInfoDao(context);
            PicDrawInfo fillInfo = dao.findBySourceId(picId);

            if (fillInfo != null) {
                return fillInfo.isFillFinished();
            }

            // No stored record for the picture gives null, which onPostExecute logs as an error
            // and does not forward.
            return null;
        }

        @Override
        public void onPostExecute(Boolean isFilled) {
            // The listener is cast to StateDialogListener, so any other FillCheckListener
            // implementation throws here.
            if (isFilled != null && listener != null) {
                ((StateDialogListener) listener).onStateAction(picId, isFilled, fromPage);
            } else {
                logger.error("check isFinished get null or listener is null");
            }
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so onStateDismissed is called before
            // the lookup starts.
            if (listener != null) {
                ((StateDialogListener) listener).onStateDismissed();
            }
        }

        public interface FillCheckListener {
            void onStateAction(String pictureId, boolean fromFinish, String source);

            void onStateDismissed();
        }
    }

    /**
     * Shows the share fragment for a picture on the current activity, at most once at a time: the
     * tag lookup returns early when a fragment with that tag is already attached.
     * fromChallengeList selects mode 2, otherwise mode 1.
     */
    public final void showSuffixPlotDialog(final boolean fromChallengeList,
                                           final ColorFillInfo colorFillInfo,
                                           final String in,
                                           final String names) {
        final FragmentActivity activity = currentActivity;
        if(activity == null){
            return;
        }
        if(activity.getSupportFragmentManager().findFragmentByTag("ChallengeSuffixPlotDialogFragment") != null){
            return;
        }
        final PictureShareFragment dialog = PictureShareFragment.newInstance(
                fromChallengeList? 2 : 1,
                colorFillInfo, null, in, names);
        if(dialog.isAdded()) {
            return;
        }
        dialog.showDialog(currentActivity, "ChallengeSuffixPlotDialogFragment");
    }

    /**
     * Double-checked locking: the outer check skips the lock after the first call, and the inner
     * check keeps two racing threads from both creating an instance.
     */
    public static ItemClickController getInstance() {
        if (itemClickController == null) {
            synchronized (ItemClickController.class) {
                if (itemClickController == null) {
                    itemClickController = new ItemClickController();
                }
            }
        }
        return itemClickController;
    }

    /**
     * Called after each direct ColorFillActivity start. Calling equals on the literal lets a null
     * fromPage skip the post instead of throwing.
     */
    public final void dispatchPendingEvent() {
        if ("jigsaw_complete".equals(fromPage)) {
            EventBus.getDefault().post(new CacheHolder());
        }
        fromPage = null;
    }
}
