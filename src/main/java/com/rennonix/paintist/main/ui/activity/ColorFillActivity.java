/*
 * Runs the paint-by-number screen for one picture: it loads the picture through its presenter,
 * lets the user pick a color from a horizontal list and fill that color's areas on a zoomable
 * canvas, and saves progress in a background task. Progress lives in colorFillData, the areas
 * still to paint grouped by color index, and drawnAreas, the areas already painted; percentages
 * are drawnAreas.size() * 100 / totalSeedCount. When a color's area list empties, that color is
 * removed, and when none are left the finish dialog opens. Tip and paint-bucket props, reward
 * videos, entry and exit interstitials and a refreshing bottom banner are also driven here, with
 * ActivityHandler messages carrying the delayed steps.
 */
package com.rennonix.paintist.main.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.business.feature.honor.bean.PictureHonorTaskAction;
import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.JigsawGroupInfo;
import com.rennonix.paintist.main.model.JigsawGroupItemInfo;
import com.rennonix.paintist.main.model.PicDrawInfo;
import com.rennonix.paintist.main.model.SeedInfo;
import com.rennonix.paintist.main.model.SvgDrawableInfo;
import com.rennonix.paintist.main.service.MusicPlayService;
import com.rennonix.paintist.main.ui.presenter.ColorFillPresenter;
import com.rennonix.paintist.main.ui.view.CenterLayoutManager;
import com.rennonix.paintist.main.ui.view.RewardAdView;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;
import com.welvelix.common.ui.fab.FloatingActionsMenu;
import com.welvelix.common.ui.view.HorizontalProgressBar;

import app.core2.Logger;
import app.core2.TaskExecutor;
import app.ad.splash.FeatureToggles;
import ad.presenter.AdPresenter;
import ad.presenter.ContainerAdPresenter;
import ad.presenter.InterstitialPresenter;
import ad.presenter.LoadAndShowPresenter;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.core2.permission.helper.PermissionHelper;
import app.task.TaskRegistry;
import app.task.TrackedAsyncTask;
import app.core2.analytics.Analytics;
import app.ratedialog.BaseDialogFragment;
import app.widget.menu.ToggleMenuItem;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.billing.ProStatus;
import app.ads.ui.DelayedActionRunnable;
import app.ads.ui.InterstitialAdController;
import app.ads.ui.InterstitialCallback;
import app.ads.ui.RewardVideoBaseActivity;
import app.ads.ui.RewardedColorFillActivity;
import app.paint.core.ads.dialog.BaseExitRewardAdDialogFragment;
import app.paint.core.ads.dialog.BaseRewardAskDialogFragment;
import app.core.AppInfo;
import app.core.FragmentDialogs;
import app.core.MainPrefs;
import app.core.RemoteConfig;
import app.core.UserProfilePrefs;
import app.core.helper.AppUtils;
import app.challenge.net.ChallengeManager;
import app.challenge.net.FloatingWindowController;
import app.challenge.net.GreetingCardController;
import app.challenge.net.JigsawManager;
import app.challenge.net.MusicManager;
import app.challenge.net.StatsTracker;
import app.picture.server.DailyPictureApi;
import app.drawinfo.store.PicDrawInfoDao;
import app.paint.core.main.event.JigsawCompleteEvent;
import app.paint.core.main.event.PropsChangedEvent;
import app.paint.core.main.ui.activity.AwesomeAnimListener;
import app.ui.listener.ColorFillBackClickListener;
import app.ui.listener.BezierPointEvaluator;
import app.ui.listener.BottomCardAdListener;
import app.ui.listener.BucketClickListener;
import app.ui.listener.BucketExitClickListener;
import app.ui.listener.ColorFillApplyRunnable;
import app.ui.listener.ColorFillAnimEndListener;
import app.ui.listener.ColorFillAnimatorListener;
import app.ui.listener.ColorFillImageSaveCallback;
import app.ui.listener.ColorFillLongClickListener;
import app.ui.listener.ColorFillLottieListener;
import app.ui.listener.ColorFillOptionToggle;
import app.ui.listener.ColorFillDialogCallback;
import app.ui.listener.ColorFillSettingToggle;
import app.ui.listener.ColorFillTipClickListener;
import app.ui.listener.ColorFillTouchListener;
import app.ui.listener.ColorFillViewAnimListener;
import app.ui.listener.ColorFillProgressRunnable;
import app.ui.listener.ColorFillAreaRunnable;
import app.ui.listener.GreetingCardListener;
import app.ui.listener.HintTimerAnimatorListener;
import app.ui.listener.ColorFillScaleTask;
import app.ui.listener.LocalChallengeListener;
import app.ui.listener.NativeBannerAdListener;
import app.ui.listener.ColorFillPaintRunnable;
import app.ui.listener.FillProgressTask;
import app.ui.listener.ColorFillStyleSelectCallback;
import app.ui.listener.SavePicDialogCallback;
import app.ui.listener.ColorFillStartRunnable;
import app.ui.listener.ColorFillPaintCallback;
import app.ui.listener.ColorFillHintTask;
import app.ui.listener.TipBallAnimatorListener;
import app.ui.listener.TipBallClickListener;
import app.paint.core.main.ui.activity.TipBallFadeListener;
import app.paint.core.main.ui.activity.TipBallShowListener;
import app.paint.core.main.ui.activity.TipDialogCloseListener;
import app.paint.core.main.ui.activity.TipDialogConfirmListener;
import app.ui.listener.TipRewardAnimatorListener;
import app.ui.listener.ColorFillAnimationUpdater;
import app.paint.core.main.ui.activity.TipHideAnimListener;
import app.ui.listener.ColorFillResumeRunnable;
import app.paint.core.main.ui.activity.ZoomHintHideListener;
import app.ui.listener.ZoomScaleListener;
import app.ui.adapter.ColorIndexAdapter;
import app.ui.adapter.CustomItemAnimator;
import app.ui.contract.ColorFillCanvasView;
import app.ui.contract.ColorFillView;
import app.ui.dialog.FinishArtFragment;
import app.ui.dialog.MusicLibraryDialogFragment;
import app.ui.dialog.PropsRewardDialog;
import app.daily.ui.NoviceGuideFragment;
import app.daily.ui.TipFragment;
import app.media.util.Options;
import app.media.util.GuideConfig;
import app.media.util.StoragePaths;
import app.ads.util.AndroidUtils;
import app.svg.core.SvgDocument;
import app.image.util.ImageViewSetup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The presenter comes from the PresenterBinding annotation through getPresenter(); this class
 * makes two calls into it, showColorFill in onCreate and startColorFill in showLoadingState. The
 * overridden view callbacks (setLoading, setZoom, showColorFillData, showSvgDrawable, clearCanvas,
 * refreshCanvas, showFinish) are where loading state and picture data arrive, and showResultCardAd
 * and the music callbacks come from the two dialog interfaces it implements.
 */
