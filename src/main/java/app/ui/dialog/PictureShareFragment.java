/*
 * Full-screen dialog that shows a finished coloring picture and lets the user like it, save it,
 * share it as an image or as a generated video, open it again for coloring, or watch a rewarded ad
 * to drop the watermark. Arguments from newInstance are read in onViewCreated, and clicks route
 * through onClick. The share click opens OptionPickerDialog and then ShareDialog, whose results
 * come back through onOptionPicked and onTargetPicked. Image save and share run ShareImageTask
 * through TaskExecutor, each new task cancelling and detaching the previous one. Video sharing
 * first replays the fill record on pictureView in showReplayResult, then generateVideoFrames
 * renders one frame per filled area into a VideoEncoder before the share dialog is shown.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.SvgDrawableInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.EventBus;

import app.core2.Logger;
import app.core2.TaskExecutor;
import app.core2.permission.helper.PermissionHelper;
import app.core2.analytics.Analytics;
import app.core.helper.AppUtils;
import app.challenge.net.ChallengeManager;
import app.challenge.net.ShareHelper;
import app.picture.server.DailyPictureApi;
import app.picture.server.PictureServer;
import app.share.ShareImageTask;
import app.share.SvgLoadTask;
import app.challenge.net.video.VideoEncoder;
import app.data.StatsHolder;
import app.media.util.StoragePaths;
import app.media.util.StoragePermissions;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * show share dialog
 */
