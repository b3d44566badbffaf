/*
 * Shows a full-screen, non-cancelable dialog after a jigsaw piece is finished. onViewCreated reads
 * the picture id from the arguments, finds its group and runs PicListTask off the main thread to
 * load each piece's fill progress. refreshPictures then counts the finished pieces, picks the
 * first unfinished one as nextPicture, and shows either a composed whole-picture preview or a
 * two-column grid of pieces. onClick routes the next, like, download, share and watermark buttons.
 * Download and share each keep one ShareImageTask field, canceled before it is replaced and again
 * in onDestroyView, and the unlocked flag set by a reward ad is passed into new tasks.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.JigsawGroupItemInfo;
import com.rennonix.paintist.main.model.PicDrawInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.ads.ui.RewardedColorFillActivity;
import app.challenge.net.ItemClickController;
import app.challenge.net.JigsawManager;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.core2.analytics.Analytics;
import app.core2.permission.helper.PermissionHelper;
import app.data.CacheHolder;
import app.drawinfo.store.PicDrawInfoDao;
import app.media.util.StoragePermissions;
import app.picture.server.DailyPictureApi;
import app.picture.server.PictureServer;
import app.share.ShareImageTask;
import app.ui.adapter.GalleryAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class JigsawCompleteDialog extends BaseRewardVideoDialog implements View.OnClickListener, ShareDialog.OnShareTargetListener {

    public static final Logger logger = Logger.forClass(JigsawCompleteDialog.class);

    /**
     * First unfinished piece found by refreshPictures. It stays null until the list loads or when
     * every piece is finished, and then the next button only closes a color fill host.
     */
    public ColorFillInfo nextPicture;
    public String pictureId;

    public ShareImageTask downloadTask;
    public ShareImageTask shareTask;
    /**
     * Set by onRewardEarned and passed as the last argument of each new ShareImageTask, so a task
     * created before the reward keeps false.
     */
    public boolean unlocked;

    public AppCompatTextView countText;
    public RecyclerView picRecycler;
    public AppCompatTextView likeText;
    public LottieAnimationView likeAnimation;
    public LottieAnimationView sparkAnimation;
    public View loadingView;
    public View removeWatermarkView;
    public View completeView;

    public PicListTask picListTask;

    public PermissionHelper permissionChecker;

    public JigsawGroupItemInfo groupInfo;

    /**
     * Both listeners are created once and attached to each new task; cancel paths set a task's
     * listener to null so a replaced task cannot report into this dialog.
     */
    public final ShareImageTask.ShareListener downloadListener = new ErrorCallback(this);

    public final ShareImageTask.ShareListener shareListener = new ShareCallback(this);

    public JigsawCompleteDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView(). While registered, any CacheHolder event closes the
        // host color fill activity.
        EventBus.getDefault().register(this);
        Analytics.getInstance().logEvent("jigsaw_show_complete_dialog", null);
        // Together with the back-key listener in onViewCreated, this keeps the dialog open until a
        // button closes the host.
        setCancelable(false);
        // Registered here and unregistered in onDestroyView().
        permissionChecker = new PermissionHelper(requireContext(), com.ironsource.sdk.mediation.R.string.app_name);
        permissionChecker.register();
        return inflater.inflate(R.layout.ca, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // This runs before super.onActivityCreated, which attaches the view to the dialog;
                // requestFeature throws if it is called after content is set.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Context context = getContext();
        if (context != null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                pictureId = arguments.getString("picture_id");
                // With an empty id, groupInfo stays null, so the task gets an empty list and the
                // dialog never counts as complete.
                if (TextUtils.isEmpty(pictureId)) {
                    logger.warn("initArguments ===> TextUtils.isEmpty(pictureId)");
                } else {
                    JigsawManager manager = JigsawManager.getInstance();
                    groupInfo = manager.findGroupByPicId(context, pictureId);
                }
            }
        }

        final ImageView closeAction = view.findViewById(R.id.ml);
        countText = view.findViewById(R.id.a66);
        picRecycler = view.findViewById(R.id.xw);
        final TextView nextAction = view.findViewById(R.id.a68);
        completeView = view.findViewById(R.id.rq);
        final View likeAction = view.findViewById(R.id.wy);
        final View downloadAction = view.findViewById(R.id.rr);
        final View shareAction = view.findViewById(R.id.rs);
        likeAnimation = view.findViewById(R.id.mm);
        likeText = view.findViewById(R.id.a6g);
        sparkAnimation = view.findViewById(R.id.qa);
        loadingView = view.findViewById(R.id.hj);
        removeWatermarkView = view.findViewById(R.id.xa);

        closeAction.setOnClickListener(this);
        nextAction.setOnClickListener(this);
        likeAction.setOnClickListener(this);
        downloadAction.setOnClickListener(this);
        shareAction.setOnClickListener(this);
        removeWatermarkView.setOnClickListener(this);

        // A null group or null piece list becomes an empty list, so the background loop has
        // nothing to read and the grid comes up empty.
        picListTask = new PicListTask(
            this,
            groupInfo == null || groupInfo.getPicItems() == null ? new ArrayList<>() : groupInfo.getPicItems());
        TaskExecutor.execute(picListTask, new Void[0]);

        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Swallow the back key so the dialog stays open
            dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                // True consumes only the back key; every other key returns false and is handled
                // normally.
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }
    }

    /**
     * Holds the dialog through a WeakReference so a pending task does not keep a destroyed dialog
     * alive; onDestroyView also cancels it.
     */
    private static class PicListTask extends AsyncTask<Void, Void, List<PicEntry>> {

        public final WeakReference<JigsawCompleteDialog> hostRef;
        public final List<ColorFillInfo> pics;

        public PicListTask(JigsawCompleteDialog dialog, List<ColorFillInfo> pics) {
            this.hostRef = new WeakReference<>(dialog);
            this.pics = pics;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (hostRef != null && hostRef.get() != null) {
                hostRef.get().setLoadingVisible(true);
            }
        }

        @Override
        public List<PicEntry> doInBackground(Void... voids) {

            if (hostRef == null || hostRef.get() == null) {
                return null;
            }

            final Context context = hostRef.get().getContext();
            if (context == null) {
                return null;
            }

            final List<PicEntry> result = new ArrayList<>();

            // One DAO serves the whole loop; lookups run here on the background thread, not on the
            // main thread.
            final PicDrawInfoDao picDrawInfoDao = new PicDrawInfoDao(context);

            for (ColorFillInfo info : pics) {

                if (info == null) {
                    continue;
                }

                if (TextUtils.isEmpty(info.getId())) {
                    continue;
                }

                boolean isFillFinished = false;
                final PicDrawInfo drawInfo = picDrawInfoDao.findBySourceId(info.getId());
                // Current count is the number of filled points and total is the record's seed
                // count; both become 0 for a piece with no draw record, such as one never opened.
                // These setters change the same ColorFillInfo objects that groupInfo holds.
                info.setCurrentCount(drawInfo == null ? 0 : drawInfo.getPointList().size());
                info.setTotalCount(drawInfo == null ? 0 : drawInfo.getTotalSeedCount());
                if (drawInfo != null && drawInfo.isFillFinished()) {
                    isFillFinished = true;
                }

                // A piece without a record, or with an unfinished one, is added with finished
                // false.
                result.add(new PicEntry(info, isFillFinished));
            }

            return result;
        }

        @Override
        public void onPostExecute(List<PicEntry> result) {
            super.onPostExecute(result);
            // After onDestroyView cancels the task, AsyncTask calls onCancelled instead of this
            // method, so refreshPictures does not run against released views.
            if (hostRef.get() != null) {
                hostRef.get().refreshPictures(result);
            }
        }
    }

    public final void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getPlacementId() {
        return "R_MainReward";
    }

    @Override
    public void onRewardAdLoaded() {
    }

    @Override
    public void onRewardEarned() {
        // Hides the watermark button; later downloads and shares pass unlocked true.
        unlocked = true;
        if (removeWatermarkView != null) {
            removeWatermarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        if (view == null) {
            return;
        }

        final int id = view.getId();

        // Closing only finishes a ColorFillActivity host; with any other host the tap does
        // nothing.
        if (id == R.id.ml) {
            finishIfColorFill();
        } else if (id == R.id.a68) {
            Analytics.getInstance().logEvent("jigsaw_start_next_picture", null);
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Opening the next piece needs both a loaded nextPicture and a
            // RewardedColorFillActivity host; otherwise it falls back to closing a color fill
            // host.
            if (nextPicture != null && activity instanceof RewardedColorFillActivity) {
                ItemClickController.getInstance().onItemClick(
                    (RewardedColorFillActivity) activity,
                    nextPicture,
                    "jigsaw_complete");
            } else {
                finishIfColorFill();
            }
        } else if (id == R.id.wy) {
            if (likeAnimation == null) {
                return;
            }
            if (TextUtils.isEmpty(pictureId)) {
                logger.warn("handleLikePictureAction ===> TextUtils.isEmpty(mPictureId)");
                return;
            }
            final Context context = getContext();
            if (context == null) {
                return;
            }
            // Toggles the like state. Selected plays R.raw.t once (repeat 0); deselected plays
            // R.raw.u in a loop, because -1 is Lottie's infinite repeat count.
            likeAnimation.setSelected(!likeAnimation.isSelected());
            likeAnimation.cancelAnimation();
            likeAnimation.setAnimation(likeAnimation.isSelected() ? R.raw.t : R.raw.u);
            likeAnimation.setRepeatCount(likeAnimation.isSelected() ? 0 : -1);
            likeAnimation.playAnimation();

            // The spark burst plays only when liking, not when unliking.
            if (sparkAnimation != null) {
                if (likeAnimation.isSelected()) {
                    sparkAnimation.cancelAnimation();
                    sparkAnimation.playAnimation();
                }
            }

            if (likeText != null) {
                likeText.setTextColor(ContextCompat.getColor(
                    context,
                    likeAnimation.isSelected() ? R.color.b9 : R.color.ba));
            }

            // The server request is sent only when the api instance exists, but the local like
            // state below is updated either way.
            DailyPictureApi dailyPictureApi = DailyPictureApi.getInstance(context);
            String likeAction = likeAnimation.isSelected() ? "add" : "remove";
            String likedPictureId = pictureId;
            PictureServer server = dailyPictureApi.api;
            if (server != null) {
                server.likePic(likeAction, likedPictureId);
            }

            AppUtils.updateLocalLike(
                context,
                pictureId,
                likeAnimation.isSelected(),
                true);
        } else if (id == R.id.rr) {
            Analytics.getInstance().logEvent("jigsaw_download_whole_picture", null);
            // Download checks MEDIA_STORAGE_PERMISSIONS, while sharing checks STORAGE_PERMISSIONS.
            // If the user denies the request, nothing is downloaded and no message is shown.
            if (permissionChecker.hasPermissions(StoragePermissions.MEDIA_STORAGE_PERMISSIONS)) {
                downloadWholePicture();
            } else {
                permissionChecker.requestPermissions(
                    StoragePermissions.MEDIA_STORAGE_PERMISSIONS,
                    (deniedPermissions, deniedPermissionsMap, allOk) -> {
                        if (allOk) {
                            downloadWholePicture();
                        }
                    }
                );
            }
        } else if (id == R.id.rs) {
            Analytics.getInstance().logEvent("jigsaw_share_whole_picture", null);
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The tag lookup keeps repeated taps from stacking a second share dialog.
            if (activity.getSupportFragmentManager().findFragmentByTag("ShareMethodDialogFragment") == null) {
                final ShareDialog shareDialog = new ShareDialog();
                shareDialog.setTargetFragment(this, 1);
                if (!shareDialog.isAdded()) {
                    shareDialog.show(getActivity(), "ShareMethodDialogFragment");
                }
            }
        } else if (id == R.id.xa) {
            Analytics.getInstance().logEvent("finish_remove_watermark", null);
            // The report falls back to the literal id "none" when no picture id was passed.
            String uuid = TextUtils.isEmpty(pictureId) ? "none" : pictureId;
            DailyPictureApi.getInstance(getContext())
                .reportRewardVideo(uuid, "challenge_finish_art", "paint");
            // A granted reward arrives through onRewardEarned, which unlocks and hides this
            // button.
            requestRewardAd("challenge_finish_art");
        }
    }

    public final void downloadWholePicture() {
        Analytics.getInstance().logEvent("ac_download", null);
        // A running download is canceled and detached first, so quick repeated taps do not deliver
        // two results.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask.listener = null;
            downloadTask = null;
        }
        List<ColorFillInfo> pictures = groupInfo == null ? new ArrayList<>() : groupInfo.getPicItems() == null ?  new ArrayList<>() : groupInfo.getPicItems();
        // Differs from shareWithChannel only in the null channel and the mode argument 1 instead
        // of 0.
        downloadTask = new ShareImageTask(
            requireActivity(),
            null,
            "",
            pictures,
            1,
            unlocked);
        downloadTask.listener = downloadListener;
        TaskExecutor.execute(downloadTask, new Void[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorFillStartNextPictureEvent(CacheHolder event) {
        // The EventBus subscription delivers this on the main thread, so finishing the activity
        // here is done on the UI thread.
        finishIfColorFill();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (permissionChecker != null) {
            permissionChecker.unregister();
        }

        // Each pending task is canceled and dropped so none of them calls back into views that no
        // longer exist.
        if (picListTask != null) {
            picListTask.cancel(true);
            picListTask = null;
        }

        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask.listener = null;
            downloadTask = null;
        }

        if (shareTask != null) {
            shareTask.cancel(true);
            shareTask.listener = null;
            shareTask = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Set in onStart, after the dialog is shown, so the window fills the screen instead of
        // keeping the default dialog size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void finishIfColorFill() {
        final Activity activity = getActivity();
        if (!(activity instanceof ColorFillActivity)) {
            return;
        }
        activity.finish();
    }

    @Override
    public void onTargetPicked(String channel) {
        // Shares run only with STORAGE_PERMISSIONS granted; a denial drops the share without
        // feedback.
        if (permissionChecker.hasPermissions(StoragePermissions.STORAGE_PERMISSIONS)) {
            shareWithChannel(channel);
        } else {
            permissionChecker.requestPermissions(
                StoragePermissions.STORAGE_PERMISSIONS,
                (deniedPermissions, deniedPermissionsMap, allOk) -> {
                    if (allOk) {
                        shareWithChannel(channel);
                    }
                });
        }
    }

    public final void shareWithChannel(String channel) {
        Analytics.getInstance().logEvent(
            "ac_share",
            Analytics.AnalyticsParams.of(channel));

        // As with downloads, a previous share task is canceled and detached before the new one
        // starts.
        if (shareTask != null) {
            shareTask.cancel(true);
            shareTask.listener = null;
            shareTask = null;
        }
        List<ColorFillInfo> pictures = groupInfo == null ? new ArrayList<>() : groupInfo.getPicItems() == null ?  new ArrayList<>() : groupInfo.getPicItems();
        shareTask = new ShareImageTask(
            requireActivity(),
            channel,
            "",
            pictures,
            0,
            unlocked);
        shareTask.listener = shareListener;
        TaskExecutor.execute(shareTask, new Void[0]);
    }

    /**
     * Runs on the main thread with the task result. Example: four pieces with getJigsawPicCount 4,
     * where the first two are finished, give finishCount 2 and nextPicture equal to the third
     * piece. The count text then shows a colored "2/4" and the grid holds four pieces. nextPicture
     * is only set while null, so a later refresh keeps the earlier choice.
     */
    private void refreshPictures(List<PicEntry> result) {
        setLoadingVisible(false);

        List<ColorFillInfo> pictures = new ArrayList<>();
        int finishCount = 0;
        for (PicEntry entry : result) {
            if (entry == null) {
                continue;
            }
            pictures.add(entry.info);
            if (PicEntry.isFinished(entry)) {
                ++finishCount;
            } else {
                if (nextPicture == null) {
                    nextPicture = entry.info;
                }
            }
        }

        if (groupInfo != null) {
            // Replaces the group's list with the non-null entries in task order, carrying the
            // progress counts set in the background.
            groupInfo.setPicItems(pictures);
        }

        // The group is complete once the finished count reaches its required count; a null group
        // is never complete.
        boolean isComplete = groupInfo != null && finishCount >= groupInfo.getJigsawPicCount();

        if (completeView != null) {
            completeView.setVisibility(isComplete ? View.VISIBLE : View.GONE);
        }

        if (removeWatermarkView != null) {
            // The watermark button appears only for a complete group; onRewardEarned hides it
            // again.
            removeWatermarkView.setVisibility(isComplete ? View.VISIBLE : View.GONE);
        }

        if (countText != null && groupInfo != null) {
            Context context = getContext();
            if (context != null) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    if (finishCount >= groupInfo.getJigsawPicCount()) {
                        countText.setText(R.string.kv);
                    } else {
                        String count = groupInfo == null ? "0/0" : finishCount + "/" + groupInfo.getJigsawPicCount();
                        String complete = getString(R.string.ix, count);
                        SpannableString colorText = new SpannableString(complete);
                        // Colors the count inside the translated sentence. If the string does not
                        // contain it verbatim, indexOf gives -1 and the text stays uncolored.
                        int s = complete.indexOf(count);
                        if (s != -1) {
                            colorText.setSpan(
                                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ba)),
                                s,
                                s + count.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        countText.setText(colorText);
                    }
                }
            }
        }

        if (picRecycler != null) {
            picRecycler.setVisibility(View.VISIBLE);
            final Context context = getContext();
            if (context != null) {
                // The raw list mixes BitmapItem and ColorFillItem entries for the same adapter.
                final List items = new ArrayList<>();

                if (isComplete) {
                    // A finished jigsaw shows the composed whole picture instead of the single pieces
                    final Context nonNullContext = getContext();
                    if (nonNullContext != null && groupInfo != null) {
                        List<ColorFillInfo> pics = groupInfo.getPicItems();
                        Bitmap bitmap = JigsawManager.getInstance().composePreview(
                            nonNullContext,
                            pics == null ? new ArrayList<>() : pics);
                        // If composing the preview returns null, the complete state shows an empty
                        // grid.
                        if (bitmap != null) {
                            items.add(new GalleryAdapter.BitmapItem(bitmap));
                        }
                    }
                } else {
                    for (PicEntry entry : result) {
                        if (entry == null) {
                            continue;
                        }
                        items.add(new GalleryAdapter.ColorFillItem(
                            entry.info,
                            PicEntry.isFinished(entry)));
                    }
                }

                // A two-column grid; GallerySpanSizeLookup gets the same item list to size each
                // entry.
                final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                picRecycler.setLayoutManager(layoutManager);
                layoutManager.setSpanSizeLookup(new GallerySpanSizeLookup(this, items));

                picRecycler.setAdapter(new GalleryAdapter(items, (view, item, position) -> {
                    Analytics.getInstance().logEvent("jigsaw_start_next_picture", null);
                    final FragmentActivity activity = getActivity();
                    if (activity == null) {
                        logger.warn("initPictureList ===> activity == null");
                        return;
                    }
                    // Tapping an item whose unlocked field is set shows a toast and opens nothing.
                    if (item.unlocked) {
                        AppUtils.showToast(activity, getString(R.string.kf));
                        return;
                    }
                    if (activity instanceof RewardedColorFillActivity) {
                        ItemClickController.getInstance().onItemClick(
                            (RewardedColorFillActivity) activity,
                            item.colorFillInfo,
                            "jigsaw_complete");
                    }
                }));
            }
        }
    }

    /**
     * Pairs a piece with the finished flag worked out in the background, so the main thread never
     * queries the DAO.
     */
    private static class PicEntry {

        public final ColorFillInfo info;
        public final boolean finished;

        public PicEntry(ColorFillInfo info, boolean finished) {
            this.info = info;
            this.finished = finished;
        }

        public static boolean isFinished(PicEntry entry) {
            return entry.finished;
        }
    }
}