@PresenterBinding(ColorFillPresenter.class)
public class ColorFillActivity extends RewardedColorFillActivity<ColorFillView>
        implements ColorFillCanvasView, FinishArtFragment.ResultAdHost, MusicLibraryDialogFragment.MusicSelectionListener {

    /**
     * These keys are shared by start(), which writes them into the launch intent, and
     * onSaveInstanceState/onCreate, which write and read the same names in the saved bundle, so
     * one key reads the same value on a fresh launch and after recreation.
     */
    private static final String EXTRA_SOURCE = "extra";
    private static final String EXTRA_AFTER_ADS = "extra_after_ads";
    private static final String EXTRA_NOVICE_GUIDE_CURRENT_PAGE_INDEX = "key_saved_novice_guide_index";
    private static final String KEY_OPEN_FROM_SOURCE = "extra_open_from_source";

    /**
     * Message codes for the two Handler subclasses: AutoPaintHandler reads MSG_AUTO_CHECK_OUT, and
     * ActivityHandler reads the rest. ActivityHandler also reacts to the literal code 4 by hiding
     * the guide tip, which has no constant here, so code 4 must not be reused for another message.
     */
    private static final int MSG_AUTO_CHECK_OUT = 1;
    private static final int MSG_SHOW_TRY_REWARD = 2;
    private static final int MSG_SHOW_TIP_BUBBLE_TIP_TEXT_VIEW = 3;
    private static final int MSG_ON_TRY_AD_PLAY_SUCCEED = 5;
    private static final int MSG_BOTTOM_AD_REFRESH = 6;

    /**
     * Static, so it outlives any single activity: saveDrawProgress stores the id of the newest
     * SavePaintProgressTask here, and WaitForSaveFileTask keeps polling only while TaskRegistry
     * still holds a task under this id.
     */
    public static String currentTaskId;
    public static final Logger LOG = Logger.forClass(ColorFillActivity.class);

    /**
     * Ratio between picture coordinates and view coordinates; addHintGuideStep divides seed
     * coordinates by it to get a screen point and its hit tester multiplies touch coordinates by
     * it to go back. It is written only through setPixelScaleOf.
     */
    public float pixelScale;
    public ColorIndexAdapter colorIndexAdapter;
    /**
     * Only the newest save is kept here; saveDrawProgress cancels the previous task before it
     * stores a new one.
     */
    public SavePaintProgressTask savePaintTask;
    public AdPresenter bottomBannerAdPresenter;
    /**
     * The three pending flags tell onAdClosedAndRewarded which reward a finished video pays for;
     * they are checked in the order unlock, tip ball, bucket, and when none is set the reward goes
     * to the tip button.
     */
    public boolean unlockTryPending;
    public SvgDrawableInfo svgDrawableInfo;
    public boolean tipBallRewardPending;
    public ColorFillIndex currentColorFillIndex;
    public boolean bucketRewardPending;
    public ObjectAnimator tipBallAnimator;
    /**
     * Set once the first tip-ball delay from showSvgDrawable has run; before that onRewardAdLoaded
     * does not show the ball, and after it the ball is shown the first time and then rescheduled
     * through MSG_SHOW_TRY_REWARD.
     */
    public boolean tipBallDelayPassed;
    public MusicServiceConnection musicServiceConnection;
    /**
     * paused follows onPause/onResume and started is set by showEnterAdIfEligible;
     * resumeMusicIfNeeded plays music only when started is true and paused is false.
     */
    public boolean paused;
    public MusicPlayService.MusicBinder musicBinder;
    public boolean showLoadingPercent;
    public Timer progressTimer;
    public boolean awesomeShowPending;
    public PermissionHelper lifecycleHelper;
    public boolean firstStart;
    public TipFragment noviceGuideFragment;
    public boolean started;
    public NoviceGuideFragment noviceVideoFragment;
    public boolean bucketMode;
    public ActivityHandler activityHandler;
    public boolean rewardReceived;
    /**
     * Number of areas already painted when the picture was loaded; getProgressPercent subtracts it
     * so that percentage counts only what was painted during this visit, while computeProgress
     * counts everything.
     */
    public int baseAreaCount;
    /**
     * True when the page was opened right after an ad; showEnterAdIfEligible then skips the entry
     * interstitial.
     */
    public boolean afterAds;
    public boolean tipBallShown;
    public Context context;
    /**
     * Checkpoint written by recordExitCheckpoint; while it is above zero handleExit compares the
     * progress gained since it instead of the absolute progress.
     */
    public int savedProgressPercent;
    public TextView tipTextView;
    public TextView paintBucketCountText;
    public boolean guideTipShown;
    public TextView percentText;
    public boolean guideTipReady;
    public TextView tipCountText;
    public ArrayList<String> pictureTags;
    public TextView promptText;
    public AdPresenter exitAdPresenter;
    public TextView longClickTipText;
    public AdPresenter resultCardAdPresenter;
    public ImageView tipIcon;
    public Call musicListCall;
    public ImageView bucketIcon;
    public String openFromSource;
    public ImageView promptImage;
    /**
     * Counts bottom banner loads in this activity; loadBottomBannerAd stops scheduling refreshes
     * once it reaches the remote limit, and onDestroy resets it to zero.
     */
    public long bottomAdRefreshCount;
    public ImageView bucketExitButton;
    public boolean hintAreaShown;
    public RelativeLayout tipBallLayout;
    public RelativeLayout loadingLayout;
    public InterstitialAdController interstitialHelper;
    public RelativeLayout canvasLayout;
    public RelativeLayout bucketHintLayout;
    public RelativeLayout propHintLayout;
    public RelativeLayout failedLayout;
    public RelativeLayout tipLayout;
    public AppCompatButton autoPaintButton;
    public AppCompatImageView backButton;
    /**
     * A copy of the data taken in showSvgDrawable, so the debug auto-paint button can count areas
     * without seeing removals made to colorFillData afterwards.
     */
    public ColorFillData snapshotData;
    public AppCompatImageView tipButton;
    public AutoPaintHandler autoPaintHandler;
    public AppCompatImageView zoomResetButton;
    /**
     * A copy of the data handed to showColorFillData; hint lookup and the finish-dialog colors
     * read it, and being a copy its lists are not changed by painting.
     */
    public ColorFillData hintFillData;
    public AppCompatImageView paintBucketButton;
    public int fillAnimationCount;
    public ZoomImageView zoomImageView;
    public HorizontalProgressBar fillProgressBar;
    public RewardAdView rewardAdView;
    public FloatingActionsMenu fabMenu;
    public RecyclerView colorRecyclerView;
    public LottieAnimationView lottieLoading;
    public AppCompatImageView loadingImage;
    public View noviceTipView;
    public AppCompatImageView musicButton;
    public int lastSelectedColor;
    public FrameLayout bottomAdContainer;
    /**
     * Total number of paintable areas in the picture, the denominator of every percentage here and
     * the maximum of the progress bar; zero means no picture data has arrived, and progress
     * methods return early on it.
     */
    public int totalSeedCount;
    public View zoomHintView;
    public int tipCount;
    public AppCompatImageView zoomHintImage;
    public int paintBucketCount;
    public ColorFillInfo colorFillInfo2;
    public int tapCount;
    public ColorFillData colorFillData;
    public long startTime;
    /**
     * Shared by reference with the save task and the replay runnables, and modified while other
     * threads may read it, which the copy-on-write list tolerates. It stays null until
     * showSvgDrawable runs, which progress methods report as -2.
     */
    public CopyOnWriteArrayList<Area> drawnAreas;
    /**
     * Last loading fraction given to setZoom, from 0 to 1.
     */
    public float progressFraction = 0.0F;
    public long paintSeconds;
    /**
     * The first color selection, by a tap or by restored state, sends setFirstClickItem(true) to
     * the zoom view once and then clears this flag.
     */
    public boolean firstItemClickPending = true;
    /**
     * Cleared in onPause; showGuideTip uses it to delay the guide tip once after the page was
     * paused, and sets it back to true when it does.
     */
    public boolean resumed = true;
    /**
     * exitAdShown is set when the exit interstitial is shown; if the activity is then paused,
     * finishOnResume makes the next onResume finish the page instead of showing it again.
     */
    public boolean exitAdShown = false;
    public boolean finishOnResume = false;
    /**
     * These listener objects are built at construction with a reference to this activity and are
     * reused for each dialog, animation or zoom callback they serve.
     */
    public WaitForSaveFileTask.SaveWaitCallback saveCallback = new SavePicDialogCallback(this);
    public Animator.AnimatorListener tipAnimListener = new ColorFillHintTask(this);
    public Animator.AnimatorListener tipHideAnimListener = new TipHideAnimListener(this);
    public ZoomImageView.ZoomScaleCallback zoomCallback = new ZoomScaleListener(this);

    /**
     * The static helpers from here on read, write or call members on a given activity; the nested
     * handlers, the music connection and the dialogs in this file use several of them. Setters
     * return the value they stored.
     */
    public static void resumeMusicIfNeededOf(ColorFillActivity activity) {
        activity.resumeMusicIfNeeded();
    }

    public static FloatingActionsMenu getFabMenuOf(ColorFillActivity activity) {
        return activity.fabMenu;
    }

    public static float getPixelScaleOf(ColorFillActivity activity) {
        return activity.pixelScale;
    }

    public static void stopTipBallAnimationOf(ColorFillActivity activity) {
        activity.stopTipBallAnimation();
    }

    public static ColorFillData getColorFillDataOf(ColorFillActivity activity) {
        return activity.colorFillData;
    }

    /**
     * Shakes the paint bucket and fills all areas of the current color.
     */
    public static void playBucketFill(ColorFillActivity activity) {
        // Any hint marker is removed before the bucket fill starts.
        activity.zoomImageView.clearHint();
        // The bucket wobbles between 15 and -15 degrees; 500 ms per swing with a repeat count of 2
        // plays it three times, 1.5 seconds in all.
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.paintBucketButton, "rotation",
                new float[]{0.0F, 15.0F, 0.0F, -15.0F, 0.0F});
        animator.setDuration(500L);
        animator.setRepeatCount(2);
        animator.start();
        // The area list and color are read now, at click time, so the fill one second later
        // applies to the color that was selected when the bucket was used, even if the selection
        // changes during the delay.
        List<Area> areaList = activity.currentColorFillIndex.getAreaList();
        int color = activity.currentColorFillIndex.getColor();
        LottieAnimationView view = activity.findViewById(R.id.qe);
        view.setVisibility(View.VISIBLE);
        view.setAnimation(R.raw.x);
        view.removeAllAnimatorListeners();
        view.addAnimatorListener(new ColorFillLottieListener(activity, view, color));
        view.playAnimation();
        // new Handler() binds to the calling thread's looper, so this must run on a thread with a
        // looper such as the main thread; the fill starts one second in, while the wobble is still
        // playing.
        new Handler().postDelayed(new ColorFillApplyRunnable(activity, areaList), 1000L);
    }

    public static int getFillAnimationCountOf(ColorFillActivity activity) {
        return activity.fillAnimationCount;
    }

    public static int incrementFillAnimationCountOf(ColorFillActivity activity) {
        // Post-increment: the value returned is the count before it was raised.
        return activity.fillAnimationCount++;
    }

    public static int getTotalSeedCountOf(ColorFillActivity activity) {
        return activity.totalSeedCount;
    }

    public static TextView getTipCountTextOf(ColorFillActivity activity) {
        return activity.tipCountText;
    }

    public static ActivityHandler getActivityHandlerOf(ColorFillActivity activity) {
        return activity.activityHandler;
    }

    public static ColorIndexAdapter getColorIndexAdapterOf(ColorFillActivity activity) {
        return activity.colorIndexAdapter;
    }

    public static RecyclerView getColorRecyclerViewOf(ColorFillActivity activity) {
        return activity.colorRecyclerView;
    }

    public static AppCompatImageView getZoomResetButtonOf(ColorFillActivity activity) {
        return activity.zoomResetButton;
    }

    public static SvgDrawableInfo getSvgDrawableInfoOf(ColorFillActivity activity) {
        return activity.svgDrawableInfo;
    }

    public static void showEnterAdIfEligibleOf(ColorFillActivity activity) {
        activity.showEnterAdIfEligible();
    }

    public static void showColorPageOf(ColorFillActivity activity) {
        activity.showColorPage();
    }

    public static float getProgressFractionOf(ColorFillActivity activity) {
        return activity.progressFraction;
    }

    public static boolean isTipBallRewardPendingOf(ColorFillActivity activity) {
        return activity.tipBallRewardPending;
    }

    public static TextView getPercentTextOf(ColorFillActivity activity) {
        return activity.percentText;
    }

    public static void hideTipBallOf(ColorFillActivity activity) {
        activity.hideTipBall();
    }

    public static void startTipBallAnimationOf(ColorFillActivity activity) {
        activity.startTipBallAnimation();
    }

    public static ImageView getTipIconOf(ColorFillActivity activity) {
        return activity.tipIcon;
    }

    public static ImageView getBucketIconOf(ColorFillActivity activity) {
        return activity.bucketIcon;
    }

    public static void handleExitOf(ColorFillActivity activity) {
        activity.handleExit();
    }

    public static FrameLayout getBottomAdContainerOf(ColorFillActivity activity) {
        return activity.bottomAdContainer;
    }

    public static int getTapCountOf(ColorFillActivity activity) {
        return activity.tapCount;
    }

    public static AdPresenter getBottomBannerAdPresenterOf(ColorFillActivity activity) {
        return activity.bottomBannerAdPresenter;
    }

    public static int getPaintBucketCountOf(ColorFillActivity activity) {
        return activity.paintBucketCount;
    }

    public static int decrementPaintBucketCountOf(ColorFillActivity activity) {
        // Post-decrement: the returned value is the count before it was lowered, so a caller sees
        // 1 when the last bucket is spent.
        return activity.paintBucketCount--;
    }

    public static RelativeLayout getTipBallLayoutOf(ColorFillActivity activity) {
        return activity.tipBallLayout;
    }

    public static String getOpenFromSourceOf(ColorFillActivity activity) {
        return activity.openFromSource;
    }

    public static View getNoviceTipViewOf(ColorFillActivity activity) {
        return activity.noviceTipView;
    }

    public static RewardAdView getRewardAdViewOf(ColorFillActivity activity) {
        return activity.rewardAdView;
    }

    public static void showBucketOverlayOf(ColorFillActivity activity) {
        activity.showBucketOverlay();
    }

    public static void hideBucketOverlayOf(ColorFillActivity activity) {
        activity.hideBucketOverlay();
    }

    public static void showTipBallOf(ColorFillActivity activity) {
        activity.showTipBall();
    }

    public static void hideGuideTipOf(ColorFillActivity activity) {
        activity.hideGuideTip();
    }

    public static Context getContextOf(ColorFillActivity activity) {
        return activity.context;
    }

    public static ColorFillIndex getCurrentColorFillIndexOf(ColorFillActivity activity) {
        return activity.currentColorFillIndex;
    }

    public static int getTipCountOf(ColorFillActivity activity) {
        return activity.tipCount;
    }

    public static int decrementTipCountOf(ColorFillActivity activity) {
        // Like the bucket counter, this returns the tip count as it was before the decrement.
        return activity.tipCount--;
    }

    public static void loadBottomBannerAdOf(ColorFillActivity activity) {
        activity.loadBottomBannerAd();
    }

    public static TextView getTipTextViewOf(ColorFillActivity activity) {
        return activity.tipTextView;
    }

    public static void showMusicButtonOf(ColorFillActivity activity) {
        activity.showMusicButton();
    }

    public static void showBucketToastOf(ColorFillActivity activity) {
        // The toast is placed at the top with a vertical offset equal to the back button's Y, so
        // it lines up with the top bar. Nothing is shown while context is still null, that is
        // before onCreate has run.
        float y = activity.backButton.getY();
        Context context = activity.context;
        if (context != null) {
            Options.OptionsBuilder builder = new Options.OptionsBuilder();
            builder.message = activity.getString(R.string.w_);
            builder.gravity = Gravity.TOP;
            builder.offset = (int) y;
            AppUtils.showCustomToast(context, new Options(builder));
        }
    }

    public static void showNoviceGuideOf(ColorFillActivity activity) {
        activity.showNoviceGuide();
    }

    public static View getZoomHintViewOf(ColorFillActivity activity) {
        return activity.zoomHintView;
    }

    public static ColorFillInfo getColorFillInfoOf(ColorFillActivity activity) {
        return activity.colorFillInfo2;
    }

    public static TextView getLongClickTipTextOf(ColorFillActivity activity) {
        return activity.longClickTipText;
    }

    public static Animator.AnimatorListener getTipHideAnimListenerOf(ColorFillActivity activity) {
        return activity.tipHideAnimListener;
    }

    public static RelativeLayout getTipLayoutOf(ColorFillActivity activity) {
        return activity.tipLayout;
    }

    public static ZoomImageView getZoomImageViewOf(ColorFillActivity activity) {
        return activity.zoomImageView;
    }

    public static CopyOnWriteArrayList getDrawnAreasOf(ColorFillActivity activity) {
        // Returns the live list, not a copy, so callers see and change the same areas the activity
        // and the save task use.
        return activity.drawnAreas;
    }

    public static void onIndexFilledOf(ColorFillActivity activity) {
        activity.onIndexFilled();
    }

    public static boolean isBucketModeOf(ColorFillActivity activity) {
        return activity.bucketMode;
    }

    public static AppCompatImageView getPaintBucketButtonOf(ColorFillActivity activity) {
        return activity.paintBucketButton;
    }

    public static RelativeLayout getBucketHintLayoutOf(ColorFillActivity activity) {
        return activity.bucketHintLayout;
    }

    public static RelativeLayout getPropHintLayoutOf(ColorFillActivity activity) {
        return activity.propHintLayout;
    }

    public static TextView getPaintBucketCountTextOf(ColorFillActivity activity) {
        return activity.paintBucketCountText;
    }

    /**
     * No area is left to point at; the picture has zoomed out instead, and no tip is spent.
     */
    public static void onTipFailed(ColorFillActivity activity) {
        // Only a warning is logged; tip count and views stay as they are.
        LOG.warn("no area left for a tip");
    }

    /**
     * Does not request the permission itself; it only sets a stored flag asking for the
     * floating-window permission prompt, and returns at once when an overlay can already be shown.
     */
    private void checkFloatingWindowPermission() {
        if (FloatingWindowController.getInstance().canShowOverlay(this)) {
            return;
        }
        // Start of today is compared with the stored time of the last prompt, so the gap is
        // measured from midnight of today.
        long requestTime = AppUtils.getStartOfDay(System.currentTimeMillis());
        long progressPercent = getProgressPercent();
        RemoteConfigBase t = RemoteConfigInitializer.getInstance();
        // Default threshold is 2 percent of progress made this visit. getProgressPercent returns
        // -2 before the picture is loaded, which never passes this check.
        if (progressPercent >= t.getLong(t.createSimpleKey("app_ShowFloatingWindowPermissionProgress"), 2L)) {
            long timeGap = requestTime - MainPrefs.prefs.getLong(this, "last_show_grant_float_window_permission_time", 0L);
            RemoteConfigBase t1 = RemoteConfigInitializer.getInstance();
            // Default interval is 3 days, 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms. With no stored
            // time the gap is the whole epoch, so the flag is set the first time the progress
            // threshold is met.
            if (timeGap > t1.getLong(t1.createSimpleKey("app_ShowFloatingWindowPermissionInterval"), 3L) * 24L * 60L * 60L * 1000L) {
                MainPrefs.prefs.putBoolean(this, "should_show_grant_float_window_permission", true);
            }
        }
    }

    private void showTipBall() {
        // Pro users never see the tip ball.
        if (ProStatus.getInstance(this).isPro()) {
            return;
        }

        if (activityHandler != null) {
            // A queued re-show is dropped here so that an explicit show does not leave a second,
            // delayed one behind.
            activityHandler.removeMessages(MSG_SHOW_TRY_REWARD);
        }

        if (tipBallLayout.getVisibility() == View.VISIBLE) {
            // it has already been shown
            return;
        }

        Analytics.getInstance().logEvent("show_tip_ball", null);
        // The ball grows from scale 0 to 1 over 800 ms; TipBallFadeListener receives the end of
        // this animation.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(tipBallLayout, p1, p2);
        animator.setDuration(800);
        animator.addListener(new TipBallFadeListener(this));
        animator.start();
    }

    /**
     * Show music button if necessary.
     */
    private void showMusicButton() {
        if (RemoteConfig.isShowBottomMusicButton()) {
            // musicButton is found late in onCreate, and this can also be called from outside
            // through a static helper, so it is checked before use.
            if (musicButton == null) {
                return;
            }

            musicButton.setVisibility(View.VISIBLE);
            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(musicButton, p1, p2).setDuration(300).start();
        }
    }

    /**
     * 显示退出确认框
     */
    private void showExitConfirm() {
        boolean isPro = ProStatus.getInstance(this).isPro();
        RemoteConfigBase t5 = RemoteConfigInitializer.getInstance();
        // The confirm dialog is controlled by remote config, default on, and is never used for pro
        // users; in those cases the page exits directly through exitColorPage.
        if (t5.getBoolean(t5.createSimpleKey("app_ShowColorFillExitConfirmDialog"), true) && !isPro) {
            // show a confirm dialog
            if (colorFillInfo2 == null) {
                return;
            }
            // The tag check keeps a second confirm dialog from stacking on one already open.
            if (getSupportFragmentManager().findFragmentByTag("ExitConfirmDialogFragment") != null) {
                return;
            }
            String id = colorFillInfo2 == null ? "" : colorFillInfo2.getId();
            ExitConfirmDialogFragment f = new ExitConfirmDialogFragment();
            Bundle b = new Bundle();
            // The picture id travels in the arguments so the dialog can read the favorite state
            // again after it is recreated.
            b.putString("extra_picture_id", id);
            f.setArguments(b);
            if (f.isAdded()) {
                return;
            }
            f.showDialog(this, "ExitConfirmDialogFragment");
        } else {
            Analytics.getInstance().logEvent("exit_color_without_dialog", null);
            exitColorPage();
        }
    }

    /**
     * 第一次进入时，手指指引
     */
    private void showNoviceGuide() {
        LinkedList<TipFragment.Tip> tips = new LinkedList<>();

        // The order tap, hint, video matches the tip types 0, 1 and 2 that onCreate uses to
        // rebuild the remaining steps after recreation.
        addTapGuideStep(tips);
        addHintGuideStep(tips);
        addVideoGuideStep(tips);
        Analytics.getInstance().logEvent("show_guide_open_pic_mask", null);
        TipFragment fragment = new TipFragment();
        fragment.tipQueue.addAll(tips);
        noviceGuideFragment = fragment;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.h9, noviceGuideFragment, "NoviceGuideFragment");
        // commitAllowingStateLoss lets the guide be added even after the activity state has been
        // saved, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    public void showRewardAskDialog() {
        new RewardAskDialogFragment().showDialog(this, "RewardAskDialogFragment");
    }

    /**
     * Enter paint bucket mode.
     */
    private void showBucketOverlay() {
        // Bucket use is recorded as soon as the mode is entered. The button is disabled so the
        // mode cannot be entered twice, and hideBucketOverlay enables it again.
        StatsTracker.getInstance().recordBucketUsed(context);
        bucketMode = true;

        paintBucketButton.setEnabled(false);
        bucketHintLayout.setVisibility(View.VISIBLE);
        propHintLayout.setVisibility(View.VISIBLE);
    }

    private void startTipBallAnimation() {
        // An endless pulse from scale 1 to 0.7 and back every 800 ms; it only stops when
        // stopTipBallAnimation cancels it.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.7f, 1f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.7f, 1f);
        tipBallAnimator = ObjectAnimator.ofPropertyValuesHolder(tipIcon, p1, p2);
        tipBallAnimator.setDuration(800);
        tipBallAnimator.setRepeatCount(ValueAnimator.INFINITE);
        tipBallAnimator.addListener(new ColorFillAnimEndListener(this));
        tipBallAnimator.start();

        // The reward view runs its countdown together with the pulse, and stopTipBallAnimation
        // stops both.
        rewardAdView.startCountdown(100);
    }

    /**
     * update the progress bar
     */
    private void updateProgressBar() {
        // The bar's maximum is totalSeedCount, set in showSvgDrawable, so the progress is the
        // number of areas painted: 200 areas with 150 left shows 50.
        fillProgressBar.setProgress(totalSeedCount - colorFillData.getCurrentAreaCount());
    }

    @Override
    public void showAdShowFailedToast() {
        // The failed ad also ends the tip-ball offer: its pulse stops and the ball shrinks away.
        AppUtils.showToast(this, getString(R.string.wo));
        stopTipBallAnimation();
        hideTipBall();
    }

    private void hideBucketOverlay() {
        // Everything here depends on bucketMode, so calling it outside bucket mode, as
        // onBackPressed always does, changes nothing.
        if (bucketMode) {
            bucketMode = false;
            paintBucketButton.setEnabled(true);
            zoomImageView.setZoomImageViewFixed(false);

            bucketHintLayout.setVisibility(View.GONE);
            propHintLayout.setVisibility(View.GONE);
        }
    }

    private void hideTipBall() {
        if (tipBallLayout != null && tipBallLayout.getVisibility() != View.GONE) {
            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(tipBallLayout, p1, p2);
            animator.setDuration(800);
            animator.addListener(new TipBallAnimatorListener(this));
            animator.start();
        }
    }

    /**
     * Show a seed for hint.
     */
    public boolean showHintArea() {
        // The tip is recorded as used before the lookup, and hintAreaShown is set even when no
        // area is found.
        StatsTracker.getInstance().recordTipUsed(context);

        Area area = zoomImageView.getHintSeed();
        LOG.debug("area ================> " + area);
        hintAreaShown = true;
        boolean showSpot = false;
        // No hint seed means nothing is left to point at; the view zooms back out and false is
        // returned.
        if (area == null) {
            zoomImageView.resetZoom(true);
        } else {
            // The seed square is parsed from the area id. Zoom is 5x at the square's center: a
            // seed at x 100, y 40 with length 20 zooms to (110, 50). If the id cannot be parsed,
            // no zoom happens and false is returned.
            SeedInfo seedInfo = AppUtils.parseSeedInfo(area.getId());
            if (seedInfo != null) {
                float x = seedInfo.getX();
                float y = seedInfo.getY();
                float half = seedInfo.getLen() / 2.0F;
                zoomImageView.zoomTo(x + half, y + half, 5.0F);
                showSpot = true;
            }
        }
        return showSpot;
    }

    /**
     * Save the exit checkpoint.
     */
    public void recordExitCheckpoint() {
        // Stored so the next handleExit measures only the progress made after this point;
        // ExitAdsDialogFragment calls it before playing the exit reward video.
        savedProgressPercent = getProgressPercent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The finish dialog may have started an activity for a result, so it gets the result
        // first.
        Fragment f = getSupportFragmentManager().findFragmentByTag("FinishArtShowDialogFragment");
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }

        // For request code 113 only the canvas is reloaded, and the base class does not see this
        // result.
        if (requestCode == 113) {
            ZoomImageView view = this.zoomImageView;
            if (view != null) {
                view.reload();
            }
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the novice video guide is on screen.
        if (noviceVideoFragment != null) {
            return;
        }
        hideBucketOverlay();

        // Once any point has been recorded, exit waits until this picture's progress file exists.
        // WaitForSaveFileTask shows a dialog, then calls handleExit when the file appears or the
        // save ends without it.
        if (StatsTracker.getInstance().getPointCount() > 0
                && !StoragePaths.getProgressFile(this, colorFillInfo2.getId()).exists()) {
            // wait until the drawing progress is saved
            WaitForSaveFileTask task = new WaitForSaveFileTask(context, colorFillInfo2.getId());
            // The shared saveCallback shows the wait dialog when the task starts and dismisses it
            // when the task ends.
            task.callback = saveCallback;
            TaskExecutor.execute(task, new Void[0]);
            return;
        }
        handleExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progression event is named after the number of finished pictures, for example level3
        // after three.
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start,
                "level" + UserProfilePrefs.getFinishPicCount(this));
        // Fullscreen is requested before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ad);

        MainPrefs.prefs.putBoolean(this, "should_show_personal_preference_page", true);
        MainPrefs.prefs.putBoolean(this, "opened_color_fill_page", true);

        // The controller is created before any load call; loadInterstitialAd reads its fields
        // directly.
        interstitialHelper = new InterstitialAdController(this, "I_ColorFill");

        // Registration is paired with unregister at the top of onDestroy, and the
        // PropsChangedEvent subscriber may be called from now on, before the views are found.
        EventBus.getDefault().register(this);
        context = this;
        firstStart = true;

        // A fresh launch reads the extras that start() wrote; after recreation the same keys are
        // read from the saved bundle.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            colorFillInfo2 = (ColorFillInfo) intent.getParcelableExtra(EXTRA_SOURCE);
            pictureTags = intent.getStringArrayListExtra("extra_picture_tags");
            afterAds = intent.getBooleanExtra(EXTRA_AFTER_ADS, false);
            openFromSource = intent.getStringExtra(KEY_OPEN_FROM_SOURCE);
        } else {
            colorFillInfo2 = (ColorFillInfo) savedInstanceState.getParcelable(EXTRA_SOURCE);
            pictureTags = savedInstanceState.getStringArrayList("extra_picture_tags");
            afterAds = savedInstanceState.getBoolean(EXTRA_AFTER_ADS, false);
            // Only the restored path defaults the source to unknown; on a fresh launch it may be
            // null, which the tracking calls later replace with unknown.
            openFromSource = savedInstanceState.getString(KEY_OPEN_FROM_SOURCE, "unknown");
            noviceGuideFragment = (TipFragment) getSupportFragmentManager().findFragmentByTag("NoviceGuideFragment");
            // The saved value is the type of the guide step that was on screen, or -1 for none.
            // The steps from that one onward are rebuilt: 2 keeps only the video step, 1 the hint
            // and video steps, 0 all three.
            int currentPageGuideIndex = savedInstanceState.getInt(EXTRA_NOVICE_GUIDE_CURRENT_PAGE_INDEX);
            if (currentPageGuideIndex != -1 && noviceGuideFragment != null) {
                LinkedList<TipFragment.Tip> tips = new LinkedList<>();
                if (currentPageGuideIndex == 2) {
                    addVideoGuideStep(tips);
                }
                if (currentPageGuideIndex == 1) {
                    addHintGuideStep(tips);
                    addVideoGuideStep(tips);
                }
                if (currentPageGuideIndex == 0) {
                    addTapGuideStep(tips);
                    addHintGuideStep(tips);
                    addVideoGuideStep(tips);
                }
                noviceGuideFragment.setTipQueue(tips);
            }
            noviceVideoFragment = (NoviceGuideFragment) getSupportFragmentManager().findFragmentByTag("NoviceVideoFragment");
            NoviceGuideFragment videoFragment = noviceVideoFragment;
            // A lambda cannot be kept across recreation, so the dismiss action that clears
            // noviceVideoFragment is attached again to the restored fragment.
            if (videoFragment != null) {
                videoFragment.dismissAction = () -> noviceVideoFragment = null;
            }
        }

        // The helper is registered here and unregistered in onDestroy.
        lifecycleHelper = new PermissionHelper(this, com.ironsource.sdk.mediation.R.string.app_name);
        lifecycleHelper.register();

        loadInterstitialAd();

        FeatureToggles toggles = FeatureToggles.getInstance();
        boolean isPro = ProStatus.getInstance(this).isPro();
        // The exit-dialog native ad is preloaded only when remote config asks for it, the user is
        // not pro and the ad slot is enabled.
        if (RemoteConfig.shouldPreloadExitDialogAd() && !isPro && toggles.isEnabled("NB_ColorExitDialogCard")) {
            LOG.debug("PreLoad ad, presenterId: " + "NB_ColorExitDialogCard");
            toggles.preload(this, "NB_ColorExitDialogCard");
        }

        loadRewardAd();

        getPresenter().showColorFill(colorFillInfo2);

        backButton = findViewById(R.id.cq);
        backButton.setOnClickListener(new ColorFillBackClickListener(this));

        tipCountText = findViewById(R.id.a9d);
        tipCountText.setVisibility(View.GONE);

        tipBallLayout = findViewById(R.id.bm);
        // The remote guide mode chooses the tip ball position; centered mode drops the bottom
        // alignment and both margins and centers it vertically.
        if (GuideConfig.isTipBallMode("showtipballcenter")) {
            Analytics.getInstance().logEvent("use_tip_ball_center", null);

            // show tip ball at middle
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipBallLayout.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.topMargin = 0;
            params.bottomMargin = 0;
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            tipBallLayout.setLayoutParams(params);
        } else if (GuideConfig.isTipBallMode("showtipballlowermiddle")) {
            Analytics.getInstance().logEvent("use_tip_ball_lower_middle", null);

            // show tip ball at lower middle
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipBallLayout.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = 0;
            // Lower-middle mode drops the bottom alignment and sets the top margin to 61.8 percent
            // of the screen height: 2000 px gives 1236 px.
            params.topMargin = (int) (getResources().getDisplayMetrics().heightPixels * 0.618F);
            tipBallLayout.setLayoutParams(params);
        } else {
            Analytics.getInstance().logEvent("use_tip_ball_bottom", null);
        }

        tipBallLayout.setOnClickListener(new TipBallClickListener(this));

        rewardAdView = findViewById(R.id.cn);
        tipIcon = findViewById(R.id.js);
        bucketIcon = findViewById(R.id.oe);
        paintBucketButton = findViewById(R.id.nv);
        paintBucketCountText = findViewById(R.id.a7n);

        paintBucketCount = UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(this, "paint_bucket");
        // A positive count shows the formatted count; zero shows the text AD instead.
        paintBucketCountText.setText(paintBucketCount > 0 ?
                UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(this, "paint_bucket") : "AD");

        bucketHintLayout = findViewById(R.id.w7);
        bucketExitButton = findViewById(R.id.n_);
        propHintLayout = findViewById(R.id.w6);
        RelativeLayout bottomBarLayout = findViewById(R.id.w8);

        bucketHintLayout.setVisibility(View.GONE);
        propHintLayout.setVisibility(View.GONE);
        RemoteConfigBase t3 = RemoteConfigInitializer.getInstance();
        // Remote config, default on, shows or hides the bucket button together with its count.
        if (t3.getBoolean(t3.createSimpleKey("app_ShouldShowPaintBucket"), true)) {
            paintBucketButton.setVisibility(View.VISIBLE);
            paintBucketCountText.setVisibility(View.VISIBLE);
        } else {
            paintBucketButton.setVisibility(View.GONE);
            paintBucketCountText.setVisibility(View.GONE);
        }

        paintBucketButton.setOnClickListener(new BucketClickListener(this));
        bucketExitButton.setOnClickListener(new BucketExitClickListener(this));

        fabMenu = findViewById(R.id.gt);

        final ToggleMenuItem soundItem = new ToggleMenuItem(this);
        Drawable soundDrawable = ContextCompat.getDrawable(this,
                MainPrefs.isColorFillVibrateEnabled(this) ? R.drawable.f1 : R.drawable.f0);
        if (soundDrawable != null) {
            soundItem.setIconDrawable(soundDrawable);
        } else {
            soundItem.setIcon(R.drawable.f1);
        }

        soundItem.setColorNormalResId(com.mopub.mobileads.base.R.color.white);
        soundItem.setColorPressedResId(com.mopub.mobileads.base.R.color.white);
        soundItem.setElevation(AndroidUtils.dipToPx(this, 5f));
        soundItem.setOnFabClickListener(new ColorFillSettingToggle(this, soundItem));

        final ToggleMenuItem vibrateItem = new ToggleMenuItem(this);
        Drawable vibrateDrawable = ContextCompat.getDrawable(this,
                MainPrefs.isColorFillSoundEnabled(this) ? R.drawable.ez : R.drawable.ey);
        if (vibrateDrawable != null) {
            vibrateItem.setIconDrawable(vibrateDrawable);
        } else {
            vibrateItem.setIcon(R.drawable.ez);
        }

        vibrateItem.setColorNormalResId(com.mopub.mobileads.base.R.color.white);
        vibrateItem.setColorPressedResId(com.mopub.mobileads.base.R.color.white);
        vibrateItem.setElevation(AndroidUtils.dipToPx(this, 5f));
        vibrateItem.setOnFabClickListener(new ColorFillOptionToggle(this, vibrateItem));

        final ToggleMenuItem reloadItem = new ToggleMenuItem(this);
        Drawable reloadDrawable = ContextCompat.getDrawable(this, R.drawable.v6);
        if (reloadDrawable != null) {
            reloadItem.setIconDrawable(reloadDrawable);
        } else {
            reloadItem.setIcon(R.drawable.es);
        }

        reloadItem.setColorNormalResId(com.mopub.mobileads.base.R.color.white);
        reloadItem.setColorPressedResId(com.mopub.mobileads.base.R.color.white);
        reloadItem.setElevation(AndroidUtils.dipToPx(this, 5f));
        reloadItem.setOnFabClickListener(new ColorFillStyleSelectCallback(this));

        final ToggleMenuItem removeAdItem = new ToggleMenuItem(this);
        removeAdItem.setIcon(R.drawable.eq);
        removeAdItem.setColorNormalResId(com.mopub.mobileads.base.R.color.white);
        removeAdItem.setColorPressedResId(com.mopub.mobileads.base.R.color.white);
        removeAdItem.setElevation(AndroidUtils.dipToPx(this, 5f));
        removeAdItem.setOnFabClickListener(new ColorFillDialogCallback(this));

        final ToggleMenuItem proUpgradeItem = new ToggleMenuItem(this);
        proUpgradeItem.setIcon(R.drawable.eu);
        proUpgradeItem.setColorNormalResId(com.mopub.mobileads.base.R.color.white);
        proUpgradeItem.setColorPressedResId(com.mopub.mobileads.base.R.color.white);
        proUpgradeItem.setElevation(AndroidUtils.dipToPx(this, 5f));
        proUpgradeItem.setOnFabClickListener(b -> {
            ProLicenseUpgradeActivity.start(context);
            overridePendingTransition(R.anim.aq, R.anim.aa);
        });
        // The pro upgrade item is added only when AppInfo reports a region, and before the others;
        // items go into the menu in this order.
        if (AppInfo.hasRegion(getContext())) {
            fabMenu.addButton(proUpgradeItem);
        }
        fabMenu.addButton(removeAdItem);
        fabMenu.addButton(reloadItem);
        fabMenu.addButton(vibrateItem);
        fabMenu.addButton(soundItem);

        fillProgressBar = findViewById(R.id.g9);
        tipButton = findViewById(R.id.dj);
        tipTextView = findViewById(R.id.a9f);

        tipCount = UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(this, "tip");
        tipTextView.setText(tipCount > 0 ?
                UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(this, "tip") : "AD");

        // tag for animation
        tipTextView.setTag(R.id.a0u,
                Integer.valueOf(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(this, "tip")));

        // false means no reward offer; with remote config on, the icon only changes when there are
        // zero tips.
        updateTipButtonIcon(false);
        tipButton.setOnClickListener(new ColorFillTipClickListener(this));
        // The long-press action is attached only in debug mode.
        if (MainPrefs.isDebugModeEnabled(this)) {
            tipButton.setOnLongClickListener(new ColorFillLongClickListener(this));
        }

        autoPaintButton = findViewById(R.id.cu);
        // The auto-paint button is only visible when the debug auto-painting setting is on.
        boolean enabled = MainPrefs.isDebugAutoPaintingEnabled(this);
        autoPaintButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        autoPaintButton.setOnClickListener(v -> {
            if (autoPaintButton == null || zoomImageView == null) {
                return;
            }

            // The count uses the snapshot taken at load, not the live data, and
            // currentColorFillIndex must already be set, as it is read in the loop below.
            ColorFillData data = snapshotData;
            if (data == null) {
                return;
            }

            List<ColorFillIndex> colorIndexItemList = data.getColorIndexItemList();
            if (colorIndexItemList.size() == 0) {
                return;
            }

            // Zoom is reset so the automatic fills are seen at full size.
            resetZoomIfScaled();

            // disable all controls
            setControlsEnabled(false);

            // Only color indexes after the selected one count. For the final index, one area is
            // taken off when the running total exceeds one: indexes after the current one with 4
            // and 6 areas give 10, then 9.
            int areaCount = 0;
            int colorIndexCount = colorIndexItemList.size();
            for (int i = 0; i < colorIndexCount; i++) {
                ColorFillIndex item = colorIndexItemList.get(i);
                if (item.getIndex() > currentColorFillIndex.getIndex()) {
                    List<Area> areaList = item.getAreaList();
                    if (areaList.size() != 0) {
                        areaCount += areaList.size();
                        if (i == colorIndexCount - 1 && areaCount > 1) {
                            areaCount--;
                        }
                    }
                }
            }

            // An existing handler is emptied so two auto-paint runs cannot interleave their
            // messages.
            Handler handler = autoPaintHandler;
            if (handler == null) {
                autoPaintHandler = new AutoPaintHandler(this);
            } else {
                handler.removeCallbacksAndMessages(null);
            }

            // One message per area, 100 ms apart; arg1 is the message's place and arg2 the total,
            // so the handler can tell which message is last.
            for (int i = 0; i < areaCount; i++) {
                Message message = autoPaintHandler.obtainMessage();
                message.what = MSG_AUTO_CHECK_OUT;
                message.arg1 = i;
                message.arg2 = areaCount;
                autoPaintHandler.sendMessageDelayed(message, i * 100);
            }
        });

        AppCompatImageView colorStoreButton = findViewById(R.id.ky);
        colorStoreButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, StoreActivity.class);
            intent.putExtra("start_store_source", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.aq, R.anim.aa);
        });

        noviceTipView = findViewById(R.id.x9);
        noviceTipView.setOnClickListener(v -> hideGuideTip());

        // Reset also brings the music button back.
        zoomResetButton = findViewById(2131361954);
        zoomResetButton.setOnClickListener(v -> {
            resetZoomIfScaled();
            showMusicButton();
        });

        loadingLayout = findViewById(R.id.x2);
        percentText = findViewById(R.id.a7o);
        lottieLoading = findViewById(R.id.qc);
        loadingImage = findViewById(R.id.kv);
        promptImage = findViewById(R.id.n1);
        promptText = findViewById(R.id.a6k);

        // Each row pairs a loading image with its caption, and one random row is chosen, so the
        // image and text always match.
        int[][] tipIds = {
                {R.drawable.vm, R.string.pq},
                {R.drawable.vn, R.string.vs},
                {R.drawable.vl, R.string.m6},
                {R.drawable.z0, R.string.jz}
        };
        int tipIndex = new Random(System.currentTimeMillis()).nextInt(tipIds.length);
        promptImage.setImageResource(tipIds[tipIndex][0]);
        promptText.setText(tipIds[tipIndex][1]);

        ImageView upButton = (AppCompatImageView) findViewById(R.id.o8);
        failedLayout = findViewById(R.id.wj);
        TextView reloadButton = (AppCompatTextView) findViewById(R.id.a8f);
        // The up button leaves; the reload button runs showLoadingState again, which hides the
        // failed layout and starts loading once more.
        upButton.setOnClickListener(v -> finish());
        reloadButton.setOnClickListener(v -> showLoadingState());

        canvasLayout = findViewById(R.id.wb);
        zoomImageView = findViewById(R.id.py);
        // The radius limit goes to the tap listener. The reward trigger is a remote percent,
        // default 25; values at or below 0 or at or above 100 become 20, then it is divided by
        // 100, so 25 gives 0.25 and 150 gives 0.2.
        long maxRadius = RemoteConfig.getRadiusIntersectionValue();
        RemoteConfigBase t4 = RemoteConfigInitializer.getInstance();
        long triggerPercent = t4.getLong(t4.createSimpleKey("app_ShowRewardAdPercent"), 25L);
        float rewardAdTriggerPercent = (triggerPercent <= 0L || triggerPercent >= 100L ? 20L : triggerPercent) / 100.0F;
        zoomImageView.setImageViewCallBack(zoomCallback);
        zoomImageView.setImageSingleTapUpListener(new ColorFillTouchListener(this, maxRadius, rewardAdTriggerPercent));

        colorRecyclerView = findViewById(R.id.xb);
        colorRecyclerView.setLayoutManager(new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.setItemAnimator(new CustomItemAnimator());

        colorIndexAdapter = new ColorIndexAdapter();
        // Stable ids let the adapter keep item identity when the list changes.
        colorIndexAdapter.setHasStableIds(true);
        colorIndexAdapter.setSelectListener(this::onColorIndexClicked);
        colorRecyclerView.setAdapter(colorIndexAdapter);

        bottomAdContainer = findViewById(R.id.bt);
        // Pro users get no bottom ad; the bottom bar shrinks to the dimension plus 5 pixels.
        if (ProStatus.getInstance(this).isPro()) {
            bottomAdContainer.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = bottomBarLayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.kq) + 5;
            bottomBarLayout.setLayoutParams(layoutParams);
        } else {
            loadBottomBannerAd();
        }

        musicButton = findViewById(R.id.kx);
        musicButton.setOnClickListener(v -> new MusicLibraryDialogFragment().showMusicLibrary(getSupportFragmentManager()));

        zoomHintView = findViewById(R.id.r5);
        zoomHintImage = findViewById(R.id.kz);

        // Starts the first load: loading layout on, canvas hidden, presenter started.
        showLoadingState();

        // The binder arrives later in MusicServiceConnection; until then musicBinder is null. The
        // service is unbound in onDestroy.
        Intent intent = new Intent(this, MusicPlayService.class);
        musicServiceConnection = new MusicServiceConnection();
        bindService(intent, musicServiceConnection, Context.BIND_AUTO_CREATE);

        // The call is kept so onDestroy can cancel it if it has not finished.
        musicListCall = MusicManager.getInstance().requestMusicList((Context) this, (MusicManager.MusicListListener) null);

        // update the locally stored jigsaw info
        ColorFillInfo info = this.colorFillInfo2;
        if (info != null && !TextUtils.isEmpty(info.getId())) {
            JigsawManager jigsawManager = JigsawManager.getInstance();
            JigsawGroupItemInfo itemInfo = jigsawManager.findGroupByPicId(this, this.colorFillInfo2.getId());
            if (itemInfo != null) {
                JigsawGroupInfo groupInfo = jigsawManager.parseJigsawGroupInfo(
                        UserProfilePrefs.prefs.getString(this, "local_jigsaw_info", ""));
                if (groupInfo == null) {
                    groupInfo = new JigsawGroupInfo();
                }
                List<JigsawGroupItemInfo> jigsawGroups = groupInfo.getJigsawGroups();
                if (jigsawGroups == null) {
                    jigsawGroups = new ArrayList<>();
                    groupInfo.setJigsawGroups(jigsawGroups);
                }
                for (JigsawGroupItemInfo existing : jigsawGroups) {
                    if (existing != null && !TextUtils.isEmpty(existing.getJigsawGroupId())
                            && existing.getJigsawGroupId().equals(itemInfo.getJigsawGroupId())) {
                        // The group is already stored, so nothing is written; this return also
                        // ends onCreate.
                        return;
                    }
                }
                jigsawGroups.add(itemInfo);
                // The JSON holds the resource base URL and one entry per group; null groups are
                // skipped.
                String json = null;
                try {
                    JSONObject object = new JSONObject();
                    object.put("resource_base_url", groupInfo.getResourceBaseUrl());
                    JSONArray array = new JSONArray();
                    List<JigsawGroupItemInfo> groups = groupInfo.getJigsawGroups();
                    int count = groups == null ? 0 : groups.size();
                    for (int i = 0; i < count; i++) {
                        JigsawGroupItemInfo group = groups.get(i);
                        if (group != null) {
                            array.put(i, jigsawManager.groupItemToJson(group));
                        }
                    }
                    object.put("jigsaw_groups", array);
                    json = object.toString();
                } catch (JSONException e) {
                    JigsawManager.logger.error("fromJigsawGroupInfoToJson ===> " + e.getMessage());
                }
                // If building the JSON failed, an empty string is stored in its place.
                UserProfilePrefs.prefs.putString(this, "local_jigsaw_info", json != null ? json : "");
                return;
            }
            JigsawManager.logger.warn("updateLocalJigsawInfo ===>  itemInfo == null");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Native ads are destroyed before the activity goes.
        AdPresenter exitPresenter = exitAdPresenter;
        if (exitPresenter != null) {
            exitPresenter.destroy(this);
        }
        AdPresenter resultPresenter = resultCardAdPresenter;
        if (resultPresenter != null) {
            resultPresenter.destroy(this);
        }

        // Pending auto-paint and activity messages are removed and the handlers dropped, so
        // nothing queued runs after destruction.
        Handler paintHandler = autoPaintHandler;
        if (paintHandler != null) {
            paintHandler.removeCallbacksAndMessages(null);
            autoPaintHandler = null;
        }
        snapshotData = null;
        tipBallShown = false;

        Handler handler = activityHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            activityHandler = null;
        }
        baseAreaCount = 0;
        hintFillData = null;
        lifecycleHelper.unregister();

        // The exit is reported only when the picture was loaded; computeProgress(false) then gives
        // at least 1 whenever there are seeds.
        if (drawnAreas != null) {
            int p = computeProgress(false);
            DailyPictureApi api = DailyPictureApi.getInstance(getContext());
            String colorId = colorFillInfo2.getId();
            String source = TextUtils.isEmpty(openFromSource) ? "unknown" : openFromSource;
            api.api.postTrackData(colorId, "exit", p, source);
        }

        // Pairs with the bindService call in onCreate.
        unbindService(musicServiceConnection);

        InterstitialAdController helper = this.interstitialHelper;
        if (helper != null) {
            LoadAndShowPresenter presenter = helper.adPresenter;
            if (presenter != null) {
                presenter.destroy(helper.context);
            }
        }

        super.onDestroy();

        // After super.onDestroy, a music list request that is still running is cancelled and the
        // reference cleared.
        Call call = musicListCall;
        if (call != null) {
            if (!call.isCanceled()) {
                musicListCall.cancel();
            }
            musicListCall = null;
        }

        bottomAdRefreshCount = 0L;
        hintAreaShown = false;
        exitAdShown = false;
        finishOnResume = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PropsChangedEvent event) {
        if (tipTextView != null) {
            tipCount = UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(this, "tip");
            tipTextView.setText(tipCount > 0 ?
                    UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(this, "tip") : "AD");
            // tag for animation
            tipTextView.setTag(R.id.a0u,
                    Integer.valueOf(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(this, "tip")));
        }

        if (paintBucketCountText != null) {
            paintBucketCount = UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(this, "paint_bucket");
            paintBucketCountText.setText(paintBucketCount > 0 ?
                    UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(this, "paint_bucket") : "AD");
        }
    }

    @Override
    public void onPause() {
        // If the exit interstitial is why the page is pausing, the next onResume will finish it.
        if (exitAdShown) {
            finishOnResume = true;
        }
        //取消保持屏幕长亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Music pauses only if the service is bound and the music setting is on.
        paused = true;
        if (musicBinder != null && MainPrefs.isColorFillMusicState(this)) {
            pauseMusic();
        }
        // A cancelled Timer cannot be used again, so onResume builds a new one.
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Return from the exit interstitial: the page closes instead of showing again.
        if (finishOnResume) {
            finish();
            return;
        }
        //开启屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        paused = false;
        resumeMusicIfNeeded();
        RemoteConfigBase t6 = RemoteConfigInitializer.getInstance();
        // With remote config on, FillProgressTask runs at once and then every 10 seconds while the
        // page is in front.
        if (t6.getBoolean(t6.createSimpleKey("app_UploadTrackFillProgress"), false)) {
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            progressTimer = new Timer();
            progressTimer.schedule(new FillProgressTask(this), 0L, 10000L);
        }
        loadInterstitialAd();

        // stopTipBallAnimation makes the ball unclickable; if the ball is still showing, clicks
        // are allowed again.
        if (tipBallLayout != null && tipBallLayout.getVisibility() == View.VISIBLE) {
            tipBallLayout.setClickable(true);
            tipBallLayout.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_SOURCE, colorFillInfo2);
        outState.putStringArrayList("extra_picture_tags", pictureTags);
        // -1 means no guide step was on screen; otherwise the current step's type is stored for
        // onCreate to rebuild from.
        int status = -1;
        TipFragment fragment = noviceGuideFragment;
        if (fragment != null) {
            TipFragment.Tip tip = fragment.currentTip;
            if (tip != null) {
                status = tip.type;
            }
        }

        outState.putInt(EXTRA_NOVICE_GUIDE_CURRENT_PAGE_INDEX, status);
        outState.putString(KEY_OPEN_FROM_SOURCE, openFromSource);
    }

    @Override
    public void onStart() {
        super.onStart();
        // firstStart is true only for the first onStart after onCreate, so later starts are logged
        // as returns.
        if (firstStart) {
            firstStart = false;
            Analytics.getInstance().logEvent("colorfill_on_start", null);
        } else {
            Analytics.getInstance().logEvent("colorfill_on_return", null);
        }
        // Shown once: the first-open flag is cleared before the video guide is added.
        if (MainPrefs.isFirstTimeOpenColorFill(this) && GuideConfig.isFreshGuideMode("openpicvideoguide")) {
            MainPrefs.setFirstTimeOpenColorFill(this, false);

            Analytics.getInstance().logEvent("show_guide_open_pic_video", null);

            // When the video guide is dismissed, the guide tip bubble is scheduled after the
            // remote delay.
            Runnable dismissAction = () -> {
                noviceVideoFragment = null;
                if (activityHandler == null) {
                    activityHandler = new ActivityHandler(this);
                }
                activityHandler.sendEmptyMessageDelayed(MSG_SHOW_TIP_BUBBLE_TIP_TEXT_VIEW,
                        RemoteConfig.getShowColorFillTipBubbleDelay());
            };
            NoviceGuideFragment fragment = new NoviceGuideFragment();
            fragment.videoResId = R.raw.a9;
            fragment.dismissAction = dismissAction;

            noviceVideoFragment = fragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.h9, noviceVideoFragment, "NoviceVideoFragment");
            transaction.commitAllowingStateLoss();
        }

        loadInterstitialAd();
    }

    @Override
    public void onStop() {
        ColorFillData data = this.colorFillData;
        if (data != null) {
            String ev;
            // No areas left is logged as finished; otherwise as progress rounded down to tens with
            // a trailing tilde, 47 percent giving 40~.
            if (data.getCurrentAreaCount() == 0) {
                ev = "finished";
            } else {
                ev = computeProgress(true) + "~";
            }
            LOG.debug(ev);
            Analytics.getInstance().logEvent("state_color_fill", Analytics.AnalyticsParams.of(ev));
        }

        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LOG.debug("Activity touch X location ==> " + event.getX());
        LOG.debug("Activity touch Y location ==> " + event.getY());
        return super.onTouchEvent(event);
    }

    private void loadInterstitialAd() {
        // No interstitial is loaded when the page was opened from the floating window.
        if ("floating_window".equals(openFromSource)) {
            return;
        }
        // Pro users and an already loaded ad end it here; repeated calls from onCreate, onStart,
        // onResume and onIndexFilled do nothing while an ad is loaded or loading.
        if (!ProStatus.getInstance(this).isPro() && !interstitialHelper.isLoaded()) {
            InterstitialAdController helper = this.interstitialHelper;
            Context helperContext = helper.context;
            if (helperContext != null && !ProStatus.getInstance(helperContext).isPro()) {
                InterstitialPresenter presenter = helper.adPresenter;
                // The presenter is made on first use; if it cannot be made, an error is logged and
                // nothing loads.
                if (presenter == null) {
                    helper.adPresenter = FeatureToggles.getInstance().createInterstitialPresenter(helper.context, helper.adUnitId);
                    if (helper.adPresenter == null) {
                        helper.logger.error("Failed to create interstitial. AdPresenterStr: " + helper.adUnitId);
                        return;
                    }
                } else if (presenter.isLoaded() || helper.adPresenter.loading) {
                    helper.logger.debug("loaded or loading, cancel load. adPresenter: " + helper.adPresenter);
                    return;
                }
                // The callback is set before each load request.
                helper.adPresenter.callback = new InterstitialCallback(helper);
                helper.adPresenter.loadAd(helper.context);
                helper.logger.debug("load ad, adPresenter: " + helper.adPresenter);
            }
        }
    }

    /**
     * show title and loading
     */
    private void showLoadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        // A remote flag picks between a drawable background and plain white.
        if (RemoteConfig.isShouldShowChristmasLoadingStyle()) {
            loadingLayout.setBackgroundResource(R.drawable.yw);
        } else {
            loadingLayout.setBackgroundColor(Color.WHITE);
        }
        failedLayout.setVisibility(View.GONE);
        // INVISIBLE, not GONE, keeps the canvas laid out while hidden during loading.
        canvasLayout.setVisibility(View.INVISIBLE);
        getPresenter().startColorFill((Context) this);
    }

    /**
     * load banner ad
     */
    private void loadBottomBannerAd() {
        if (bottomAdContainer == null) {
            return;
        }

        LOG.debug("load PaintPage BottomBannerAd");
        boolean isPro = ProStatus.getInstance(this).isPro();
        RemoteConfigBase t = RemoteConfigInitializer.getInstance();
        String presenterId;
        // A remote flag picks the big or the standard banner slot; nothing loads when that slot is
        // disabled or the user is pro.
        if (t.getBoolean(t.createSimpleKey("app_IsPaintBottomBannerBigStyle"), false)) {
            presenterId = "NB_PaintBottomBig";
        } else {
            presenterId = "NB_PaintBottom_V1";
        }
        if (!FeatureToggles.getInstance().isEnabled(presenterId) || isPro) {
            return;
        }

        // The container is hidden while the old presenter is destroyed and a new one is made.
        bottomAdContainer.setVisibility(View.INVISIBLE);

        if (bottomBannerAdPresenter != null) {
            bottomBannerAdPresenter.destroy(this);
            LOG.warn("mBottomCardAdPresenter.destroy");
        }

        bottomBannerAdPresenter = FeatureToggles.getInstance().createPresenter(this, presenterId);
        AdPresenter presenter = bottomBannerAdPresenter;
        if (presenter == null) {
            LOG.error("Create AdPresenter from " + presenterId + " is null");
            return;
        }

        presenter.callback = new BottomCardAdListener(this);
        AdPresenter bannerPresenter = bottomBannerAdPresenter;
        FrameLayout container = bottomAdContainer;
        ((ContainerAdPresenter) bannerPresenter).container = container;
        container.setVisibility(View.VISIBLE);

        bottomBannerAdPresenter.loadAd(this);
        // With the defaults, loads happen at 0, 5 and 10 minutes: the third call raises the count
        // to 3, which meets the limit, so no fourth refresh is scheduled.
        bottomAdRefreshCount++;

        RemoteConfigBase t7 = RemoteConfigInitializer.getInstance();
        if (bottomAdRefreshCount >= t7.getLong(t7.createSimpleKey("app_RefreshPaintBottomAdsCount"), 3L)) {
            LOG.warn("mRefreshPaintBottomAdCount >= MainRemoteConfigHelper.getRefreshPaintBottomAdCount()");
            return;
        }

        if (activityHandler == null) {
            activityHandler = new ActivityHandler(this);
        } else {
            activityHandler.removeMessages(MSG_BOTTOM_AD_REFRESH);
        }
        RemoteConfigBase t8 = RemoteConfigInitializer.getInstance();
        // The refresh interval is in minutes, default 5, so 5 * 60 * 1000 = 300,000 ms.
        activityHandler.sendEmptyMessageDelayed(MSG_BOTTOM_AD_REFRESH,
                t8.getLong(t8.createSimpleKey("app_RefreshPaintBottomAdsInterval"), 5L) * 60L * 1000L);
    }

    private void onPaintComplete() {
        // Zoom goes back to full view and the canvas is locked so the finished picture cannot be
        // moved.
        started = false;
        zoomImageView.resetZoom(true);
        zoomImageView.setZoomable(false);
        zoomImageView.setTranslatable(false);
        zoomImageView.postInvalidate();

        updateProgressBar();

        StatsTracker.getInstance().recordPicFinished(this, colorFillInfo2.getId());

        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete,
                "pic" + UserProfilePrefs.getFinishPicCount(this));

        // Challenges, greeting cards and honor tasks are told the picture is done; honor tasks get
        // an empty tag list when none were passed in.
        ChallengeManager.getInstance().updateLocalSessionByPic(this, colorFillInfo2.getId(), new LocalChallengeListener(this));
        GreetingCardController.getInstance().updateLocalItem(this, colorFillInfo2.getId(), new GreetingCardListener(this));
        HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.consumeTaskAction(this,
                new PictureHonorTaskAction(pictureTags == null ? new ArrayList<>() : pictureTags));

        preloadResultCardAd();

        if (activityHandler == null) {
            activityHandler = new ActivityHandler(this);
        }
        // The finish dialog opens 600 ms later.
        activityHandler.postDelayed(() -> {
            Pair<Integer, Integer> bgColors = Pair.create(0, 0);

            ColorFillData hintData = this.hintFillData;
            if (hintData != null) {
                // A copy of the hint data is sorted so the stored hint data keeps its order.
                List<ColorFillIndex> indexes = copyColorFillData(hintData).getColorIndexItemList();
                if (indexes != null && indexes.size() >= 2) {
                    // sort by painted area size
                    Collections.sort(indexes, (o1, o2) -> {
                        if (o1 == null) {
                            return -1;
                        }
                        if (o2 == null) {
                            return 1;
                        }
                        return Float.compare(computeAreaSize(o1.getAreaList()), computeAreaSize(o2.getAreaList()));
                    });
                    ColorFillIndex largestIndex = indexes.get(indexes.size() - 1);
                    ColorFillIndex secondLargestIndex = indexes.get(indexes.size() - 2);

                    bgColors = Pair.create(largestIndex == null ? 0 : largestIndex.getColor(),
                            secondLargestIndex != null ? secondLargestIndex.getColor() : 0);
                }
            }

            FinishArtFragment.newInstance("source_from_color_fill", colorFillInfo2, bgColors, openFromSource)
                    .showDialog(this, "FinishArtShowDialogFragment");

            // musicBinder is used without a check here, so the music service is expected to be
            // bound by the time the picture is finished.
            musicBinder.pausePlayback();

            Analytics.getInstance().logEvent("color_fill_finish", Analytics.AnalyticsParams.of(colorFillInfo2.getId()));

            DailyPictureApi api = DailyPictureApi.getInstance(getContext());
            String colorId = colorFillInfo2.getId();
            String source = TextUtils.isEmpty(openFromSource) ? "unknown" : openFromSource;
            // The finish is reported as 100 percent, whatever the computed value would be.
            api.api.postTrackData(colorId, "finish", 100, source);
        }, 600L);
        // Runs at once, not with the delayed dialog.
        checkFloatingWindowPermission();
    }

    private void onIndexFilled() {
        // Sound and vibration settings each trigger their own StatsTracker call when a color is
        // done.
        if (MainPrefs.isColorFillSoundEnabled(getContext())) {
            StatsTracker.getInstance().stopLoading();
        }

        if (MainPrefs.isColorFillVibrateEnabled(getContext()) && !RemoteConfig.isPlayColorAreaFillSound()) {
            StatsTracker.getInstance().delayBriefly();
        }

        LOG.debug("onOneIndexFillCompleted, Current ColorIndexItemList size ===> " + colorFillData.getColorIndexItemList().size());
        LOG.debug("onOneIndexFillCompleted CurrentColorFillIndex null ===> " + (currentColorFillIndex == null));

        ColorFillIndex filledIndex = currentColorFillIndex;
        if (filledIndex != null) {
            List<Area> areas = filledIndex.getAreaList();
            LOG.debug(" onOneIndexFillCompleted CurrentColorFillIndex info ===> " + currentColorFillIndex.getIndex()
                    + " totalCount: " + currentColorFillIndex.getTotalCount() + " areaList: " + (areas == null));
            if (areas != null) {
                LOG.debug("onOneIndexFillCompleted areaList size ===> " + areas.size());
            }
        }

        // The finished color is removed from the live data; the adapter reads the same list and is
        // notified below.
        colorFillData.getColorIndexItemList().remove(currentColorFillIndex);

        LOG.debug("onOneIndexFillCompleted after removed, currentColorFillIndex size ===> " + colorFillData.getColorIndexItemList().size());

        // Removing the last color finishes the picture, and nothing below runs.
        if (colorFillData.getColorIndexItemList().size() == 0) {
            onPaintComplete();
            return;
        }
        if (awesomeShowPending) {
            awesomeShowPending = false;
            LOG.debug("===> onAwesomeShow");
            LottieAnimationView v = findViewById(R.id.q4);
            v.setVisibility(View.VISIBLE);
            v.setSpeed(0.5f);
            v.setAnimation(R.raw.e);
            v.addAnimatorListener(new AwesomeAnimListener(this, v));
            v.playAnimation();
        }
        // After the removal, later colors shift down one place, so the same position now points to
        // the next color. If the removed color was last, the position equals the new size and
        // steps back one: 5 colors with 4 selected leaves 4 colors and position 3. -1 becomes 0.
        int position = colorIndexAdapter.selectedPosition;
        LOG.debug("onOneIndexFillCompleted lastSelected before ===> " + position);
        if (position == colorFillData.getColorIndexItemList().size()) {
            position--;
        }
        if (position == -1) {
            position = 0;
        }
        LOG.debug("onOneIndexFillCompleted lastSelected after ===> " + position);
        colorIndexAdapter.selectedPosition = position;
        currentColorFillIndex = colorFillData.getColorIndexItemList().get(position);

        List<Area> areas = currentColorFillIndex.getAreaList();
        LOG.debug("onOneIndexFillCompleted latest CurrentColorFillIndex info ===> " + currentColorFillIndex.getIndex()
                + " totalCount: " + currentColorFillIndex.getTotalCount() + " areaList: " + (areas == null));
        if (areas != null) {
            LOG.debug("onOneIndexFillCompleted latest areaList size ===> " + areas.size());
        }
        zoomImageView.setActiveAreas(currentColorFillIndex.getAreaList());
        colorIndexAdapter.notifyDataSetChanged();

        loadInterstitialAd();

        // Above 80 percent the result-card ad is preloaded ahead of the finish.
        if (computeProgress(false) > 80) {
            preloadResultCardAd();
        }

        // If the newly selected color's first area is small, the zoom guide is offered.
        if (areas != null && areas.size() > 0 && AppUtils.isSmallArea(areas.get(0))) {
            showZoomGuide(true);
        }
    }

    private void showLongClickTip() {
        Analytics.getInstance().logEvent("long_click_tip", null);
        tipLayout = findViewById(R.id.w5);
        tipLayout.setVisibility(View.VISIBLE);
        longClickTipText = findViewById(R.id.a3a);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.bz);
        // The tip text slides up from below by its own height plus a margin over one second;
        // tipAnimListener receives the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(longClickTipText, View.TRANSLATION_Y,
                longClickTipText.getHeight() + dimensionPixelSize, 0.0F);
        animator.setDuration(1000L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(tipAnimListener);
        animator.start();
    }

    /**
     * The exit process
     */
    public void exitColorPage() {
        // Leaving without finishing counts as a failed progression, named after the number of
        // opened pictures.
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail,
                "pic" + UserProfilePrefs.getOpenPicCount(this));
        boolean shouldShowAds = false;
        RemoteConfigBase t9 = RemoteConfigInitializer.getInstance();
        // With the remote gate off, ads are always allowed. With it on, users with fewer finished
        // pictures than the done count, default 1, also need at least the open count, default 2: 0
        // finished and 1 opened gives no ad, 0 finished and 2 opened gives one.
        if (t9.getBoolean(t9.createSimpleKey("app_ShowAdsAfterPaint"), false)) {
            long finishCount = UserProfilePrefs.getFinishPicCount(this);
            RemoteConfigBase t11 = RemoteConfigInitializer.getInstance();
            if (finishCount < t11.getLong(t11.createSimpleKey("app_ShowExitColorAdsDoneCount"), 1L)) {
                long openCount = UserProfilePrefs.getOpenPicCount(this);
                RemoteConfigBase t12 = RemoteConfigInitializer.getInstance();
                if (openCount >= t12.getLong(t12.createSimpleKey("app_ShowExitColorAdsOpenCount"), 2L)) {
                    shouldShowAds = true;
                }
            } else {
                shouldShowAds = true;
            }
        } else {
            shouldShowAds = true;
        }

        if (shouldShowAds && !ProStatus.getInstance(this).isPro()) {
            // When the ad shows, the page finishes one second later unless onPause has already set
            // finishOnResume or the page is finishing; the return skips the exit analytics and the
            // back dispatch.
            if (interstitialHelper.isLoaded()) {
                Analytics.getInstance().logEvent("show_i_ads_on_exit", null);
                interstitialHelper.show();
                exitAdShown = true;
                if (activityHandler == null) {
                    activityHandler = new ActivityHandler(this);
                }
                activityHandler.postDelayed(() -> {
                    if (exitAdShown && !finishOnResume && !isFinishing()) {
                        finish();
                    }
                }, 1000L);
                return;
            }
            Analytics.getInstance().logEvent("not_loaded_i_ads_on_exit", null);
        }

        // Exit analytics report missing data, no painting, or the painted count and progress.
        if (drawnAreas == null) {
            Analytics.getInstance().logEvent("exit_color_with_error", Analytics.AnalyticsParams.of("PicAreaListNull"));
        } else if (totalSeedCount == 0) {
            Analytics.getInstance().logEvent("exit_color_with_error", Analytics.AnalyticsParams.of("TotalSeedCountZero"));
        } else {
            // startTime was read with the same clock in onLoadStart. The result is in whole
            // seconds.
            long cost = Math.abs(SystemClock.elapsedRealtime() - startTime) / 1000L;
            if (drawnAreas.size() == 0) {
                String time = AppInfo.formatDurationMinutes(cost);
                Map<String, String> params = new HashMap<>();
                params.put("time", time);
                Analytics.getInstance().logEvent("exit_color_with_zero_paint", params);
            } else {
                // Below 10 the exact percent is kept, from 10 it is rounded down to tens: 7 stays
                // 7, 47 becomes 40.
                int progress = drawnAreas.size() * 100 / totalSeedCount;
                if (progress >= 10) {
                    progress = progress / 10 * 10;
                }
                String areaCount = AppInfo.formatCountRange(drawnAreas.size());
                String time = AppInfo.formatDurationMinutes(cost);
                LOG.debug("track paint state on exit, time: " + time + " progress:" + progress + " areaCount:" + areaCount);
                Map<String, String> params = new HashMap<>();
                params.put("time", time);
                params.put("area_count", areaCount);
                params.put("progress", String.valueOf(progress));
                Analytics.getInstance().logEvent("exit_color_with_paint", params);
            }
        }

        // The back dispatch comes after the analytics are logged.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Pause background music.
     */
    public void pauseMusic() {
        musicBinder.pausePlayback();
    }

    /**
     * resume play background music if needed.
     */
    private void resumeMusicIfNeeded() {
        // All four conditions must hold: service bound, page started, not paused, music setting
        // on. It is called from the service connection, onResume and the entry flow, so whichever
        // of them happens last starts the music.
        if (musicBinder != null && started && !paused && MainPrefs.isColorFillMusicState(this)) {
            playMusic();
        }
    }

    private void preloadResultCardAd() {
        FeatureToggles toggles = FeatureToggles.getInstance();
        boolean isPro = ProStatus.getInstance(this).isPro();
        RemoteConfigBase t14 = RemoteConfigInitializer.getInstance();
        // Preloaded only when remote config allows the result card, the user is not pro and the
        // slot is enabled.
        if (t14.getBoolean(t14.createSimpleKey("app_ShowColorResultCardAd"), false) && !isPro
                && toggles.isEnabled("NB_ColorResultCard")) {
            LOG.debug("PreLoad ad, presenterId: " + "NB_ColorResultCard");
            toggles.preload(this, "NB_ColorResultCard");
        }
    }

    private void resetZoomIfScaled() {
        ZoomImageView view = this.zoomImageView;
        if (view == null) {
            return;
        }

        // A scale above 1 means zoomed in; then the zoom is reset and the reset button hidden.
        if (view.getCurrentScaleFactor() > 1.0F) {
            this.zoomImageView.resetZoom(true);
            zoomResetButton.setVisibility(View.GONE);
        }
    }

    public static int setTapCountOf(ColorFillActivity activity, int count) {
        activity.tapCount = count;
        return count;
    }

    public static int setTipCountOf(ColorFillActivity activity, int count) {
        activity.tipCount = count;
        return count;
    }

    public static boolean setBucketModeOf(ColorFillActivity activity, boolean value) {
        activity.bucketMode = value;
        return value;
    }

    public static boolean setGuideTipReadyOf(ColorFillActivity activity, boolean value) {
        activity.guideTipReady = value;
        return value;
    }

    public static boolean setResumedOf(ColorFillActivity activity, boolean value) {
        activity.resumed = value;
        return value;
    }

    public static boolean setAwesomeShowPendingOf(ColorFillActivity activity, boolean value) {
        activity.awesomeShowPending = value;
        return value;
    }

    public static void showZoomGuideOf(ColorFillActivity activity, boolean show) {
        activity.showZoomGuide(show);
    }

    public static ColorFillData getCurrentColorFillDataOf(ColorFillActivity activity) {
        return activity.colorFillData;
    }

    public static boolean setShowLoadingPercentOf(ColorFillActivity activity, boolean value) {
        activity.showLoadingPercent = value;
        return value;
    }

    public static boolean setTipBallRewardPendingOf(ColorFillActivity activity, boolean value) {
        activity.tipBallRewardPending = value;
        return value;
    }

    public static void setControlsEnabledOf(ColorFillActivity activity, boolean enabled) {
        activity.setControlsEnabled(enabled);
    }

    @Override
    public void loadRewardAd() {
        // Once a reward has been received, the tip button's icon is refreshed before a new video
        // is loaded.
        if (rewardReceived) {
            updateTipButtonIcon(false);
        }
        Analytics.getInstance().logEvent("load_r_ads_fill", null);
        // rewardAdManager comes from the base class; it is asked whether a video may be shown
        // before loading one.
        if (rewardAdManager.canShowRewardVideo()) {
            rewardAdManager.loadRewardVideo();
        }
    }

    @Override
    public void onAdClosedAndRewarded() {
        LOG.debug("==> onRewardedAdClosedAndRewarded");

        // A jigsaw completion dialog takes priority: the page is opened again for colorFillInfo,
        // the base class's picture, with afterAds true so no entry interstitial follows, and no
        // props are granted.
        if (getSupportFragmentManager().findFragmentByTag("JigsawCompleteDialogFragment") != null) {
            ColorFillInfo info = colorFillInfo;
            if (info != null) {
                String src = this.source;
                start(this, info, true, src == null ? "unknown" : src);
                StatsTracker.getInstance().recordVipPicUnlocked(this, colorFillInfo.getId());
                resumeOnRestart = true;
            }
            new Handler().postDelayed(new DelayedActionRunnable(this), 500L);
            if ("jigsaw_complete".equals(this.source)) {
                EventBus.getDefault().post(new JigsawCompleteEvent());
            }
            return;
        }
        boolean received = false;
        // If a props dialog is already open, that dialog grants the reward and nothing else runs.
        Fragment f = getSupportFragmentManager().findFragmentByTag("SingleReceivedDialogFragment");
        if (f instanceof PropsRewardDialog) {
            LOG.warn("showSingleReceiveOnceDialog");
            ((PropsRewardDialog) f).grantRewardAndClose();
            received = true;
        }
        if (received) {
            return;
        }

        String props;
        // Unlocking records the picture as unlocked and grants no props.
        if (unlockTryPending) {
            unlockTryPending = false;
            StatsTracker.getInstance().recordVipPicUnlocked(this, colorFillInfo2.getId());
            props = "unlock_try";
        } else if (tipBallRewardPending) {
            // The event names which tip-ball position gave the reward.
            String ev = GuideConfig.isTipBallMode("showtipballcenter") ? "get_reward_from_center_tip_ball"
                    : "get_reward_from_bottom_tip_ball";
            Analytics.getInstance().logEvent(ev, null);
            showTipBallBubble();
            props = "tip_ball";
        } else if (bucketRewardPending) {
            Analytics.getInstance().logEvent("get_reward_from_bucket", null);
            rewardReceived = true;
            bucketRewardPending = false;
            // The local count goes up by one at once and the stored count is raised with a commit;
            // bucket mode then starts right away.
            paintBucketCount++;
            paintBucketCountText.setText(paintBucketCount > 0 ?
                    UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(this, "paint_bucket") : "AD");

            GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, "paint_bucket", 1.0F,
                    "Reward", "RewardedVideo");
            UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(this, "paint_bucket", 1);

            showBucketOverlay();
            showPropsReceivedDialog("paint_bucket", 1);
            props = "bucket";
        } else {
            Analytics.getInstance().logEvent("get_reward_from_tip_btn", null);
            rewardReceived = true;
            // The remote config says how many tips one video gives: with 0 tips and a value of 3,
            // tipCount becomes 3 and the count animation plays.
            long count = RemoteConfig.getRewardedAdsAddCount();
            tipCount = (int) (tipCount + count);
            GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, "tip", count,
                    "Reward", "RewardedVideo");

            UserAssetsManager manager = UserAssetsManager.UserAssetsManagerHolder.INSTANCE;
            int added = (int) count;
            manager.increasePropsCountWithCommitAndEvent(this, "tip", added, false);

            if (tipCount > 0) {
                AppUtils.animateCount(this, tipButton, tipTextView, "tip");
            } else {
                tipTextView.setText("AD");
            }

            showPropsReceivedDialog("tip", added);
            props = "tip_btn";
        }
        Analytics.getInstance().logEvent("reward_ads_success", Analytics.AnalyticsParams.of(props));

        // Every reward path except the props-dialog one ends with the same delayed runnable 500 ms
        // later.
        new Handler().postDelayed(new DelayedActionRunnable(this), 500L);
    }

    @Override
    public void onRewarded() {
        LOG.debug("==> onRewardedSuccess");
        // A new MSG_ON_TRY_AD_PLAY_SUCCEED replaces any queued one and is delivered 2.5 seconds
        // later, when ActivityHandler shows the pending tip-ball reward.
        if (activityHandler == null) {
            activityHandler = new ActivityHandler(this);
        } else {
            activityHandler.removeMessages(MSG_ON_TRY_AD_PLAY_SUCCEED);
        }
        activityHandler.sendEmptyMessageDelayed(MSG_ON_TRY_AD_PLAY_SUCCEED, 2500L);
    }

    @Override
    public void onRewardAdLoaded() {
        if (!unlockTryPending || !bucketRewardPending) {
            updateTipButtonIcon(true);
        }

        // Before the first delay has passed, the runnable in showSvgDrawable shows the ball. After
        // it, the first load shows the ball and later loads queue a re-show after the remote
        // interval, default 10 seconds, which ActivityHandler only acts on if an ad is ready then.
        if (tipBallDelayPassed) {
            if (tipBallShown) {
                if (activityHandler == null) {
                    activityHandler = new ActivityHandler(this);
                }
                RemoteConfigBase t17 = RemoteConfigInitializer.getInstance();
                activityHandler.sendEmptyMessageDelayed(MSG_SHOW_TRY_REWARD,
                        t17.getLong(t17.createSimpleKey("app_ShowColorRewardAdInterval"), 10L) * 1000L);
            } else {
                tipBallShown = true;
                showTipBall();
            }
        }
    }

    @Override
    public void showRetryDialog() {
        // A video that was not watched to the end also takes the tip ball away.
        hideTipBall();
        new RewardVideoBaseActivity.ViewRewardVideoNotCompletedDialog()
                .showDialog(this, "ViewRewardVideoNotCompletedDialogFragment");
    }

    private void showTipBallBubble() {
        // The pending flag is cleared here, so a later call to showTipBallRewardIfPending does
        // nothing.
        rewardReceived = true;
        tipBallRewardPending = false;

        RelativeLayout ballLayout = this.tipBallLayout;
        if (ballLayout != null && bucketIcon != null) {
            ballLayout.setVisibility(View.VISIBLE);
            bucketIcon.setVisibility(View.VISIBLE);
            // The bucket icon's X and Y are set to the center point of the ball layout's bounds,
            // then it grows from 0 to full size over 600 ms.
            int x = (tipBallLayout.getLeft() + tipBallLayout.getRight()) / 2;
            int y = (tipBallLayout.getTop() + tipBallLayout.getBottom()) / 2;
            bucketIcon.setX(x);
            bucketIcon.setY(y);

            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(bucketIcon, p1, p2);
            animator.setDuration(600L);
            animator.addListener(new TipBallShowListener(this));
            animator.start();
        }
    }

    private void stopTipBallAnimation() {
        ObjectAnimator animator = tipBallAnimator;
        // Only a running pulse is cancelled; the ball stops taking clicks until onResume finds it
        // visible again.
        if (animator != null && animator.isRunning()) {
            tipBallAnimator.cancel();
            rewardAdView.stopCountdown();
            tipBallLayout.setClickable(false);
            tipBallLayout.setFocusableInTouchMode(false);
        }
    }

    /**
     * play background music
     */
    public void playMusic() {
        MusicPlayService.MusicBinder binder = musicBinder;
        // Start is called only when the player is prepared and not already playing, so repeated
        // calls do not restart the track.
        if (MusicPlayService.isPrepared(binder.service) && !MusicPlayService.getMediaPlayer(binder.service).isPlaying()) {
            MusicPlayService.getMediaPlayer(binder.service).start();
        }
    }

    private void handleExit() {
        FloatingActionsMenu menu = this.fabMenu;
        // With the floating menu open, a back or exit request only closes the menu.
        if (menu != null && menu.isExpanded()) {
            this.fabMenu.collapse();
        } else {
            boolean condition1 = false;
            // Without a checkpoint, the exit dialog needs at least the limit percent of progress
            // this visit, default 3.
            if (savedProgressPercent <= 0) {
                long percent = getProgressPercent();
                RemoteConfigBase t18 = RemoteConfigInitializer.getInstance();
                if (percent >= t18.getLong(t18.createSimpleKey("app_ShowColorExitDialogProgressLimit"), 3L)) {
                    condition1 = true;
                }
            }

            boolean condition2 = false;
            // With a checkpoint, the gain since it must reach the interval, default 10: checkpoint
            // 20 and now 28 gives 8 and the plain confirm; now 30 gives the reward dialog if a
            // video is ready.
            if (savedProgressPercent > 0) {
                long increment = getProgressPercent() - savedProgressPercent;
                RemoteConfigBase t19 = RemoteConfigInitializer.getInstance();
                if (increment >= t19.getLong(t19.createSimpleKey("app_ShowColorExitDialogProgressInterval"), 10L)) {
                    condition2 = true;
                }
            }
            RemoteConfigBase t20 = RemoteConfigInitializer.getInstance();
            // Remote config, default on, can switch the exit dialogs off; the plain confirm path
            // is taken whenever a condition fails or no video is ready.
            if (t20.getBoolean(t20.createSimpleKey("com_IsNeedShowDialogWhenExit"), true) && (condition1 || condition2)) {
                if (isRewardAdReady()) {
                    Analytics.getInstance().logEvent("show_color_exit_dialog", null);

                    int percent = computeProgress(false);
                    String id = colorFillInfo2 == null ? "" : colorFillInfo2.getId();
                    ExitAdsDialogFragment dialog = new ExitAdsDialogFragment();
                    Bundle args = new Bundle();
                    args.putInt("percent", percent);
                    args.putString("extra_picture_id", id);
                    dialog.setArguments(args);
                    dialog.showDialog(this, "AskUserToViewRewardVideoWhenExitDialogFragment");
                } else {
                    showExitConfirm();
                }
            } else {
                showExitConfirm();
            }
        }

        // Runs on every path, including when the menu was only collapsed.
        checkFloatingWindowPermission();
    }

    private void showEnterAdIfEligible() {
        boolean adShown = false;
        // The entry interstitial is only considered when no reward video is ready.
        if (!isRewardAdReady()) {
            boolean isPro = ProStatus.getInstance(this).isPro();

            boolean countReached;
            // Same count gate as exitColorPage, with the entry keys: fewer finished pictures than
            // the done count, default 1, requires at least the open count, default 2.
            long finishCount = UserProfilePrefs.getFinishPicCount(this);
            RemoteConfigBase t21 = RemoteConfigInitializer.getInstance();
            if (finishCount < t21.getLong(t21.createSimpleKey("app_ShowEnterColorAdsDoneCount"), 1L)) {
                long openCount = UserProfilePrefs.getOpenPicCount(this);
                RemoteConfigBase t22 = RemoteConfigInitializer.getInstance();
                countReached = openCount >= t22.getLong(t22.createSimpleKey("app_ShowEnterColorAdsOpenCount"), 2L);
            } else {
                countReached = true;
            }
            if (!isPro && !afterAds && countReached) {
                if (interstitialHelper.isLoaded()) {
                    LOG.debug("ads is loaded ===> ");
                    Analytics.getInstance().logEvent("show_i_ads_on_start", null);
                    interstitialHelper.show();
                    adShown = true;
                } else {
                    Analytics.getInstance().logEvent("not_loaded_i_ads_on_start", null);
                }
            } else {
                Analytics.getInstance().logEvent("not_allow_show_i_ads_on_start", null);
            }
        }
        // started is set before music is resumed, so resumeMusicIfNeeded can play now.
        started = true;
        if (!adShown) {
            resumeMusicIfNeeded();
            showColorPage();
        } else {
            // When an ad was shown, revealing the page is left to ColorFillResumeRunnable 500 ms later.
            new Handler().postDelayed(new ColorFillResumeRunnable(this), 500L);
        }
    }

    /**
     * Get progress as an integer which represents a percent number.
     */
    private int getProgressPercent() {
        // -2 means the picture is not loaded and 0 means it has no seeds; everything else counts
        // only this visit's areas.
        CopyOnWriteArrayList<Area> areas = drawnAreas;
        if (areas == null) {
            return -2;
        }

        if (totalSeedCount == 0) {
            return 0;
        }

        int number = (areas.size() - baseAreaCount) * 100 / totalSeedCount;
        // A zero is reported as 1: base 50 areas, now 53, of 400 gives 3 * 100 / 400 = 0, reported
        // as 1. So once loaded with seeds this never returns 0.
        return number == 0 ? 1 : number;
    }

    /**
     * First show the background, than all the colored areas.
     */
    private void showColorPage() {
        // The loading and failed layouts go away and the canvas becomes visible before the
        // background animates in.
        loadingLayout.setVisibility(View.GONE);
        lottieLoading.cancelAnimation();
        failedLayout.setVisibility(View.GONE);
        canvasLayout.setVisibility(View.VISIBLE);

        final View backgroundView = findViewById(R.id.r4);

        // Posted so the view's top is known after layout. The background starts one screen height
        // minus its top below its place: height 2000 and top 300 start it 1700 px down, then it
        // rises to 0 over 800 ms.
        backgroundView.post(() -> {
            float startY = getResources().getDisplayMetrics().heightPixels - backgroundView.getTop();
            ObjectAnimator translationY = ObjectAnimator.ofFloat(backgroundView, "translationY", startY, 0f).setDuration(800L);
            translationY.setInterpolator(new AccelerateInterpolator());
            translationY.addListener(new ColorFillViewAnimListener(this, backgroundView));
            translationY.start();
        });
    }

    private void hideGuideTip() {
        // Nothing to hide before the tip view exists.
        if (noviceTipView == null) {
            return;
        }

        // Fades out and shrinks to half size with a short wind-up over 500 ms;
        // ColorFillAnimatorListener receives the end.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f);
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(noviceTipView, p1, p2, p3).setDuration(500L);
        animator.setInterpolator(new AnticipateInterpolator());
        animator.addListener(new ColorFillAnimatorListener(this));
        animator.start();
    }

    /**
     * A picture file failed to download: the canvas gives way to the failed layout, whose reload
     * button starts the download again.
     */
    @Override
    public void clearCanvas() {
        loadingLayout.setVisibility(View.GONE);
        lottieLoading.cancelAnimation();
        failedLayout.setVisibility(View.VISIBLE);
        canvasLayout.setVisibility(View.GONE);

        // The failure is logged with the picture id.
        Analytics.getInstance().logEvent("pic_download_failed", Analytics.AnalyticsParams.of(colorFillInfo2.getId()));
    }

    /**
     * Request for a reward video ad.
     *
     * @param ticket A ticket for ad loading
     */
    public void requestRewardAd(String ticket) {
        // The video request is reported with the picture id, or none when there is no picture,
        // before any dialog opens.
        String id = colorFillInfo2 != null ? colorFillInfo2.getId() : "none";
        DailyPictureApi.getInstance(getContext()).reportRewardVideo(id, ticket, "paint");

        // The first reward video uses one config key and later ones another, both defaulting to
        // showing the ask dialog first; only when a key is off is the video played directly with
        // the ticket.
        if (MainPrefs.prefs.getBoolean(this, "is_first_time_show_rewarded_ads", true)) {
            MainPrefs.prefs.putBoolean(this, "is_first_time_show_rewarded_ads", false);
            RemoteConfigBase t15 = RemoteConfigInitializer.getInstance();
            if (t15.getBoolean(t15.createSimpleKey("com_RewardedAdsFirstShowDialog"), true)) {
                showRewardAskDialog();
            } else {
                watchRewardVideo(ticket);
            }
        } else {
            RemoteConfigBase t16 = RemoteConfigInitializer.getInstance();
            if (t16.getBoolean(t16.createSimpleKey("com_RewardedAdsAlwaysShowDialog"), true)) {
                showRewardAskDialog();
            } else {
                watchRewardVideo(ticket);
            }
        }
    }

    public static boolean setBucketRewardPendingOf(ColorFillActivity activity, boolean value) {
        activity.bucketRewardPending = value;
        return value;
    }

    public static int computeProgressOf(ColorFillActivity activity, boolean roundDown) {
        return activity.computeProgress(roundDown);
    }

    public static int setFillAnimationCountOf(ColorFillActivity activity, int count) {
        activity.fillAnimationCount = count;
        return count;
    }

    private void showZoomGuide(boolean show) {
        // Both hint views must exist before anything happens.
        if (zoomHintView != null && zoomHintImage != null) {
            RemoteConfigBase t = RemoteConfigInitializer.getInstance();
            // Showing happens only once ever: the shown flag is stored right after the animation
            // starts. When show is false, the config is off or the hint was already shown, the
            // hide branch runs instead.
            if (t.getBoolean(t.createSimpleKey("app_ShowZoomGuideHint"), true)
                    && !MainPrefs.prefs.getBoolean(this, "shown_zoom_guide_hint", false) && show) {
                if (zoomHintView.getVisibility() == View.VISIBLE) {
                    return;
                }
                zoomHintView.setVisibility(View.VISIBLE);
                AppUtils.imageRequestsFor(this)
                        .load(Integer.valueOf(R.drawable.q5))
                        .placeholder(R.drawable.gh)
                        .error(R.drawable.gh).into(zoomHintImage);
                // Alpha and scale both follow the same 0 to 1 value over 500 ms with an overshoot.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(500L);
                animator.setInterpolator(new OvershootInterpolator());
                animator.addUpdateListener(updated -> {
                    View hintView = this.zoomHintView;
                    if (hintView == null) {
                        return;
                    }
                    hintView.setAlpha((Float) updated.getAnimatedValue());
                    this.zoomHintView.setScaleX((Float) updated.getAnimatedValue());
                    this.zoomHintView.setScaleY((Float) updated.getAnimatedValue());
                });
                animator.start();
                MainPrefs.prefs.putBoolean(this, "shown_zoom_guide_hint", true);
            } else {
                // A hint that is already gone is left alone; otherwise it shrinks and fades out
                // over 500 ms, and ZoomHintHideListener receives the end.
                if (zoomHintView.getVisibility() == View.GONE) {
                    return;
                }
                ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(500L);
                animator.setInterpolator(new AnticipateOvershootInterpolator());
                animator.addUpdateListener(updated -> {
                    View hintView = this.zoomHintView;
                    if (hintView == null) {
                        return;
                    }
                    hintView.setAlpha((Float) updated.getAnimatedValue());
                    this.zoomHintView.setScaleX((Float) updated.getAnimatedValue());
                    this.zoomHintView.setScaleY((Float) updated.getAnimatedValue());
                });
                animator.addListener(new ZoomHintHideListener(this));
                animator.start();
            }
        }
    }

    public static AppCompatImageView getMusicButtonOf(ColorFillActivity activity) {
        return activity.musicButton;
    }

    public static void playPaintBucketDrawOf(ColorFillActivity activity, List list) {
        activity.playPaintBucketDraw(list);
    }

    public static void showGuideTip(ColorFillActivity activity) {
        // The guide tip waits until both novice guides are gone, has not been shown, and has been
        // marked ready.
        if (activity.noviceVideoFragment == null && activity.noviceGuideFragment == null
                && !activity.guideTipShown && activity.guideTipReady) {
            // While resumed is true the tip appears at once. Otherwise the flag is set back to
            // true and the message is sent again after the remote delay, so a pause puts the tip
            // off by one delay.
            if (activity.resumed) {
                activity.guideTipShown = true;
                View tipView = activity.noviceTipView;
                if (tipView != null) {
                    tipView.setVisibility(View.VISIBLE);
                    PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
                    PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleX", 0.5F, 1.0F);
                    PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("scaleY", 0.5F, 1.0F);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(activity.noviceTipView, p1, p2,
                            p3).setDuration(500L);
                    animator.setInterpolator(new OvershootInterpolator());
                    animator.addListener(new HintTimerAnimatorListener(activity));
                    animator.start();
                }
            } else {
                activity.resumed = true;
                Handler handler = activity.activityHandler;
                if (handler == null) {
                    activity.activityHandler = new ActivityHandler(activity);
                } else {
                    handler.removeMessages(MSG_SHOW_TIP_BUBBLE_TIP_TEXT_VIEW);
                }
                activity.activityHandler.sendEmptyMessageDelayed(MSG_SHOW_TIP_BUBBLE_TIP_TEXT_VIEW,
                        RemoteConfig.getShowColorFillTipBubbleDelay());
            }
        }
    }

    private void showPropsReceivedDialog(String props, int count) {
        // Only one props dialog is shown at a time, keyed by its tag.
        if (getSupportFragmentManager().findFragmentByTag("SingleReceivedDialogFragment") != null) {
            return;
        }
        PropsRewardDialog dialog = PropsRewardDialog.newInstance(props, AppUtils.getPropsIconRes(props), count, null);
        if (dialog.isAdded()) {
            return;
        }
        dialog.showDialog(this, "SingleReceivedDialogFragment");
    }

    @Override
    public void onMusicToggled(boolean enabled) {
        // The choice is stored so later onPause and resume calls follow it.
        if (enabled) {
            playMusic();
        } else {
            pauseMusic();
        }
        MainPrefs.prefs.putBoolean(this, "color_fill_music_state", enabled);
    }

    private void setControlsEnabled(boolean enabled) {
        // Each control is checked for null, so this can run before all views are found; auto-paint
        // disables them here and enables them again when done.
        RelativeLayout ballLayout = this.tipBallLayout;
        if (ballLayout != null) {
            ballLayout.setEnabled(enabled);
        }
        ImageView tip = this.tipButton;
        if (tip != null) {
            tip.setEnabled(enabled);
        }
        ImageView bucket = paintBucketButton;
        if (bucket != null) {
            bucket.setEnabled(enabled);
        }
        ZoomImageView view = this.zoomImageView;
        if (view != null) {
            view.setZoomable(enabled);
            this.zoomImageView.setTranslatable(enabled);
        }
        Button button = this.autoPaintButton;
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void showFinish() {
        LOG.debug("showFinish ===> svg download started");
        // ColorFillProgressRunnable runs three seconds later.
        new Handler().postDelayed(new ColorFillProgressRunnable(this), 3000L);
    }

    public static MusicPlayService.MusicBinder setMusicBinderOf(ColorFillActivity activity, MusicPlayService.MusicBinder binder) {
        activity.musicBinder = binder;
        return binder;
    }

    public static void showTipBallRewardIfPending(ColorFillActivity activity) {
        // Only acts while a tip-ball reward is still pending.
        if (activity.tipBallRewardPending) {
            activity.showTipBallBubble();
        }
    }

    private void updateTipButtonIcon(boolean rewardAvailable) {
        // With a reward available the tip button wobbles 500 ms per swing, repeated 8 times, so 9
        // swings, 4.5 seconds.
        if (rewardAvailable) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(tipButton, "rotation",
                    new float[]{0.0F, 15.0F, 0.0F, -15.0F, 0.0F});
            animator.setDuration(500L);
            animator.setRepeatCount(8);
            animator.start();
        }
        RemoteConfigBase t = RemoteConfigInitializer.getInstance();
        // With remote config on, the icon shows the reward image when a video is ready, another
        // image when no tips are left, and stays as it is otherwise.
        if (t.getBoolean(t.createSimpleKey("app_ShouldChangeTipBtnStyle"), true)) {
            if (rewardAvailable) {
                AppUtils.imageRequestsForContext(getContext())
                        .load(Integer.valueOf(R.drawable.v9))
                        .into(tipButton);
            } else if (tipCount == 0) {
                AppUtils.imageRequestsForContext(getContext())
                        .load(Integer.valueOf(R.drawable.v_))
                        .into(tipButton);
            }
        }
    }

    public static float setPixelScaleOf(ColorFillActivity activity, float scale) {
        activity.pixelScale = scale;
        return scale;
    }

    /**
     * Counts all painted areas, including those restored at load, unlike getProgressPercent. -2
     * means not loaded and 0 means no seeds.
     */
    private int computeProgress(boolean roundDown) {
        CopyOnWriteArrayList<Area> areas = this.drawnAreas;
        if (areas == null) {
            return -2;
        }
        if (totalSeedCount == 0) {
            return 0;
        }
        // roundDown gives tens: 137 of 400 is 34, rounded to 30. Otherwise a zero becomes 1.
        int progress = areas.size() * 100 / totalSeedCount;
        if (roundDown) {
            return progress / 10 * 10;
        }
        if (progress == 0) {
            return 1;
        }
        return progress;
    }

    /**
     * Animates the reward icon from the tip ball to the tip button.
     */
    public static void playTipFlyAnimation(ColorFillActivity activity) {
        // Start and end are the centers of the ball and the tip button, in their parent's
        // coordinates.
        int tipX = (activity.tipButton.getLeft() + activity.tipButton.getRight()) / 2;
        int tipY = (activity.tipButton.getTop() + activity.tipButton.getBottom()) / 2;
        PointF end = new PointF(tipX, tipY);
        int ballX = (activity.tipBallLayout.getLeft() + activity.tipBallLayout.getRight()) / 2;
        int ballY = (activity.tipBallLayout.getTop() + activity.tipBallLayout.getBottom()) / 2;
        PointF start = new PointF(ballX, ballY);
        LOG.debug("from (" + ballX + "," + ballY + ") to (" + tipX + "," + tipY + ")");
        // The control point is level with the start and under the end, so the icon moves mostly
        // sideways before curving to the button: start (540, 1200) and end (100, 1800) give
        // control (100, 1200).
        PointF control = new PointF(end.x, start.y);
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(1200L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setObjectValues(start, end);
        animator.setEvaluator(new BezierPointEvaluator(activity, control));
        animator.addUpdateListener(new ColorFillAnimationUpdater(activity));
        animator.addListener(new TipRewardAnimatorListener(activity));
        animator.start();
    }

    public static boolean isTouchInAreaOf(ColorFillActivity activity, int x, int y, float radius, Path path) {
        return activity.isTouchInArea(x, y, radius, path);
    }

    public static void saveDrawProgress(ColorFillActivity activity, int lastColor) {
        // The bar and the color list are refreshed before the save starts.
        activity.updateProgressBar();
        activity.colorIndexAdapter.notifyDataSetChanged();
        AsyncTask task = activity.savePaintTask;
        // cancel(true) may interrupt the earlier task; only the newest save is kept.
        if (task != null) {
            task.cancel(true);
            activity.savePaintTask = null;
        }
        // The save gets the live drawnAreas list and the current picture's id, type and lock
        // state.
        activity.savePaintTask = new SavePaintProgressTask(activity, lastColor, activity.colorFillData.getId(),
                activity.colorFillInfo2.getType(), activity.totalSeedCount, activity.drawnAreas,
                activity.colorFillInfo2.isNeedUnlock());
        TrackedAsyncTask trackedTask = activity.savePaintTask;
        // The task id goes into the static field so WaitForSaveFileTask can tell whether this save
        // is still registered.
        currentTaskId = trackedTask.taskId;
        TaskExecutor.execute(trackedTask, new Void[0]);
    }

    public static ActivityHandler setActivityHandlerOf(ColorFillActivity activity, ActivityHandler handler) {
        activity.activityHandler = handler;
        return handler;
    }

    public static void requestUnlockTry(ColorFillActivity activity) {
        // The flag is set before the video starts, so onAdClosedAndRewarded treats this video as
        // an unlock.
        activity.unlockTryPending = true;
        activity.watchRewardVideo("unlock_try");
    }

    @Override
    public void refreshCanvas() {
        // Shows a short error toast and logs the failure with the picture id.
        Toast.makeText(context, getString(R.string.wc), Toast.LENGTH_SHORT).show();
        Analytics.getInstance().logEvent("err_load_color_ac", Analytics.AnalyticsParams.of(colorFillInfo2.getId()));
    }

    public static ColorFillIndex setCurrentColorFillIndexOf(ColorFillActivity activity, ColorFillIndex index) {
        activity.currentColorFillIndex = index;
        return index;
    }

    public static void start(Activity activity, ColorFillInfo info, boolean afterAds, String source) {
        // Recorded points are cleared before the new page opens, so its saves start from an empty
        // list.
        StatsTracker.getInstance().clearPoints();
        Intent intent = new Intent(activity, ColorFillActivity.class);
        intent.putExtra(EXTRA_SOURCE, info);
        intent.putStringArrayListExtra("extra_picture_tags", info.getTags());
        intent.putExtra(EXTRA_AFTER_ADS, afterAds);
        intent.putExtra(KEY_OPEN_FROM_SOURCE, source);
        // Started with request code 112, so the caller gets a result when the page closes.
        activity.startActivityForResult(intent, 112);
    }

    /**
     * Sums bounding-box areas, not exact path areas: two 10 by 20 boxes give 400. A null list
     * gives 0.
     */
    private float computeAreaSize(List<Area> list) {
        float size = 0.0F;
        if (list == null) {
            return 0.0F;
        }
        for (Area area : list) {
            RectF rectF = area.getRectF();
            if (rectF != null) {
                size = rectF.height() * rectF.width() + size;
            }
        }
        return size;
    }

    public static void autoFillNextArea(ColorFillActivity activity) {
        // Takes the first remaining area of the selected color; currentColorFillIndex must be set.
        List<Area> areaList = activity.currentColorFillIndex.getAreaList();
        Iterator<Area> iterator = areaList.iterator();
        if (iterator.hasNext()) {
            Area area = iterator.next();
            // Only an area whose id parses to a seed is filled: its seed point is recorded, it is
            // painted, it moves from the color's list to drawnAreas, and an emptied list finishes
            // the color.
            SeedInfo info = AppUtils.parseSeedInfo(area.getId());
            if (info != null) {
                StatsTracker.getInstance().addPoint(info.getX(), info.getY());
                activity.zoomImageView.fillArea(area, activity.currentColorFillIndex.getColor());
                activity.drawnAreas.add(area);
                areaList.remove(area);
                if (areaList.size() == 0) {
                    activity.onIndexFilled();
                }
            }
        }
    }

    private void addVideoGuideStep(LinkedList<TipFragment.Tip> tips) {
        // Type 2 has no target point or rect; its action schedules the guide tip bubble after the
        // remote delay.
        tips.add(new TipFragment.Tip(2, null, null, null, () -> {
            if (activityHandler == null) {
                activityHandler = new ActivityHandler(this);
            }
            activityHandler.sendEmptyMessageDelayed(MSG_SHOW_TIP_BUBBLE_TIP_TEXT_VIEW,
                    RemoteConfig.getShowColorFillTipBubbleDelay());
        }));
    }

    private void addHintGuideStep(LinkedList<TipFragment.Tip> tips) {
        // The step points at one area of the first color, and is skipped when there is no data,
        // view, color, area or parsable seed.
        ColorFillData data = this.colorFillData;
        if (data != null && zoomImageView != null) {
            List<ColorFillIndex> colorIndexItemList = data.getColorIndexItemList();
            if (colorIndexItemList != null && !colorIndexItemList.isEmpty()) {
                ColorFillIndex index = colorIndexItemList.get(0);
                if (index == null) {
                    return;
                }
                // The view matrix is reset first so the bounds and scale read below describe the
                // unzoomed picture.
                zoomImageView.resetMatrix();
                List<Area> areaList = index.getAreaList();
                if (areaList != null && !areaList.isEmpty()) {
                    int areaIndex = zoomImageView.findHintAreaIndex(areaList);
                    Area area = areaList.get(areaIndex);
                    SeedInfo info = AppUtils.parseSeedInfo(area.getId());
                    RectF areaBounds = new RectF();
                    area.getPath().computeBounds(areaBounds, false);
                    if (info == null) {
                        return;
                    }
                    RectF bounds = zoomImageView.getBounds();
                    float currentScaleFactor = zoomImageView.getCurrentScaleFactor();
                    // Seed center in picture units, divided by pixelScale, scaled and offset by
                    // the view bounds: x 300, length 40, pixelScale 2, scale 1, left 20 gives 320
                    // / 2 + 20 = 180.
                    int x = (int) ((info.getLen() / 2.0F + info.getX()) / pixelScale * currentScaleFactor + bounds.left);
                    int y = (int) ((info.getLen() / 2.0F + info.getY()) / pixelScale * currentScaleFactor + bounds.top);
                    Point point = new Point(x, y);
                    Point origin = new Point(0, 0);
                    Rect rect = new Rect();
                    // When the step is tapped, the area at the same place in the currently
                    // selected color is filled; the tap step before it selects the first color, so
                    // these usually match.
                    Runnable runnable = () -> {
                        ColorFillIndex current = currentColorFillIndex;
                        if (current != null && zoomImageView != null) {
                            List<Area> currentAreas = current.getAreaList();
                            if (currentAreas != null && currentAreas.size() >= areaIndex + 1) {
                                Area target = currentAreas.get(areaIndex);
                                SeedInfo targetInfo = AppUtils.parseSeedInfo(target.getId());
                                if (targetInfo != null) {
                                    StatsTracker.getInstance().addPoint(targetInfo.getX(), targetInfo.getY());
                                    zoomImageView.fillArea(target, currentColorFillIndex.getColor());
                                    drawnAreas.add(target);
                                    currentAreas.remove(target);
                                    if (currentAreas.size() == 0) {
                                        onIndexFilled();
                                    }
                                }
                            }
                        }
                    };
                    TipFragment.Tip tip = new TipFragment.Tip(1, point, origin, rect, runnable);
                    // The touch is turned back into picture units and tested with a radius of 3
                    // divided by the zoom at tap time. A debug setting lets any tap pass.
                    tip.hitTester = (touchX, touchY) -> {
                        float localX = (touchX - bounds.left) / currentScaleFactor;
                        float scale = pixelScale;
                        return isTouchInArea((int) (localX * scale), (int) ((touchY - bounds.top) / currentScaleFactor * scale),
                                (long) (3.0F / zoomImageView.getCurrentScaleFactor()), area.getPath())
                                || MainPrefs.isGuideTapAnywhereEnabled(this);
                    };
                    tips.add(tip);
                }
            }
        }
    }

    private void onColorIndexClicked(ColorFillIndex index) {
        // The long-press tip appears at most once a day, and only when switching to another color
        // with the tip enabled: on first use, when the stored time is 0, or when the stored time
        // is not today.
        if (currentColorFillIndex != index && MainPrefs.isLongClickTipEnabled(context)) {
            if (MainPrefs.getLongClickTipShownTime(context) == 0L) {
                MainPrefs.setLongClickTipShownTime(context, System.currentTimeMillis());
                showLongClickTip();
            } else if (!AppUtils.isToday(MainPrefs.getLongClickTipShownTime(context))) {
                MainPrefs.setLongClickTipShownTime(context, System.currentTimeMillis());
                showLongClickTip();
            }
        }
        if (MainPrefs.isDebugModeEnabled(context)) {
            // In debug mode the selected color is toasted in hex.
            Toast.makeText(context, Integer.toHexString(index.getColor()), Toast.LENGTH_SHORT).show();
        }
        if (firstItemClickPending) {
            firstItemClickPending = false;
            zoomImageView.setFirstClickItem(true);
        }
        LOG.debug("clicked color index color:" + Integer.toHexString(index.getColor()));
        // Selecting a color makes its remaining areas the ones the canvas responds to.
        currentColorFillIndex = index;
        zoomImageView.setActiveAreas(index.getAreaList());
    }

    private void playPaintBucketDraw(List<Area> list) {
        if (list == null) {
            return;
        }
        LOG.debug("===> playPaintBucketDraw fill record size = " + list.size());
        Handler handler = new Handler();
        // Areas are painted 80 ms apart, each in its own color: 25 areas end 1.92 seconds after
        // the first.
        for (int i = 0; i < list.size(); i++) {
            Area area = list.get(i);
            int color = area.getColor();
            handler.postDelayed(new ColorFillPaintRunnable(this, area, color, i, list), i * 80);
        }
    }

    /**
     * New index objects and new area lists are made, but the Area objects are shared; removing an
     * area from a copied list leaves the original list as it was.
     */
    private ColorFillData copyColorFillData(ColorFillData data) {
        List<ColorFillIndex> list = new ArrayList<>();
        for (ColorFillIndex index : data.getColorIndexItemList()) {
            ArrayList<Area> areas = new ArrayList<>(index.getAreaList());
            ColorFillIndex copy = new ColorFillIndex(index.getIndex(), index.getColor(), areas);
            copy.setTotalCount(index.getTotalCount());
            list.add(copy);
        }
        return new ColorFillData(data.getId(), list);
    }

    @Override
    public boolean onMusicSelected(String first, String second, String third) {
        // Returns false when the service is not bound yet or playback fails; success clears paused
        // so resume logic treats music as playing.
        MusicPlayService.MusicBinder binder = musicBinder;
        if (binder == null) {
            return false;
        }
        if (binder.service.playMusic(first, second, third)) {
            paused = false;
            return true;
        }
        return false;
    }

    @Override
    public void onPlayModeChanged(int mode) {
        // Nothing is stored while the service is not bound; otherwise the mode is stored and
        // passed to the service.
        if (musicBinder == null) {
            return;
        }
        MainPrefs.prefs.putInt(this, "music_play_mode", mode);
        musicBinder.service.configurePlayMode(mode);
    }

    public static boolean showHintAreaIfNeeded(ColorFillActivity activity, int x, int y) {
        // At most once per page, and the stored count, default limit 2, caps it across all pages.
        if (activity.hintAreaShown) {
            return false;
        }
        if (activity.hintFillData == null) {
            LOG.error("showHintAreaIfNeeded ===> mColorFillData == null");
            return false;
        }
        long shownCount = MainPrefs.prefs.getLong(activity, "shown_color_fill_hint_area_count", 0L);
        RemoteConfigBase t = RemoteConfigInitializer.getInstance();
        if (shownCount >= t.getLong(t.createSimpleKey("app_ShowColorFillHintAreaCount"), 2L)) {
            LOG.warn("showHintAreaIfNeeded ===> shownColorFillHintAreaCount exceed");
            return false;
        }
        List<ColorFillIndex> colorIndexItemList = activity.hintFillData.getColorIndexItemList();
        if (colorIndexItemList == null || colorIndexItemList.isEmpty()) {
            LOG.error("showHintAreaIfNeeded ===> list == null ||list.isEmpty()");
            return false;
        }
        // Every area of the hint data is tested with a radius of 3 until the first hit; that hit
        // zooms in to 1.1x when its seed is longer than 30 and to 3x otherwise, and the stored
        // count goes up by one.
        for (ColorFillIndex index : colorIndexItemList) {
            if (index == null) {
                continue;
            }
            List<Area> areaList = index.getAreaList();
            if (areaList != null && !areaList.isEmpty()) {
                for (Area area : areaList) {
                    if (area != null && !TextUtils.isEmpty(area.getId())) {
                        SeedInfo info = AppUtils.parseSeedInfo(area.getId());
                        Path path = area.getPath();
                        if (activity.isTouchInArea(x, y, 3.0F, path)) {
                            activity.zoomImageView.zoomTo(x, y, info != null && info.getLen() > 30 ? 1.1F : 3.0F);
                            activity.hintAreaShown = true;
                            MainPrefs.prefs.putLong(activity, "shown_color_fill_hint_area_count", shownCount + 1L);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isTouchInArea(int x, int y, float radius, Path path) {
        LOG.debug("x = " + x + ", y = " + y + ", radius = " + radius);
        // A circle around the touch is intersected with the area's path; a non-empty intersection
        // means a hit, so a touch within the radius of the area's edge still counts.
        Path circle = new Path();
        circle.addCircle(x, y, radius, Path.Direction.CW);
        Path intersection = new Path();
        intersection.op(circle, path, Path.Op.INTERSECT);
        return !intersection.isEmpty();
    }

    @Override
    public void showSvgDrawable(SvgDrawableInfo info, BitmapDrawable drawable, ColorFillData data,
                              CopyOnWriteArrayList<Area> areas, int seedCount, int lastColor) {
        LOG.debug("total seed count ===> " + seedCount);
        LOG.debug("total left count ==> " + data.getCurrentAreaCount());
        LOG.debug("total draw list count ==> " + areas.size());
        // The load result replaces the state: totals, the live data, a snapshot of it, the painted
        // list and the base count used by getProgressPercent.
        svgDrawableInfo = info;
        lastSelectedColor = lastColor;
        totalSeedCount = seedCount;
        this.colorFillData = data;
        snapshotData = copyColorFillData(data);
        this.drawnAreas = areas;
        baseAreaCount = this.drawnAreas.size();
        fillProgressBar.setMax(totalSeedCount);
        zoomImageView.setSourceType(colorFillInfo2.getType());
        ImageViewSetup.setUp(zoomImageView);
        // The zoom view learns both the remaining and the painted areas, so all of them are known
        // to it.
        for (ColorFillIndex index : data.getColorIndexItemList()) {
            List<Area> areaList = index.getAreaList();
            zoomImageView.addAreas(areaList);
        }
        zoomImageView.addAreas(areas);
        // For type 1 a bitmap lies under the vector drawing, and the ratio of their widths is
        // passed on: a 1024 px bitmap over a 512 px drawing gives 2.0.
        if (colorFillInfo2.getType() == 1) {
            Drawable[] drawables = {drawable, svgDrawableInfo.getDrawable()};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            zoomImageView.setPngMatrix(drawables[0].getIntrinsicWidth() * 1.0F / drawables[1].getIntrinsicWidth());
            zoomImageView.setImageDrawable(layerDrawable);
            LOG.debug("bottom png size:(" + drawables[0].getIntrinsicWidth() + "," + drawables[0].getIntrinsicHeight() + ")");
            LOG.debug("svg size:(" + drawables[1].getIntrinsicWidth() + "," + drawables[1].getIntrinsicHeight() + ")");
        } else {
            zoomImageView.setImageDrawable(svgDrawableInfo.getDrawable());
        }
        LOG.debug("initImageFinished start ===> ");
        zoomImageView.post(new ColorFillScaleTask(this));
        // Loading lasts at least 2.5 seconds from setLoading: after 900 ms the entry step waits
        // another 1600 ms.
        long elapsed = Math.abs(SystemClock.elapsedRealtime() - startTime);
        if (elapsed > 2500L) {
            showEnterAdIfEligible();
        } else {
            new Handler().postDelayed(new ColorFillStartRunnable(this), 2500L - elapsed);
        }
        colorIndexAdapter.setData(getContext(), this.colorFillData);
        colorIndexAdapter.notifyDataSetChanged();
        // Points are cleared before the painted areas are replayed.
        StatsTracker.getInstance().clearPoints();
        // Painted areas are replayed 10 ms apart with zoom and panning locked.
        if (this.drawnAreas.size() > 0) {
            List<Area> drawn = this.drawnAreas;
            if (drawn != null) {
                LOG.debug("===> playDrawProgress fill record size = " + drawn.size());
                zoomImageView.setZoomable(false);
                zoomImageView.setTranslatable(false);
                Handler handler = new Handler();
                for (int i = 0; i < drawn.size(); i++) {
                    Area area = drawn.get(i);
                    area.getColor();
                    handler.postDelayed(new ColorFillAreaRunnable(this, area, i, drawn), i * 10);
                }
            }
        }
        // A stored last color is selected again when it is still in the list; otherwise the first
        // color is. Either way the first-selection flag goes to the zoom view.
        if (lastSelectedColor != 0) {
            boolean found = false;
            for (int i = 0; i < this.colorFillData.getColorIndexItemList().size(); i++) {
                if (this.colorFillData.getColorIndexItemList().get(i).getColor() != lastSelectedColor) {
                    continue;
                }
                ColorIndexAdapter adapter = colorIndexAdapter;
                adapter.selectedPosition = i;
                adapter.notifyDataSetChanged();
                currentColorFillIndex = this.colorFillData.getColorIndexItemList().get(i);
                zoomImageView.setActiveAreas(currentColorFillIndex.getAreaList());
                found = true;
                break;
            }
            if (!found && this.colorFillData.getColorIndexItemList() != null
                    && this.colorFillData.getColorIndexItemList().size() > 0) {
                ColorIndexAdapter adapter = colorIndexAdapter;
                adapter.selectedPosition = 0;
                adapter.notifyDataSetChanged();
                currentColorFillIndex = this.colorFillData.getColorIndexItemList().get(0);
                zoomImageView.setActiveAreas(currentColorFillIndex.getAreaList());
            }
            if (firstItemClickPending) {
                firstItemClickPending = false;
                zoomImageView.setFirstClickItem(true);
            }
        } else {
            if (activityHandler == null) {
                activityHandler = new ActivityHandler(this);
            }
            // With no stored color, the first color is selected after 1.5 seconds, except on the
            // first open in mask-guide mode, where the guide's tap step selects it.
            if (!MainPrefs.isFirstTimeOpenColorFill(this) || !GuideConfig.isFreshGuideMode("openpicmaskguide")) {
                activityHandler.postDelayed(() -> {
                    ColorIndexAdapter adapter = colorIndexAdapter;
                    adapter.selectedPosition = 0;
                    adapter.notifyDataSetChanged();
                    currentColorFillIndex = this.colorFillData.getColorIndexItemList().get(0);
                    zoomImageView.setActiveAreas(currentColorFillIndex.getAreaList());
                }, 1500L);
            }
        }
        // Only before the first delay has passed: after the remote delay, default 5 seconds, the
        // ball is shown if a video is ready.
        if (!tipBallDelayPassed) {
            Handler handler = activityHandler;
            if (handler == null) {
                activityHandler = new ActivityHandler(this);
            } else {
                handler.removeMessages(MSG_SHOW_TRY_REWARD);
            }
            Runnable runnable = () -> {
                tipBallDelayPassed = true;
                if (isRewardAdReady()) {
                    tipBallShown = true;
                    showTipBall();
                }
            };
            RemoteConfigBase t = RemoteConfigInitializer.getInstance();
            activityHandler.postDelayed(runnable, t.getLong(t.createSimpleKey("app_ShowColorRewardAdFirstDelay"), 5L) * 1000L);
        }
        // Seeds are grouped under each color index written as a string.
        Map<String, List<SeedInfo>> seedMap = new HashMap<>();
        for (ColorFillIndex index : this.colorFillData.getColorIndexItemList()) {
            List<SeedInfo> seeds = new ArrayList<>();
            seedMap.put(String.valueOf(index.getIndex()), seeds);
            for (Area area : index.getAreaList()) {
                seeds.add(AppUtils.parseSeedInfo(area.getId()));
            }
        }
        zoomImageView.setSeedInfoMap(seedMap);
        updateProgressBar();
        // The open is reported with progress rounded down to tens, and 0 when there are no seeds.
        int progress = totalSeedCount == 0 ? 0 : this.drawnAreas.size() * 100 / totalSeedCount / 10 * 10;
        DailyPictureApi api = DailyPictureApi.getInstance(getContext());
        String colorId = colorFillInfo2.getId();
        String source = TextUtils.isEmpty(openFromSource) ? "unknown" : openFromSource;
        api.api.postTrackData(colorId, "open", progress, source);
        Analytics.getInstance().logEvent("show_image_success", Analytics.AnalyticsParams.of(colorFillInfo2.getId()));
        // A picture that is already fully painted, with more than one seed, goes straight to
        // completion.
        if (totalSeedCount > 1 && this.drawnAreas.size() == totalSeedCount) {
            onPaintComplete();
        }
    }

    @Override
    public void setZoom(float fraction) {
        progressFraction = fraction;
        // When enabled, the fraction is shown as a whole percent: 0.37 shows 37.
        if (showLoadingPercent) {
            percentText.setText(getString(R.string.ng, Integer.valueOf((int) (fraction * 100.0F))));
        }
    }

    @Override
    public void setLoading(boolean fromCache) {
        // This start time sets the 2.5 second minimum in showSvgDrawable and the time spent
        // reported by exitColorPage.
        this.startTime = SystemClock.elapsedRealtime();
        if (RemoteConfig.isShouldShowChristmasLoadingStyle()) {
            ImageView image = this.loadingImage;
            if (image != null) {
                image.setVisibility(View.VISIBLE);
                AppUtils.imageRequestsFor(this)
                        .load(Integer.valueOf(R.drawable.d3))
                        .placeholder(R.drawable.gh)
                        .error(R.drawable.gh).into(this.loadingImage);
                lottieLoading.setVisibility(View.INVISIBLE);
            }
        } else {
            this.loadingImage.setVisibility(View.GONE);
            lottieLoading.setVisibility(View.VISIBLE);
            lottieLoading.playAnimation();
        }
    }

    @Override
    public void showColorFillData(ColorFillData data) {
        // A copy is kept so painting does not change the hint data.
        hintFillData = copyColorFillData(data);
    }

    private void addTapGuideStep(LinkedList<TipFragment.Tip> tips) {
        // The tap step is only built while no guide fragment exists, and only if the first color
        // item is on screen.
        if (noviceGuideFragment == null) {
            RecyclerView recyclerView = this.colorRecyclerView;
            if (recyclerView != null) {
                ColorIndexAdapter adapter = colorIndexAdapter;
                if (adapter != null) {
                    View view = adapter.findItemView(recyclerView, 0);
                    if (view == null) {
                        return;
                    }
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    // The point is the center of the first item; the rect's bottom is extended by
                    // the item's height.
                    int centerX = view.getWidth() / 2 + rect.left;
                    int centerY = view.getHeight() / 2 + rect.top;
                    Point point = new Point(centerX, centerY);
                    rect.bottom = view.getHeight() + rect.bottom;
                    Point topLeft = new Point(rect.left, rect.top);
                    // The action moves the list selection to the first color and selects it,
                    // refreshing the old and new items.
                    Runnable runnable = () -> {
                        ColorFillData data = this.colorFillData;
                        if (data == null) {
                            return;
                        }
                        List<ColorFillIndex> colorIndexItemList = data.getColorIndexItemList();
                        if (colorIndexItemList != null && !colorIndexItemList.isEmpty()) {
                            ColorIndexAdapter indexAdapter = colorIndexAdapter;
                            indexAdapter.notifyItemChanged(indexAdapter.selectedPosition);
                            indexAdapter.selectedPosition = 0;
                            indexAdapter.notifyItemChanged(indexAdapter.selectedPosition);
                            onColorIndexClicked(colorIndexItemList.get(0));
                        }
                    };
                    tips.add(new TipFragment.Tip(0, point, topLeft, rect, runnable));
                }
            }
        }
    }

    @Override
    public void showResultCardAd(LinearLayout layout, ImageView view) {
        // The old presenter is replaced, and the field is set to null if a new one cannot be made.
        resultCardAdPresenter = loadNativeAd(resultCardAdPresenter, "NB_ColorResultCard", layout, view);
    }

    public static void showExitDialogAdOf(ColorFillActivity activity, LinearLayout layout, ImageView view) {
        activity.exitAdPresenter = activity.loadNativeAd(activity.exitAdPresenter, "NB_ColorExitDialogCard", layout, view);
    }

    private AdPresenter loadNativeAd(AdPresenter oldPresenter, String presenterId, LinearLayout layout, ImageView view) {
        // Any old presenter is destroyed first; the layout turns white and the image shows before
        // the ad loads.
        if (oldPresenter != null) {
            oldPresenter.destroy(this);
        }
        layout.setBackgroundColor(Color.WHITE);
        view.setVisibility(View.VISIBLE);
        AdPresenter presenter = FeatureToggles.getInstance().createPresenter(getContext(), presenterId);
        if (presenter == null) {
            LOG.error("Create AdPresenter from" + presenterId + " is null");
            return null;
        }
        presenter.callback = new NativeBannerAdListener(this, view, layout, (ContainerAdPresenter) presenter);
        presenter.loadAd(this);
        return presenter;
    }

    @Override
    public String getAdUnitId() {
        // The reward ad unit name used by the base class.
        return "R_MainReward";
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Exit confirmation dialog with exit, cancel and favorite buttons and a native ad slot.
     */
    public static class ExitConfirmDialogFragment extends BaseDialogFragment<ColorFillActivity> {
        public String pictureId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background leaves only the inflated layout visible.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
            }
            return inflater.inflate(R.layout.c0, group, false);
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Style 1 is no title.
            setStyle(1, R.style.fp);
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = this.getDialog();
            if (dialog == null) {
                return;
            }
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // The dialog is 80 percent of the screen width and keeps its height.
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8F), window.getAttributes().height);
        }

        @Override
        public void onViewCreated(View view, Bundle bundle) {
            Analytics.getInstance().logEvent("color_fill_show_exit_confirm_dialog", null);
            Bundle args = getArguments();
            if (args != null) {
                pictureId = args.getString("extra_picture_id");
            }
            TextView exitButton = (AppCompatTextView) view.findViewById(R.id.a4r);
            TextView cancelButton = (AppCompatTextView) view.findViewById(R.id.a4p);
            AppCompatTextView favoriteButton = (AppCompatTextView) view.findViewById(R.id.a4q);
            LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.rc);
            AppCompatImageView adImage = (AppCompatImageView) view.findViewById(R.id.lb);
            // Exit runs the activity's exit flow first and then dismisses the dialog.
            exitButton.setOnClickListener(v -> {
                Analytics.getInstance().logEvent("color_fill_click_exit_confirm_exit", null);
                ColorFillActivity activity = (ColorFillActivity) getActivity();
                if (activity != null) {
                    activity.exitColorPage();
                }
                dismissAllowingStateLoss();
            });
            cancelButton.setOnClickListener(v -> {
                Analytics.getInstance().logEvent("color_fill_click_exit_confirm_cancel", null);
                dismissAllowingStateLoss();
            });
            favoriteButton.setOnClickListener(v -> {
                // Favoriting is one-way here: once selected the button ignores taps, and the like
                // and local favorite are only written when there is a picture id.
                if (!favoriteButton.isSelected()) {
                    favoriteButton.setSelected(true);
                    favoriteButton.setText(R.string.hh);
                    if (!TextUtils.isEmpty(pictureId)) {
                        Context host = getContext();
                        Context hostContext;
                        if (host == null) {
                            hostContext = null;
                        } else {
                            hostContext = host;
                        }
                        if (hostContext != null) {
                            DailyPictureApi.getInstance(hostContext).api.likePic("add", pictureId);
                            AppUtils.setFavorite(hostContext, pictureId, true);
                            AppUtils.showToast(hostContext, hostContext.getString(R.string.vk));
                        }
                    }
                }
            });
            Context host = getContext();
            Context context;
            if (host == null) {
                context = null;
            } else {
                context = host;
            }
            // A favorite picture shows the selected text; otherwise a 20 dp icon and underlined
            // text are shown.
            if (context != null) {
                if (AppUtils.isFavorite(context, pictureId)) {
                    favoriteButton.setSelected(true);
                    favoriteButton.setText(R.string.hh);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.je);
                    if (drawable != null) {
                        int size = (int) TypedValue.applyDimension(1, 20.0F, context.getResources().getDisplayMetrics());
                        drawable.setBounds(0, 0, size, size);
                        favoriteButton.setCompoundDrawables(null, null, drawable, null);
                    }
                    String string = context.getString(R.string.hh);
                    SpannableString underlined = new SpannableString(string);
                    underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 17);
                    favoriteButton.setText(underlined);
                }
            }
            // The exit native ad is loaded into this dialog's slot through the activity.
            ColorFillActivity.showExitDialogAdOf((ColorFillActivity) getActivity(), adLayout, adImage);
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; messages that arrive
     * after it is gone are ignored.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<ColorFillActivity> activityRef;

        public ActivityHandler(ColorFillActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (activityRef.get() == null) {
                return;
            }
            int what = message.what;
            if (what == MSG_SHOW_TRY_REWARD) {
                if (activityRef.get().isRewardAdReady()) {
                    ColorFillActivity.showTipBallOf(activityRef.get());
                }
            } else if (what == MSG_SHOW_TIP_BUBBLE_TIP_TEXT_VIEW) {
                ColorFillActivity.showGuideTip(activityRef.get());
            } else if (what == 4) {
                ColorFillActivity.hideGuideTipOf(activityRef.get());
            } else if (what == MSG_ON_TRY_AD_PLAY_SUCCEED) {
                ColorFillActivity.showTipBallRewardIfPending(activityRef.get());
            } else if (what == MSG_BOTTOM_AD_REFRESH) {
                ColorFillActivity activity = activityRef.get();
                if (activity != null) {
                    ColorFillActivity.loadBottomBannerAdOf(activity);
                }
            }
        }
    }

    /**
     * Each message fills one area. After the last of a batch, the remaining areas are counted
     * again and a new batch of count minus one is sent 20 ms apart; when one or none remain,
     * controls come back on and a toast reports completion.
     */
    private static class AutoPaintHandler extends Handler {
        public final WeakReference<ColorFillActivity> activityRef;

        public AutoPaintHandler(ColorFillActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_AUTO_CHECK_OUT && activityRef.get() != null) {
                ColorFillActivity.autoFillNextArea(activityRef.get());
                if (message.arg1 != message.arg2 - 1) {
                    return;
                }
                ColorFillData data = ColorFillActivity.getCurrentColorFillDataOf(activityRef.get());
                if (data == null) {
                    return;
                }
                if (data.getColorIndexItemList().size() <= 0) {
                    return;
                }
                int remaining = 0;
                for (ColorFillIndex index : data.getColorIndexItemList()) {
                    remaining += index.getAreaList().size();
                }
                if (remaining > 1) {
                    // keep painting the areas that are left
                    int total = remaining - 1;
                    for (int i = 0; i < total; i++) {
                        Message next = obtainMessage();
                        next.what = MSG_AUTO_CHECK_OUT;
                        next.arg1 = i;
                        next.arg2 = total;
                        sendMessageDelayed(next, i * 20);
                    }
                    return;
                }
                ColorFillActivity.setControlsEnabledOf(activityRef.get(), true);
                Toast.makeText(activityRef.get(), "Auto Painting Completed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps the application context. The callback must be a SavePicDialogCallback, because both
     * callbacks cast it to that type.
     */
    public static class WaitForSaveFileTask extends AsyncTask {
        public SaveWaitCallback callback;
        @SuppressLint("StaticFieldLeak")
        public final Context context;
        public final String pictureId;

        public WaitForSaveFileTask(Context context, String pictureId) {
            this.context = context.getApplicationContext();
            this.pictureId = pictureId;
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Polls once a second and returns when the file exists, or when the latest save has
            // ended without writing it. An interrupt is logged and polling continues.
            do {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!StoragePaths.getProgressFile(context, pictureId).exists()
                    && TaskRegistry.getInstance().tasks.containsKey(currentTaskId));
            // The picture id is returned but not used by onPostExecute.
            return pictureId;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            SaveWaitCallback waitCallback = callback;
            if (waitCallback != null) {
                SavePicDialogCallback dialogCallback = (SavePicDialogCallback) waitCallback;
                // The wait dialog is dismissed and the exit flow runs again, now with the file
                // present or the save ended.
                FragmentDialogs.dismissDialogFragment(dialogCallback.activity, "SavePicProgressDialogFragment");
                ColorFillActivity.handleExitOf(dialogCallback.activity);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            SaveWaitCallback waitCallback = callback;
            if (waitCallback != null) {
                ((SavePicDialogCallback) waitCallback).showSavePicDialog();
            }
        }

        public interface SaveWaitCallback {
            void showSavePicDialog();
        }
    }

    /**
     * Saves one picture's progress: a database row for the recorded points, then a freshly
     * rendered progress image in the progress folder.
     */
    public static class SavePaintProgressTask extends TrackedAsyncTask {
        @SuppressLint("StaticFieldLeak")
        public final Context context;
        public final int lastColor;
        public final String pictureId;
        public final int sourceType;
        public final int totalSeedCount;
        public final CopyOnWriteArrayList<Area> areas;
        public final boolean sourceLock;

        public SavePaintProgressTask(Context context, int lastColor, String pictureId, int sourceType, int totalSeedCount,
                                    CopyOnWriteArrayList<Area> areas, boolean sourceLock) {
            this.context = context.getApplicationContext();
            this.lastColor = lastColor;
            this.pictureId = pictureId;
            this.sourceType = sourceType;
            this.totalSeedCount = totalSeedCount;
            this.areas = areas;
            this.sourceLock = sourceLock;
        }

        public static CopyOnWriteArrayList getAreasOf(SavePaintProgressTask task) {
            return task.areas;
        }

        public static int getSourceTypeOf(SavePaintProgressTask task) {
            return task.sourceType;
        }

        public static Context getContextOf(SavePaintProgressTask task) {
            return task.context;
        }

        public static String getPictureIdOf(SavePaintProgressTask task) {
            return task.pictureId;
        }

        @Override
        public Object compute(Object... params) {
            PicDrawInfoDao dao = new PicDrawInfoDao(context);
            // An existing row is updated, and the fill is marked finished when the points reach
            // its stored total; otherwise a new row is inserted with the same columns.
            PicDrawInfo savedInfo = dao.findBySourceId(pictureId);
            List<Point> points = StatsTracker.getInstance().getPoints();
            ColorFillActivity.LOG.debug("total count ===> " + totalSeedCount);
            PicDrawInfo info = new PicDrawInfo(pictureId, totalSeedCount, points, lastColor, false,
                    System.currentTimeMillis(), sourceType, sourceLock);
            if (savedInfo == null) {
                ColorFillActivity.LOG.debug("doInBackground ===> add database");
                ContentValues values = new ContentValues();
                values.put("source_id", info.getId());
                values.put("point_total_count", Integer.valueOf(info.getTotalSeedCount()));
                values.put("point_list", AppUtils.serializePoints(info.getPointList()));
                values.put("last_color", Integer.valueOf(info.getLastSelectedColor()));
                values.put("modified_time", Long.valueOf(System.currentTimeMillis()));
                values.put("source_type", Integer.valueOf(info.getSourceType()));
                values.put("source_lock", Boolean.valueOf(info.isSourceLock()));
                dao.dbHelper.getWritableDatabase().insert("pic_draw_info", null, values);
            } else {
                ColorFillActivity.LOG.debug("doInBackground ===> update database");
                if (points.size() >= savedInfo.getTotalSeedCount()) {
                    info.setFillFinished(true);
                    // The finished-picture count goes up by one each time this condition holds.
                    UserProfilePrefs.setFinishPicCount(context, UserProfilePrefs.getFinishPicCount(context) + 1L);
                }
                dao.save(info);
            }
            ColorFillActivity.LOG.debug("save bitmap ===> ");
            File dir = new File(context.getFilesDir(), "progress");
            if (!dir.exists() && !dir.mkdirs()) {
                ColorFillActivity.LOG.debug("bitmap save dir make failed!");
            }
            // The old progress image is deleted before the new one is rendered.
            File file = new File(dir, pictureId);
            if (file.exists()) {
                if (!file.delete()) {
                    ColorFillActivity.LOG.error("old bitmap delete failed!");
                } else {
                    ColorFillActivity.LOG.debug("old bitmap delete success!");
                }
            }
            String absolutePath = StoragePaths.getEncryptedSvgFile(context, pictureId).getAbsolutePath();
            byte[] bytes;
            try (FileInputStream stream = new FileInputStream(absolutePath)) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = stream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // decode the stored svg data
                    for (int i = 0; i < buffer.length; i++) {
                        buffer[i] ^= 0x79;
                    }
                    output.write(buffer, 0, read);
                }
                output.flush();
                output.close();
                bytes = output.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                bytes = null;
            }
            // If the file cannot be read, no image is rendered.
            if (bytes == null) {
                return null;
            }
            String svg = new String(bytes);
            SvgDocument.loadFlags = 3;
            SvgDocument document = SvgDocument.parse(svg);
            document.paintCallback = new ColorFillPaintCallback(this);
            // Rendering goes to a callback that writes into the progress file; the task's result
            // is always null.
            document.render(new ColorFillImageSaveCallback(this, file));
            return null;
        }
    }

    /**
     * The exit dialog that offers a reward video; confirming stores the checkpoint and plays the
     * video, cancelling does nothing here.
     */
    public static class ExitAdsDialogFragment extends BaseExitRewardAdDialogFragment<ColorFillActivity> {
        public String pictureId;

        @Override
        public void onConfirmClicked() {
            Analytics.getInstance().logEvent("show_color_exit_ads_A", null);
            ColorFillActivity activity = (ColorFillActivity) getActivity();
            if (activity != null) {
                activity.recordExitCheckpoint();
                activity.watchRewardVideo("color_exit");
            }
        }

        @Override
        public void onViewCreated(View view, Bundle bundle) {
            Bundle args = getArguments();
            if (args != null) {
                pictureId = args.getString("extra_picture_id");
            }
            TextView favoriteText = (TextView) view.findViewById(R.id.a4b);
            Context host = getContext();
            Context context;
            if (host == null) {
                context = null;
            } else {
                context = host;
            }
            if (context != null) {
                if (AppUtils.isFavorite(context, pictureId)) {
                    favoriteText.setSelected(true);
                    favoriteText.setText(R.string.hh);
                } else {
                    Drawable drawable = context.getDrawable(R.drawable.je);
                    if (drawable != null) {
                        int size = (int) TypedValue.applyDimension(1, 20.0F, context.getResources().getDisplayMetrics());
                        drawable.setBounds(0, 0, size, size);
                        favoriteText.setCompoundDrawables(null, null, drawable, null);
                    }
                    String string = context.getString(R.string.hh);
                    SpannableString underlined = new SpannableString(string);
                    underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 17);
                    favoriteText.setText(underlined);
                }
            }
        }

        @Override
        public void onCancelClicked() {}
    }

    /**
     * Uses the base class as is.
     */
    public static class RewardAskDialogFragment extends BaseRewardAskDialogFragment<ColorFillActivity> {}

    public static class CloseableTipDialogFragment extends BaseDialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            View view = inflater.inflate(R.layout.cj, group, false);
            ImageView closeButton = (ImageView) view.findViewById(R.id.k4);
            TextView confirmButton = (TextView) view.findViewById(R.id.dn);
            closeButton.setOnClickListener(new TipDialogCloseListener(this));
            confirmButton.setOnClickListener(new TipDialogConfirmListener(this));
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = this.getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // The dialog is 75 percent of the screen width, with its height wrapped.
                    dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    /**
     * On connection the binder is stored and music resumes if the other conditions hold; on
     * disconnection nothing changes, so the old binder stays.
     */
    private class MusicServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ColorFillActivity.LOG.debug("MusicPlayService is connected");
            ColorFillActivity.setMusicBinderOf(ColorFillActivity.this, (MusicPlayService.MusicBinder) binder);
            ColorFillActivity.resumeMusicIfNeededOf(ColorFillActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    }
}