public final class PictureShareFragment extends BaseRewardVideoDialog
        implements View.OnClickListener, ShareDialog.OnShareTargetListener, OptionPickerDialog.OnOptionPickedListener {

    public static final Logger log2 = Logger.create(PictureShareFragment.class);

    //ui
    public int sourceFrom = -1;
    public ZoomImageView pictureView;
    public AppCompatImageView likeButton;

    //data
    public ColorFillInfo colorFillInfo;
    public String title;
    public String description;

    //save and share
    public PermissionHelper permissionHelper;
    public ShareImageTask shareTask;
    public ShareImageTask savePicTask;

    //share video
    public SvgLoadTask videoTask;// 生成SVG视频文件的线程
    /**
     * Stays -1 until the user picks in OptionPickerDialog; onOptionPicked stores the pick, 0 is
     * handled as video and any other value as image, and each share click resets it to -1.
     */
    public int shareContentType = -1;
    /**
     * Shown only while video frames are being encoded; the back-key listener set in onViewCreated
     * consumes back presses while it is visible.
     */
    public View progressContainer;
    public ProgressBar progressBar;
    /**
     * Created lazily by generateVideoFrames and reused for every frame it schedules.
     */
    public ReplayHandler handler;

    //reward video
    public View watermarkView;
    public boolean watermarkHidden;// after watch a video ad, watermark should be hidden

    //Lottie Animation
    public LottieAnimationView likeAnimation;

    /**
     * create new instance
     * @return dialog
     */
    public static PictureShareFragment newInstance(int fromType, ColorFillInfo currentColorFillInfo,
                                                   ColorFillInfo nextColorFillInfo, String title, String description) {
        // All values travel in the arguments Bundle, so they come back when the system recreates
        // the fragment.
        PictureShareFragment dialogFragment = new PictureShareFragment();
        Bundle args = new Bundle();
        args.putInt("source_from", fromType);
        args.putParcelable("current_color_fill_info", currentColorFillInfo);
        args.putParcelable("next_color_fill_info", nextColorFillInfo);
        args.putString("title", title);
        args.putString("description", description);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * One callback object built around this fragment, reused as the callback of every SvgLoadTask
     * started for video sharing.
     */
    public final SvgLoadTask.LoadCallback videoGenerationListener = new FillRegionListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered each time the view is inflated; the matching unregister call is in onDestroyView().
        this.permissionHelper = new PermissionHelper(getActivity(), com.ironsource.sdk.mediation.R.string.app_name);
        this.permissionHelper.register();
        View view = inflater.inflate(R.layout.bx, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // make it full screen no title
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The title feature must be requested before super.onActivityCreated, where
                // DialogFragment sets the dialog's content view; requesting a window feature after
                // that throws.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        super.onActivityCreated(savedInstanceState);
    }


    // --------------------------- Ad ---------------------------- //
    @Override
    public String getPlacementId() {
        return "R_MainReward";
    }

    /**
     * the watermark will be hidden after rewarded video watched
     */
    @Override
    public void onRewardEarned(){
        // The flag is set even when the view is gone, so later share and save tasks, which receive
        // watermarkHidden, still build images without the watermark.
        this.watermarkHidden = true;
        if(null != this.watermarkView){
            this.watermarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRewardAdLoaded() {
    }

    // --------------------------- UI ---------------------------- //
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults: sourceFrom -1 and null picture info,
        // title and description.
        Bundle sibling = getArguments();
        if (null != sibling) {
            this.sourceFrom = sibling.getInt("source_from", -1);
            this.colorFillInfo = sibling.getParcelable("current_color_fill_info");
            this.title = sibling.getString("title");
            this.description = sibling.getString("description");
        }

        ImageView close = view.findViewById(R.id.kk);
        this.pictureView = view.findViewById(R.id.kp);// the picture to share
        TextView titleTv = view.findViewById(R.id.a3s);// title
        TextView subTilt = view.findViewById(R.id.a3r);// subtitle
        this.likeButton = view.findViewById(R.id.ko);// like for pic
        ImageView saveView = view.findViewById(R.id.km);// save to local
        ImageView share = view.findViewById(R.id.ks);// share
        ImageView dismiss = view.findViewById(R.id.kl);// dismissView
        ImageView secDismiss = view.findViewById(R.id.kr);// backup dismissView
        TextView colorNow = view.findViewById(R.id.a3q);// open color fill page button
        this.watermarkView = view.findViewById(R.id.w_);// watermark view

        this.likeAnimation = view.findViewById(R.id.q5);

        //replay mode UI change
        View actionMode = view.findViewById(R.id.r2);
        View replayMode = view.findViewById(R.id.w9);
        this.progressContainer = view.findViewById(R.id.rh);
        this.progressBar = view.findViewById(R.id.uz);

        //set action
        close.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });

        // All view setup below runs only while a context is available; without one the buttons get
        // no listeners.
        final Context c = this.getContext();
        if (null != c) {
            this.pictureView.setZoomable(false);
            this.pictureView.setTranslatable(false);
            //load the saved progress picture if it exists, else the draft picture

            if (null == this.colorFillInfo) {
                log2.error("showPicture ===> mColorFillInfo == null");
            } else {
                // A saved progress file is loaded with memory and disk caching turned off, so each
                // showing decodes the file as it is now instead of an earlier cached image.
                File progress = StoragePaths.getProgressFile(c, this.colorFillInfo.getId());
                if (progress.exists()) {
                    AppUtils.getHelper(c).asDrawable().load(progress).placeholder(R.drawable.gh).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(this.pictureView);
                } else {
                    AppUtils.getHelper(c).load(this.colorFillInfo.getUrlDraft()).placeholder(R.drawable.gh).into(this.pictureView);
                }
            }

            //set text, like button state
            titleTv.setText(this.title);
            subTilt.setText(this.description);
            String picId = this.colorFillInfo == null ? "" : this.colorFillInfo.getId();
            this.likeButton.setSelected(AppUtils.isLikedPicture(c, picId));
            this.likeButton.setOnClickListener(this);
            saveView.setOnClickListener(this);
            share.setOnClickListener(this);
            // sourceFrom 0 hides the extra dismiss button; the backup dismiss button gets its
            // listener in every mode.
            if (0 == this.sourceFrom) {
                dismiss.setVisibility(View.GONE);
            } else {
                dismiss.setVisibility(View.VISIBLE);
                dismiss.setOnClickListener(this);
            }
            secDismiss.setOnClickListener(this);
            colorNow.setOnClickListener(this);
            this.watermarkView.setOnClickListener(this);

            //show (share | replay) ui
            if (1 == this.sourceFrom) {
                actionMode.setVisibility(View.INVISIBLE);
                replayMode.setVisibility(View.VISIBLE);
            } else {
                actionMode.setVisibility(View.VISIBLE);
                replayMode.setVisibility(View.GONE);
            }
        }

        //disable dissmiss on back pressed when generating video
        if (null != this.getDialog()) {
            // Returning true consumes the back key, so the dialog cannot be closed while the
            // encoding progress is on screen and generateVideoFrames keeps drawing on an attached
            // view.
            this.getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return (null != this.progressContainer) && (this.progressContainer.getVisibility() == View.VISIBLE);
                } else {
                    return false;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (null == dialog) {
            return;
        }

        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }

        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions; it is set
        // after super.onStart, once the dialog has been shown.
        window.setLayout(-1, -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != this.permissionHelper) {
            this.permissionHelper.unregister();
        }
    }

    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }

        final int id = v.getId();
        Context context = this.getContext();
        if (id == R.id.ko) {
            if (null == this.colorFillInfo) {// like or un-like current picture
                log2.error("handleLikePictureAction ===> mCurrentColorFillInfo == null");
            } else if (null != context && this.likeButton != null) {
                // The button's selected state drives everything after it: it is toggled first,
                // then read for the animation, the server action and the local like store.
                this.likeButton.setSelected(!this.likeButton.isSelected());
                if (null != this.likeAnimation && this.likeButton.isSelected()) {
                    // Cancelling first restarts the animation from its beginning on quick repeated
                    // taps; it plays only when the picture becomes liked, not on un-like.
                    this.likeAnimation.cancelAnimation();
                    this.likeAnimation.playAnimation();
                }
                DailyPictureApi apiHelper = DailyPictureApi.getInstance(context);
                String type = this.likeButton.isSelected() ? "add" : "remove";
                String likedPicId = this.colorFillInfo.getId();
                PictureServer client = apiHelper.api;
                // The server call is skipped when the API client is missing, but the local like is
                // still updated.
                if (null != client) {
                    client.likePic(type, likedPicId);
                }
                AppUtils.updateLocalLike(context, this.colorFillInfo.getId(), this.likeButton.isSelected(), true);
            }
        } else if (id == R.id.km) {// save current picture to local storage
            // Saving needs the media storage permissions; after a request, savePic runs only if
            // every one was granted, and a denial ends the action silently.
            if (this.permissionHelper.hasPermissions(StoragePermissions.mediaStoragePermissions)) {
                savePic();
            } else {
                this.permissionHelper.requestPermissions(StoragePermissions.mediaStoragePermissions, (grantedPermissions, deniedPermissions, allGranted) -> {
                    if (allGranted) {
                        savePic();
                    }
                });
            }
        } else if (id == R.id.ks) {// share
            this.shareContentType = -1;// reset select type 0 -- video  1--image
            FragmentActivity activity = getActivity();
            // The tag lookup keeps a second picker from opening on repeated taps;
            // setTargetFragment routes the picker's result back to this fragment.
            if (null != activity && null == activity.getSupportFragmentManager().findFragmentByTag("ShareContentTypeDialogFragment")) {
                OptionPickerDialog optionPickerDialog = OptionPickerDialog.newInstance();
                optionPickerDialog.setTargetFragment(this, 2);
                if (!optionPickerDialog.isAdded()) {
                    optionPickerDialog.show(this.getActivity(), "ShareContentTypeDialogFragment");
                }
            }
        } else if (id == R.id.a3q) {// translate to color fill activity
            FragmentActivity activity = getActivity();
            // The activity is started before the dialog is dismissed; without picture info or an
            // activity nothing happens and the dialog stays open.
            if (activity != null && this.colorFillInfo != null) {
                ColorFillActivity.start(activity, this.colorFillInfo, false, "challenge");
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.w_) {// watermark view, hide the watermark after watching ads on the challenge picture
            // Analytics
            Analytics.getInstance().sendEvent("finish_remove_watermark", null);

            // The report uses the id "none" when no picture info exists.
            String finishPicId = this.colorFillInfo != null ? this.colorFillInfo.getId() : "none";
            Context finishCtx = this.getContext();
            DailyPictureApi.getInstance(finishCtx).reportRewardVideo(finishPicId, "challenge_finish_art", "paint");

            // Hiding the watermark happens in onRewardEarned, not here.
            this.requestRewardAd("challenge_finish_art");
        } else if (id == R.id.kl || id == R.id.kr) {// close current page
            if (null != context && this.colorFillInfo != null) {
                // The challenge session is updated only with both a context and picture info, but
                // the stats event is posted and the dialog dismissed in every case.
                ChallengeManager.getInstance().updateLocalSessionByPic(context, this.colorFillInfo.getId(), new HideChallengeCallback(this));
            }
            EventBus.getDefault().post(new StatsHolder());
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onTargetPicked(String shareTo) {
        // shareContentType was set by onOptionPicked before the target dialog opened; 0 shares the
        // finished video file, any other value shares the picture.
        if (this.shareContentType == 0) {// share video
            File file = getShareVideoFile();
            if (null == file) {
                log2.error("share ===> videoFile == null");
                return;
            }

            String mimeType = this.shareContentType == 0 ? "video/*" : "image/*";
            ShareHelper.getInstance().shareToPlatform(getActivity(), shareTo, file.getAbsolutePath(), mimeType);
        } else {// share image
            // Image sharing checks storagePermissions, a different set from the
            // mediaStoragePermissions used for saving.
            if (this.permissionHelper.hasPermissions(StoragePermissions.storagePermissions)) {
                share(shareTo);
            } else {
                this.permissionHelper.requestPermissions(StoragePermissions.storagePermissions, (grantedPermissions, deniedPermissions, allGranted) -> {
                    if (allGranted) {
                        share(shareTo);
                    }
                });
            }
        }
    }

    /**
     * share to other platform
     *
     * @param shareTo which platform
     */
    public final void share(String shareTo) {
        if (null == this.colorFillInfo) {
            log2.error("shareEvent ===> mCurrentColorFillInfo == null");
            return;
        }

        Analytics.getInstance().sendEvent("ac_share", Analytics.AnalyticsParams.of(shareTo));
        // The previous task is cancelled and its listener cleared, so a result still in flight
        // cannot reach this fragment once a new share starts.
        if (null != this.shareTask) {
            this.shareTask.cancel(true);
            this.shareTask.listener = null;
        }

        // watermarkHidden is passed so the shared image leaves out the watermark after a reward;
        // the share target and mode 0 set this task apart from the one savePic builds.
        this.shareTask = new ShareImageTask(getActivity(), shareTo, this.colorFillInfo.getId(), this.colorFillInfo.getType(), 0, this.watermarkHidden);
        this.shareTask.listener = new PackageShareListener(this);
        TaskExecutor.execute(shareTask, new Void[0]);
    }


    /**
     * save picture to local storage
     */
    public final void savePic() {
        if (this.colorFillInfo == null) {
            log2.error("savePicEvent ===> mCurrentColorFillInfo == null");
            return;
        }

        Analytics.getInstance().sendEvent("ac_download", null);
        if (null != this.savePicTask) {
            this.savePicTask.cancel(true);
            this.savePicTask.listener = null;
        }

        // Same task class as share but with no target and mode 1; it has its own field, so a save
        // and a share can run at the same time.
        this.savePicTask = new ShareImageTask(getActivity(), null, this.colorFillInfo.getId(), this.colorFillInfo.getType(), 1, this.watermarkHidden);
        this.savePicTask.listener = new ErrorMessageListener(this);
        TaskExecutor.execute(savePicTask, new Void[0]);
    }

    /**
     * Stores the pick so onTargetPicked and showReplayResult know the content type; only 0 leads
     * to the video lookup or generation below.
     */
    @Override
    public void onOptionPicked(int option) {//0 -- video 1-- image
        this.shareContentType = option;
        if (option == 0) {
            File file = getShareVideoFile();
            // A null file means there is no context or no picture id; the user then sees the error
            // toast.
            if (null == file) {
                Context c = this.getContext();
                if (c != null) {
                    AppUtils.showToast(c, getString(R.string.f4));
                }

                log2.error("onSelectShareContentType ===> file == null");
                return;
            }

            // An already generated video goes straight to the share dialog; otherwise the view is
            // reset and an SvgLoadTask loads the picture so replay and encoding can start.
            if (file.exists()) {
                showShareMethodDialog();
            } else if (getActivity() != null) {
                pictureView.reset();
                Context context = getActivity().getApplicationContext();
                String shareImage = this.colorFillInfo.getId();
                int groupId = this.colorFillInfo.getType();
                // Any earlier load task is cancelled, detached and dropped before the new one
                // starts, so only the latest task reports to this fragment.
                if (videoTask != null) {
                    videoTask.cancel(true);
                    videoTask.callback = null;
                    videoTask = null;
                }

                this.videoTask = new SvgLoadTask(context, shareImage, groupId);
                this.videoTask.callback = this.videoGenerationListener;
                TaskExecutor.execute(videoTask, new String[0]);
            }
        } else {
            showShareMethodDialog();
        }
    }

    /**
     * Does nothing when the fragment is detached or a share dialog with the same tag is already
     * added, so repeated calls open at most one.
     */
    public final void showShareMethodDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (null != activity.getSupportFragmentManager().findFragmentByTag("ShareMethodDialogFragment")) {
            return;
        }

        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setTargetFragment(this, 1);
        if (!shareDialog.isAdded()) {
            shareDialog.show(this.getActivity(), "ShareMethodDialogFragment");
        }
    }

    /**
     * Maps shareContentType 0 to a video MIME type and every other value, including -1, to an
     * image type.
     */
    public static String getShareMimeType(PictureShareFragment self){
        return (self.shareContentType == 0) ? "video/*" : "image/*";
    }

    /**
     * get the local share video file
     *
     * @return the share video file, or null if there is no context or picture id
     */
    public final File getShareVideoFile() {
        Context context = this.getContext();
        if (null == context) {
            return null;
        }

        if (null == this.colorFillInfo || TextUtils.isEmpty(this.colorFillInfo.getId())) {
            log2.error("share ===> mColorFillInfo == null || TextUtils.isEmpty(mColorFillInfo.getId())");
            return null;
        }

        // false selects the finished video file; showReplayResult asks for the temp file with
        // true, which the encoder writes to.
        return StoragePaths.getGeneratedVideoFile(context, this.colorFillInfo.getId(), false);
    }

    /**
     * Rebuilds the picture on pictureView: every area of each color index, then the recorded fill
     * areas, then the drawable. Video encoding starts only when the record is non-empty and the
     * user chose video.
     */
    public static void showReplayResult(PictureShareFragment self, SvgDrawableInfo info,
                                        BitmapDrawable bitmap, ColorFillData data, CopyOnWriteArrayList<Area> record) {
        self.pictureView.setSourceType(self.colorFillInfo.getType());
        for (ColorFillIndex colorFillIndex : data.getColorIndexItemList()) {
            List<Area> areaList = colorFillIndex.getAreaList();
            self.pictureView.addFilledAreas(areaList);
        }

        self.pictureView.addFilledAreas(record);
        // Type 1 pictures stack the bitmap under the outline drawable; the scale is the bitmap's
        // intrinsic width over the outline's, so a 2048-pixel bitmap under a 1024-pixel outline
        // gives 2.0.
        if (self.colorFillInfo.getType() == 1) {
            Drawable[] layers = new Drawable[2];
            layers[0] = bitmap;
            layers[1] = info.getDrawable();
            LayerDrawable ld = new LayerDrawable(layers);
            float outLineScale = ((float) layers[0].getIntrinsicWidth()) / ((float) layers[1].getIntrinsicWidth());
            self.pictureView.setPngMatrix(outLineScale);
            self.pictureView.setImageDrawable(ld);
        } else {
            self.pictureView.setImageDrawable(info.getDrawable());
        }

        if (null != record && record.size() > 0) {
            log2.error("finish show dialog count ===> " + record.size());
            if (self.shareContentType == 0) {
                Context context = self.getContext();
                if (context == null) {
                    return;
                }

                if (record.isEmpty()) {
                    log2.warn("generateVideoWhenReplay ===> fillRecord.isEmpty()");
                    return;
                }

                if (null == self.colorFillInfo || TextUtils.isEmpty(self.colorFillInfo.getId())) {
                    log2.error("generateVideoWhenReplay ===> mColorFillInfo == null || TextUtils.isEmpty(mColorFillInfo.getId())");
                    return;
                }

                log2.debug("generateVideoWhenReplay ===> fill record size = " + record.size());
                // Finished and temp paths for the same picture id; an existing finished file skips
                // encoding and goes straight to the share dialog.
                File videoFile = StoragePaths.getGeneratedVideoFile(context, self.colorFillInfo.getId(), false);
                File tempFile = StoragePaths.getGeneratedVideoFile(context, self.colorFillInfo.getId(), true);
                if (null == videoFile) {
                    log2.error("generateVideoWhenReplay ===> videoFile == null");
                    return;
                }

                if (videoFile.exists()) {
                    log2.warn("generateVideoWhenReplay ===> videoFile.exists()");
                    self.showShareMethodDialog();
                    return;
                }

                if (null == tempFile) {
                    log2.error("generateVideoWhenReplay ===> tempFile == null");
                    return;
                }

                // A leftover temp file is deleted before encoding; if deletion fails the user sees
                // the error toast and no video is made.
                if (tempFile.exists()) {
                    boolean isDeleted = tempFile.delete();
                    if (!isDeleted) {
                        log2.error("generateVideoWhenReplay ===> tempFile.delete() error");
                        AppUtils.showToast(context, self.getString(R.string.f4));
                        return;
                    }
                }

                if (null != self.progressContainer) {
                    self.progressContainer.setVisibility(View.VISIBLE);
                    self.progressContainer.setKeepScreenOn(true);
                }

                if (null != self.progressBar) {
                    // The bar's maximum is the number of recorded areas, and generateVideoFrames
                    // sets the progress to each frame index.
                    self.progressBar.setMax(record.size());
                }

                VideoEncoder test = new VideoEncoder();
                // Frames are encoded at 1080 by 1080 into the temp file, starting with the first
                // recorded area.
                test.prepare(tempFile.getAbsolutePath(), 1080, 1080);
                self.generateVideoFrames(record, 0, test);
            }
        }
    }

    /**
     * generate video frames
     *
     * @param info    all the pending fill record
     * @param index   index of fill record should be added top
     * @param encoder encoder
     */
    public final void generateVideoFrames(final List<Area> info, final int index, final VideoEncoder encoder) {

        final int size = info.size();
        // Number of closing frames appended after the last area: with 3 recorded areas, frames 0
        // to 2 hold the fills and 3 to 12 the closing image, 13 frames in all.
        final int prepareTime = 10;

        if (null == this.handler) {
            this.handler = new ReplayHandler();
        }
        // Each frame is drawn in its own message posted 10 ms later, and the next one is posted
        // from inside it, so the handler's thread is released between frames instead of drawing
        // every area in one loop.
        this.handler.postDelayed(() -> {
            // If the fragment was removed meanwhile, the encoder is finished and the chain stops
            // without the rename or the share dialog.
            if (!isAdded()) {
                encoder.finish();
                return;
            }
            if (null == this.pictureView) {
                log2.error("generateVideoWhenReplay ===> mZoomImageView == null");
                return;
            }

            Area area = info.get(index);
            this.pictureView.fillArea(area);

            // The view is drawn into a bitmap of its own size, with the canvas shifted by the
            // negative scroll offset so scrolled content lands at the bitmap's origin; the bitmap
            // is recycled right after the encoder takes it.
            Bitmap bitmap = Bitmap.createBitmap(this.pictureView.getWidth(), this.pictureView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-this.pictureView.getScrollX(), -this.pictureView.getScrollY());
            this.pictureView.draw(canvas);
            encoder.addFrame(bitmap, index);
            bitmap.recycle();
            if (null != this.progressBar) {
                this.progressBar.setProgress(index);
            }

            //last frame
            if (index >= size - 1) {
                for (int i = 1; i <= prepareTime; ++i) {
                    Bitmap lastBmp = BitmapFactory.decodeResource(getResources(), R.drawable.z2);
                    encoder.addFrame(lastBmp, index + i);
                    lastBmp.recycle();
                }

                encoder.finish();

                // The progress overlay is hidden whether or not the rename succeeds, but the share
                // dialog opens only on success.
                boolean success = ShareHelper.getInstance().renameVideoFileTempToFormal(this.getContext(), this.colorFillInfo);
                if (!success) {
                    if (null != this.progressContainer) {
                        this.progressContainer.setVisibility(View.GONE);
                        this.progressContainer.setKeepScreenOn(false);
                    }
                    return;
                }
                if (null != this.progressContainer) {
                    this.progressContainer.setVisibility(View.GONE);
                    this.progressContainer.setKeepScreenOn(false);
                }
                showShareMethodDialog();
            } else {
                // The next area is scheduled, not drawn here; each call returns right after
                // posting, so the stack does not grow with the record size.
                generateVideoFrames(info, index + 1, encoder);
            }
        }, 10L);
    }

    /**
     * Plain Handler subclass; its no-argument constructor binds it to the looper of the thread
     * that first calls generateVideoFrames.
     */
    private static class ReplayHandler extends Handler {

    }
}
