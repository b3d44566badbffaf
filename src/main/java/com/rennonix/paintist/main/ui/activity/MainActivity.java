/*
 * Runs the app's main screen. On a fresh launch it records launch and retention data, sends launch
 * intents on to other screens, and queues prioritized popup pages that a gate lambda can hold
 * back. Lifecycle callbacks share several fields. justCreated decides exit-ad preloading in
 * onStart. needsFloatingPermission is set by onGranted and consumed in onResume. finishing stops
 * onDestroy from sending a second session-end event. Two AsyncTasks hold weak references and call
 * back into the activity. One fills the unfinished-picture card; the other preloads list ads. Ad
 * presenters replace and destroy their predecessors, and onDestroy destroys whatever remains.
 */
package com.rennonix.paintist.main.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.business.feature.finance.FinanceManager;
import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.business.feature.honor.bean.HonorTaskAction;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PicDrawInfo;
import com.rennonix.paintist.main.model.UserRetainInfo;
import com.rennonix.paintist.main.ui.presenter.MainPresenter;
import com.gameanalytics.sdk.GAPlatform;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.welvelix.common.appupdate.UpdateController;

import app.ads.ui.RewardedColorFillActivity;
import app.core.FragmentDialogs;
import app.core.MainPrefs;
import app.core.Permissions;
import app.core.RemoteConfig;
import app.core.UserProfilePrefs;
import app.core.helper.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.challenge.net.DayRangeUtil;
import app.challenge.net.FloatingWindowController;
import app.challenge.net.RewardReceiver;
import app.challenge.net.ShortcutHelper;
import app.challenge.net.StatsTracker;
import app.picture.server.DailyPictureApi;
import app.data.SessionHolder;
import app.data.StatsHolder;
import app.data.UpdateEvent;
import app.ui.listener.MainBannerAdListener;
import app.ui.listener.MainShowPanelRunnable;
import app.ui.listener.MainHidePanelAnimListener;
import app.ui.listener.GreetingCardPopHelper;
import app.ui.listener.ChallengePopHelper;
import app.ui.listener.MainPanelClickListener;
import app.ui.listener.MainPanelSecondClickListener;
import app.ui.listener.MainDailySignInHelper;
import app.ui.listener.MainDailyRewardHelper;
import app.ui.listener.MainRateStarsHelper;
import app.ui.listener.MainFloatPermissionHelper;
import app.ui.listener.ProUpgradePopup;
import app.ui.listener.HonorBadgeUpgradePopup;
import app.ui.listener.ShortcutPopup;
import app.ui.listener.PersonalPreferencePopup;
import app.ui.listener.MainPageChangeListener;
import app.ui.listener.MainTabConfig;
import app.ui.listener.ExitDialogAdListener;
import app.ui.listener.MainBannerAdListener2;
import app.ui.contract.EmptyView;
import app.ui.contract.ThemeView;
import app.ui.dialog.ResultMarker;
import app.ui.dialog.FinishArtFragment;
import app.ui.dialog.FloatingPermissionDialog;
import app.ui.dialog.AddPointRewardDialog;
import app.ui.dialog.PicPreviewDialog;
import app.media.util.GsonHelper;
import app.media.util.GuideConfig;
import app.media.util.StoragePaths;
import app.drawinfo.store.PicDrawInfoDao;
import ad.presenter.ContainerAdPresenter;
import app.ad.splash.FeatureToggles;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.push.PushManager;
import app.billing.ProStatus;
import app.license.ui.LicenseCheckHelper;
import app.ratedialog.BaseDialogFragment;
import app.mvp.activity.BaseApp;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.base.text.util.StringUtils;
import app.core2.analytics.Analytics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@PresenterBinding(MainPresenter.class)
public class MainActivity extends RewardedColorFillActivity<EmptyView> implements
    ThemeView, ResultMarker, FinishArtFragment.ResultAdHost, FloatingPermissionDialog.GrantListener {

  /**
   * Shared by the instance methods, the static ad loaders and the nested tasks, so it is static
   * rather than per instance.
   */
  public static final Logger logger2 = Logger.forClass(MainActivity.class);
  /**
   * Looked up by tag in onBackPressed so repeated back presses never stack a second exit dialog.
   */
  private static final String DIALOG_TAG_EXIT_CONFIRM_REMINDER = "ExitConfirmAndReminderDialogFragment";
  /**
   * Window in milliseconds, compared against SystemClock.elapsedRealtime, within which a second
   * back press exits when the confirmation dialog is disabled.
   */
  private static final int EXIT_CLICK_THRESHOLD = 3000;
  /**
   * Built in the constructor with its display gate. Pages are added in onCreate and shown one at a
   * time from onResume.
   */
  public final PopPageHelper popPageHelper;
  public ViewPager viewPager;
  public View firstUnfinishedCard;
  public AppCompatImageView thumbnailImage;
  public AppCompatTextView titleText;
  public AppCompatTextView subtitleText;
  /**
   * Each call to loadExitDialogAd destroys the previous presenter before creating a new one;
   * onDestroy destroys the last one.
   */
  public ContainerAdPresenter exitDialogAd;
  /**
   * Set only from onCreate's intent handling. A true value means the launch jumped to another
   * screen, and the popup gate then blocks pages.
   */
  public boolean openedFromIntent;

  /**
   * One presenter id serves both the background preload and each cell load in loadPicListAd.
   */
  private final static String AD_PRESENTER_NAME_COLOR_RECORD_BELOW_PICK_LIST = "NB_PicListCell";

  /**
   * Created lazily by loadPicListAd. Every presenter in it is destroyed, and the list cleared and
   * nulled, in onDestroy.
   */
  public List<ContainerAdPresenter> picListAds;
  /**
   * Replaced on every onStart; cancelLoadTask cancels and drops the old one first, because an
   * AsyncTask cannot be executed twice.
   */
  public CheckPicListTask preloadTask;
  public LoadFirstUnfinishedTask loadInfoTask;
  /**
   * Holds the picture behind the card. Clearing it after a click makes a second tap show the error
   * toast instead of reopening the picture.
   */
  public ColorFillInfo firstUnfinishedInfo;

  public ContainerAdPresenter colorResultAd;

  /**
   * Starts at 0, so once more than 3000 ms have passed since boot the first back press only shows
   * the toast.
   */
  public long lastBackPressTime = 0;

  /**
   * Set by onGranted and consumed in onResume.
   */
  public boolean needsFloatingPermission = false;

  /**
   * True from onCreate until the end of the first onStart; onStart uses it to tell a first start
   * from a restart.
   */
  public boolean justCreated;

  /**
   * Read by helpers through isDialogShown.
   */
  public boolean exitDialogShown;
  /**
   * Set just before an explicit finish so onDestroy skips its own trackSessionEnd(false) and only
   * the exit event is sent.
   */
  public boolean finishing = false;

  public View upperCardView;

  public View lowerCardView;

  /**
   * Created in onCreate. Its events are registered in onStart and unregistered in onStop.
   */
  public LicenseCheckHelper lifecycleHelper;
  /**
   * Registered in onStart and unregistered in onStop, so it only listens while the screen is
   * visible.
   */
  public RewardReceiver adLifecycle;

  /**
   * The gate lambda reads fields when the helper evaluates it, not at construction. A page passes
   * only when neither state dialog nor finish-art dialog is attached, the app has launched more
   * than once, no floating-permission prompt is pending, and the launch did not come from an
   * intent. So the first launch never shows popup pages.
   */
  public MainActivity() {
    this.openedFromIntent = false;
    this.popPageHelper = new PopPageHelper(this, () ->
        getSupportFragmentManager().findFragmentByTag("StateDialogFragment") == null &&
            getSupportFragmentManager().findFragmentByTag("FinishArtShowDialogFragment") == null &&
            MainPrefs.getLaunchTimes(MainActivity.this) > 1 &&
            !needsFloatingPermission && !openedFromIntent);
  }

  @Override
  public BaseApp.TabConfig getTabDescriptor() {
    return new MainTabConfig(this, this);
  }

  @Override
  public void onGranted() {
    // Only flags the request; the prompt itself waits for onResume so it runs once the activity is
    // in front again.
    needsFloatingPermission = true;
  }

  public void refreshPage() {
  }

  @Override
  public String getAdUnitId() {
    return "R_UnlockVipReward";
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void onRewardAdLoaded() {
    logger2.debug("==> onRewardedVideoLoaded");
  }

  /**
   * Returns early when a fragment with the dialog's tag is already attached, so at most one
   * permission dialog is shown.
   */
  public final void showFloatingPermissionDialog(FragmentActivity fragmentManager) {
    if (getSupportFragmentManager().findFragmentByTag("FloatingWindowPermissionDialogFragment") != null) {
      return;
    }

    FloatingPermissionDialog dialog = new FloatingPermissionDialog();
    if (dialog.isAdded()) {
      return;
    }

    dialog.showDialog(fragmentManager, "FloatingWindowPermissionDialogFragment");
  }

  /**
   * Sends the current session counters kept by StatsTracker, which onCreate resets on each fresh
   * launch. The isExit flag only picks the event name. Unless migrate_from_old_version is set, it
   * also sends a second event with the long-lived totals from the profile prefs. Both events carry
   * the current gold coin count.
   */
  public final void trackSessionEnd(boolean isExit) {
    int openedPicCount = StatsTracker.getInstance().getOpenedPicCount();
    int finishedPicCount = StatsTracker.getInstance().getFinishedPicCount();
    int tipUsedTimes = StatsTracker.getInstance().getTipUsedTimes();
    int bucketUsedTimes = StatsTracker.getInstance().getBucketUsedTimes();
    int clickVipPicTimes = StatsTracker.getInstance().getClickVipPicCount();
    int unlockVipPicTimes = StatsTracker.getInstance().getUnlockVipPicCount();
    // For example, the back-press exit passes true and sends track_play_exit_session, while
    // onDestroy passes false and sends track_play_end_session.
    String eventName = isExit ? "track_play_exit_session" : "track_play_end_session";
    Analytics analytics = Analytics.getInstance();
    Map<String, String> params = new HashMap<>();
    params.put("open_pics", String.valueOf(openedPicCount));
    params.put("finish_pics", String.valueOf(finishedPicCount));
    params.put("tip_used_times", String.valueOf(tipUsedTimes));
    params.put("bucket_used_times", String.valueOf(bucketUsedTimes));
    params.put("click_vip_pic_times", String.valueOf(clickVipPicTimes));
    params.put("unlock_vip_pic_times", String.valueOf(unlockVipPicTimes));
    params.put("gold_coin_count",
        String.valueOf(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(this, "gold_coin")));
    analytics.sendEvent(eventName, params);

    // The history event uses lifetime values stored in prefs, not the per-session counters above.
    if (!UserProfilePrefs.prefs.getBoolean(this, "migrate_from_old_version", false)) {
      long oldOpenedPicCount = UserProfilePrefs.getOpenPicCount(this);
      long oldFinishedPicCount = UserProfilePrefs.getFinishPicCount(this);
      long oldTipUsedTimes =
          UserProfilePrefs.prefs.getLong(this, "tip_used_times", 0L);
      long oldBucketUsedTimes =
          UserProfilePrefs.prefs.getLong(this, "bucket_used_times", 0L);
      long oldClickVipPicTimes =
          UserProfilePrefs.prefs.getLong(this, "click_vip_pic_count", 0L);
      long oldUnlockVipPicTimes =
          UserProfilePrefs.prefs.getLong(this, "unlock_vip_pic_count", 0L);

      String historyEventName =
          isExit ? "track_play_exit_history" : "track_play_end_history";
      Analytics historyAnalytics = Analytics.getInstance();
      Map<String, String> historyParams = new HashMap<>();
      historyParams.put("open_pics", String.valueOf(oldOpenedPicCount));
      historyParams.put("finish_pics", String.valueOf(oldFinishedPicCount));
      historyParams.put("tip_used_times", String.valueOf(oldTipUsedTimes));
      historyParams.put("bucket_used_times", String.valueOf(oldBucketUsedTimes));
      historyParams.put("click_vip_pic_times", String.valueOf(oldClickVipPicTimes));
      historyParams.put("unlock_vip_pic_times", String.valueOf(oldUnlockVipPicTimes));
      historyParams.put("gold_coin_count", String.valueOf(
          UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(this, "gold_coin")));
      historyAnalytics.sendEvent(historyEventName, historyParams);
    }
  }

  /**
   * Setting finishing before finish() keeps onDestroy from sending a second, non-exit session
   * event.
   */
  public void exitApp() {
    finishing = true;
    trackSessionEnd(true);
    finish();
  }

  /**
   * Pro users get no list ads. Otherwise either remote flag, together with the feature toggle for
   * the cell presenter, allows the preload.
   */
  public final void preloadPicListAd() {
    if (ProStatus.getInstance(this).isProUser()) {
      return;
    }

    FeatureToggles manager = FeatureToggles.getInstance();
    if ((RemoteConfig.isPicListAdEnabled() || RemoteConfig.isPicListCellAdEnabled()) && manager
        .isEnabled(AD_PRESENTER_NAME_COLOR_RECORD_BELOW_PICK_LIST)) {
      StringUtils.logWithValue("PreLoad ad, presenterId: ", AD_PRESENTER_NAME_COLOR_RECORD_BELOW_PICK_LIST, logger2);
      manager.preload(this, AD_PRESENTER_NAME_COLOR_RECORD_BELOW_PICK_LIST);
    }
  }

  /**
   * The remote flag defaults to true, so only an explicit false remote value disables the preload;
   * the exit-dialog toggle must also be enabled.
   */
  public final void preloadExitDialogAd() {
    FeatureToggles manager = FeatureToggles
        .getInstance();
    RemoteConfigBase remoteConfigHelper = RemoteConfigInitializer
        .getInstance();
    String remoteConfigDefaultKey = "com_ExitConfirmDialogEnabled";
    if (remoteConfigHelper.getBoolean(
        remoteConfigHelper.createSimpleKey(remoteConfigDefaultKey), true)
        && manager.isEnabled("NB_AppExitDialogCard_V1")) {
      StringUtils.logWithValue("PreLoad ad, presenterId: ", "NB_AppExitDialogCard_V1", logger2);
      manager.preload(this,
          "NB_AppExitDialogCard_V1");
    }
  }

  /**
   * Exit confirmation dialog hosted by MainActivity. It loads the exit ad into its own layout and
   * routes its two buttons through listener objects that receive this fragment.
   */
  public static class ExitDialogFragment extends BaseDialogFragment<MainActivity> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View dialogView = View
          .inflate(this.getContext(), R.layout.bt, null);
      LinearLayout adContainer = (LinearLayout) dialogView
          .findViewById(R.id.qu);
      ImageView adBackground = (ImageView) dialogView.findViewById(R.id.jr);
      // Destroys any earlier exit ad held by the activity and starts a new load into this dialog's
      // container.
      MainActivity.loadExitDialogAd((MainActivity) this.getActivity(), adContainer, adBackground);
      ImageView ratingBackground = (ImageView) dialogView.findViewById(R.id.mi);
      ratingBackground.setImageResource(R.drawable.vk);
      TextView cancelButton = (TextView) dialogView
          .findViewById(R.id.cz);
      TextView exitButton = (TextView) dialogView
          .findViewById(R.id.dk);
      TextView darkText = (TextView) dialogView.findViewById(R.id.a9z);
      darkText.setText(getString(R.string.g4));
      exitButton.setText(getString(R.string.bq));
      exitButton.setOnClickListener(new MainPanelClickListener(this));
      cancelButton.setOnClickListener(new MainPanelSecondClickListener(this));
      return dialogView;
    }

    /** Exit: the dialog closes and the app ends its session. */
    public void onConfirmClick() {
      // The dialog is dismissed before exitApp so it is not left attached while the activity
      // finishes.
      dismissDialog();
      getHostActivity().exitApp();
    }

    public void onDismissClick() {
      dismissDialog();
    }
  }

  /**
   * Cancels with interruption only if the task is still running, then drops the reference so
   * onStart creates a fresh task.
   */
  public final void cancelLoadTask() {
    if (preloadTask != null) {
      if (!preloadTask.isCancelled()) {
        preloadTask.cancel(true);
      }
      preloadTask = null;
    }
  }

  /**
   * With the confirmation config on (the default), back shows the exit dialog. Otherwise a double
   * press is required. Example: presses at elapsedRealtime 10000 and then 11500 with
   * lastBackPressTime 0. The first gives 10000 - 0 > 3000, so it shows a toast and stores 10000.
   * The second gives 1500, which is not over 3000, so the app tracks the exit and finishes.
   */
  @Override
  public void onBackPressed() {
    RemoteConfigBase remoteConfigInitializer = RemoteConfigInitializer.getInstance();
    if (remoteConfigInitializer
        .getBoolean(remoteConfigInitializer.createSimpleKey("com_ExitConfirmDialogEnabled"), true)) {
      if (this.getSupportFragmentManager().findFragmentByTag(DIALOG_TAG_EXIT_CONFIRM_REMINDER) == null) {
        MainActivity.ExitDialogFragment fragment = new MainActivity.ExitDialogFragment();
        fragment.setCancelable(true);
        fragment.showDialog(this, DIALOG_TAG_EXIT_CONFIRM_REMINDER);
      }
    } else if (SystemClock.elapsedRealtime() - lastBackPressTime > EXIT_CLICK_THRESHOLD) {
      Toast.makeText(this, R.string.vh, Toast.LENGTH_SHORT).show();
      lastBackPressTime = SystemClock.elapsedRealtime();
    } else {
      finishing = true;
      trackSessionEnd(true);
      this.finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is set, so the title and fullscreen
    // setup run ahead of super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);

    DayRangeUtil.updateDayRange(this);

    // Paired with the unregister in onDestroy; the @Subscribe method onEvent gives this class the
    // subscriber method that EventBus registration requires.
    EventBus.getDefault().register(this);

    EventBus.getDefault().post(new SessionHolder());

    // The custom dimensions, currencies and item types are configured before the SDK is
    // initialized with the activity and keys.
    GameAnalytics.configureAvailableCustomDimensions01("Tip");
    GameAnalytics.configureAvailableCustomDimensions02("Picture");
    GameAnalytics.configureAutoDetectAppVersion(true);
    GameAnalytics.configureAvailableResourceCurrencies("gold_coin", "diamond", "tip", "paint_bucket");
    GameAnalytics.configureAvailableResourceItemTypes("Art", "Props", "Purchase", "Consume", "Reward");
    GAPlatform.initializeWithActivity(this);
    GameAnalytics.initializeWithGameKey("YOUR_GAME_KEY",
        "YOUR_SECRET_KEY");

    UserAssetsManager.UserAssetsManagerHolder.INSTANCE.initUserPropsData(this);
    justCreated = true;
    // A null bundle means a real launch rather than recreation after a configuration change. So
    // the launch counter, last launch time, update check, config refresh and session stats reset
    // run once per launch.
    if (savedInstanceState == null) {
      DailyPictureApi.getInstance(this).executor.execute(() ->
          FinanceManager.FinanceManagerHolder.INSTANCE.mSubscribeHelper.receiveDailyBounds(MainActivity.this));
      MainPrefs.setLaunchTimes(this, MainPrefs.getLaunchTimes(this) + 1);
      long curTimeMillis = System.currentTimeMillis();
      MainPrefs.prefs.setLong(this, "last_launch_time", curTimeMillis);
      UpdateController.getInstance().checkUpdate(this);
      RemoteConfigInitializer
          .getInstance().refresh();
      // Zeroes the counters that trackSessionEnd reports, so session events cover only this
      // launch.
      StatsTracker.getInstance().reset();
    }

    lifecycleHelper = new LicenseCheckHelper(this);
    lifecycleHelper.initController();
    lifecycleHelper.verifyLicense();
    adLifecycle = new RewardReceiver(this);
    adLifecycle.checkRewards(this);

    // Records a time-based honor task action on every creation, recreation included.
    HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.consumeTaskAction(this, new HonorTaskAction("time"));

    // Retention tracking measures whole days since the last recorded day start, sends an open
    // event for the new day number and sleep events for skipped days, then stores the updated
    // record as JSON.
    if (!UserProfilePrefs.prefs.getBoolean(this, "migrate_from_old_version", false)) {
      String infoJson = UserProfilePrefs.prefs.getString(this, "user_retain_info", "");
      UserRetainInfo userRetainInfo = !TextUtils.isEmpty(infoJson)
          ? GsonHelper.getInstance().fromJson(infoJson, UserRetainInfo.class) : null;

      boolean isFirstRetain = false;
      // A missing or empty record starts a new one at day 1 dated today, so the first run still
      // sends retain_day_open_1 with retainDays 0.
      if (userRetainInfo == null) {
        userRetainInfo = new UserRetainInfo();
        userRetainInfo.setCurrentRetainDays(1);
        userRetainInfo.setLastRetainDate(AppUtils.startOfDay(System.currentTimeMillis()));
        isFirstRetain = true;
      }


      long currentTillToday = AppUtils
          .startOfDay(System.currentTimeMillis());
      long interval = currentTillToday 
          - userRetainInfo.getLastRetainDate();
      // Both ends are day starts, so the difference counts whole days. A record last dated three
      // midnights ago gives 3 * 86400000 / 86400000 = 3.
      long retainDays = interval / (1000 * 60 * 60 * 24);

      if (isFirstRetain || retainDays > 0) {
        // Example: current day 5, retainDays 3. The code sends retain_day_open_8, then the loop
        // for i = 1 to 2 sends retain_day_sleep_6 and retain_day_sleep_7, and day 8 is stored. Day
        // numbers above 30 send nothing.
        if (userRetainInfo.getCurrentRetainDays() + retainDays <= 30) {
          Analytics.getInstance()
              .sendEvent(
                  "retain_day_open_" + (userRetainInfo.getCurrentRetainDays() + retainDays),
                  null);
        }
        // send sleep retain info
        for (int i = 1; i <= retainDays - 1; i++) {
          if (userRetainInfo.getCurrentRetainDays() + i <= 30) {
            Analytics.getInstance().sendEvent(
                "retain_day_sleep_" + (userRetainInfo.getCurrentRetainDays() + i),
                null);
          }
        }

        userRetainInfo
            .setCurrentRetainDays((int) (
                userRetainInfo.getCurrentRetainDays() + retainDays));
        userRetainInfo.setLastRetainDate(currentTillToday);
        String newInfoJson = GsonHelper.getInstance()
            .toJson(userRetainInfo);
        // A null serialization is stored as an empty string, which the next launch reads as no
        // record and restarts at day 1.
        if (newInfoJson == null) {
          newInfoJson = "";
        }
        UserProfilePrefs.prefs.setString(this, "user_retain_info", newInfoJson);
      }
    }

    PushManager pushManager = PushManager
        .getInstance(this);
    pushManager.saveInstallation("YOUR_SENDER_ID",
        FirebaseInstanceId.getInstance().getId());
    // Only the launching intent of a fresh creation can set openedFromIntent; later intents go
    // through onNewIntent.
    if (savedInstanceState == null && getIntent() != null) {
      logger2.debug("intent ===> " + getIntent());
      openedFromIntent = handleIntentAction(getIntent());
    }

    // Until the privacy policy is accepted, only the policy screen is launched. After that, the
    // guide opens once: its first-time flag is cleared before the guide screen starts.
    if (!MainPrefs.prefs.getBoolean(this, "is_agree_privacy_policy", false)) {
      Intent intent = new Intent(this, AcceptPolicyActivity.class);
      startActivity(intent);
    } else {
      if (MainPrefs.isFirstTimeOpenColorFill(this)
          && GuideConfig.isFreshGuideMode("initshowguide")) {
        MainPrefs.setFirstTimeOpenColorFill(this, false);
        Analytics.getInstance().sendEvent("show_guide_init_start",
            null);
        Intent openColorFillIntent = new Intent(this, NoviceGuideActivity.class);
        startActivity(openColorFillIntent);
      }
    }

    viewPager = (ViewPager) findViewById(R.id.abg);
    viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

    firstUnfinishedCard = findViewById(R.id.rt);
    thumbnailImage = (AppCompatImageView) findViewById(R.id.n8);

    // A click opens the stored picture, clears it and slides the card away. Without a stored
    // picture it shows a toast and leaves the card in place.
    firstUnfinishedCard.setOnClickListener(v -> {
      Analytics.getInstance().sendEvent("first_unfinished_picture_click",
          null);
      if (firstUnfinishedInfo != null && !TextUtils.isEmpty(firstUnfinishedInfo.getId())) {
        ColorFillActivity.start(MainActivity.this,
            firstUnfinishedInfo, false, "first_unfinished");
        firstUnfinishedInfo = null;
        slideOutFirstUnfinished();
      } else {
        AppUtils.showToast(this, getString(R.string.f4));
      }
    });

    // Runs off the main thread. Its result reaches loadFirstUnfinishedInfo through the static
    // bridge.
    loadInfoTask = new LoadFirstUnfinishedTask(this);
    TaskExecutor.execute(loadInfoTask, new Void[0]);

    // Stored as the day start, not the exact time, so usage is recorded per calendar day.
    UserProfilePrefs.setLastAppUsageTime(this,
        AppUtils.startOfDay(System.currentTimeMillis()));

    // Registers nine popup helpers with descending priority values from 5000 to 4992. onResume
    // asks the helper for its next page, and the constructor's gate lambda can hold all of them
    // back.
    PopPageHelper
        popPageHelper = this.popPageHelper
          .addPage(new PopPageHelper.PopPageInfo(5000,
              new GreetingCardPopHelper(this)))
          .addPage(new PopPageHelper.PopPageInfo(4999,
              new ChallengePopHelper(this)))
          .addPage(new PopPageHelper.PopPageInfo(4998,
              new MainDailySignInHelper(this)))
          .addPage(new PopPageHelper.PopPageInfo(4997,
              new MainDailyRewardHelper(this)))
          .addPage(new PopPageHelper.PopPageInfo(4996,
              new MainRateStarsHelper(this)))
          .addPage(new PopPageHelper.PopPageInfo(4995,
              new MainFloatPermissionHelper(this)))
          .addPage(new PopPageHelper.PopPageInfo(4994,
              new ProUpgradePopup(this)))
          .addPage(new PopPageHelper.PopPageInfo(4993,
              new PersonalPreferencePopup(this)))
          .addPage(new PopPageHelper.PopPageInfo(4992,
              new ShortcutPopup(this)));

    // Unlike the pages above, this one carries a fragment tag and a required RESUMED state, and it
    // is marked for removal once shown.
    PopPageHelper.PopPageInfo pageInfo = new PopPageHelper.PopPageInfo(
        "HonorBadgeUpgradeDialogFragment",
        4991,
        Lifecycle.State.RESUMED,
        new HonorBadgeUpgradePopup(this));
    pageInfo.needRemoveAfterShow = true;
    popPageHelper.addPage(pageInfo);

    ShortcutHelper shortcutHelper = new ShortcutHelper(this);
    // The legacy shortcut path is taken only below Android O. The attempt flag is saved right
    // after it so the attempt is recorded.
    if (shortcutHelper.shouldAddShortcut() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      shortcutHelper.addLegacyShortcut(this);
      MainPrefs.prefs.setBoolean(this, "has_tried_to_add_shortcut", true);
    }
  }

  /**
   * Matches the action case-insensitively and returns true only when it opened another screen or a
   * dialog. A null intent, a missing action, an unknown action or a failed payload check returns
   * false.
   */
  public final boolean handleIntentAction(Intent intent) {
    boolean isJump = false;
    if (intent != null && intent.getAction() != null) {
      String action = intent.getAction();
      logger2.debug("action: " + action);
      // The color_fill_info extra must be present or a toast appears. The screen then depends only
      // on picture_module: empty or unknown values open the daily screen.
      if ("action_jump_daily_new".equalsIgnoreCase(action)) {
        ColorFillInfo info = intent.getParcelableExtra("color_fill_info");
        if (info == null) {
          AppUtils.showToast(this, this.getString(R.string.f4));
        } else {
          String pictureMode = intent.getStringExtra("picture_module");
          if (TextUtils.isEmpty(pictureMode)) {
            DailyActivity.start(this);
          } else {
            switch (pictureMode) {
              case "greeting_card": {
                GreetingCardActivity.start(this);
                break;
              }
              case "challenge": {
                ChallengeActivity.start(this);
                break;
              }
              default: {
                DailyActivity.start(this);
                break;
              }
            }
          }
          isJump = true;
        }
      } else if ("action_jump_daily_recall".equalsIgnoreCase(action)) {
        // The recall JSON is parsed into floating-window data; an empty string or a failed parse
        // is logged and returns false. On success a ColorFillInfo is built from the source and
        // image URLs and the fill screen opens.
        String floatingWindowInfoJson = intent.getStringExtra("recall_info");
        if (TextUtils.isEmpty(floatingWindowInfoJson)) {
          logger2.error("checkIfJump ===> TextUtils.isEmpty(recallInfoJson)");
        } else {
          FloatingWindowController.FloatingWindowInfo draft =
              FloatingWindowController.getInstance().parseFloatingWindowInfo(floatingWindowInfoJson);
          if (draft == null) {
            logger2.error("checkIfJump ===> FloatingWindowInfo == null");
          } else {
            logger2.info("checkIfJump ===> FloatingWindow ColorFillActivity.start");
            ColorFillInfo info = new ColorFillInfo(draft.sourceId, draft.sourceType, draft.draftPngUrl,
                draft.svgUrl, draft.bottomPngUrl);
            ColorFillActivity.start(MainActivity.this, info,
                false, "floating_window");
            isJump = true;
          }
        }
      } else if ("action_jump_paint_continue".equalsIgnoreCase(action)) {
        // The parcelable is passed straight to the fill screen; without it the user sees a toast
        // and no jump happens.
        ColorFillInfo info = intent.getParcelableExtra("color_fill_info");
        if (info == null) {
          AppUtils.showToast(this, this.getString(R.string.i5));
        } else {
          ColorFillActivity.start(MainActivity.this,
              info, false, "push_new_pic");
          isJump = true;
        }
      } else if ("action_jump_add_point".equalsIgnoreCase(action)) {
        // Shows the dialog unconditionally and always counts as a jump.
        FragmentDialogs.showDialogFragment(this, new AddPointRewardDialog(),
            "AddPointDialogFragment");
        isJump = true;
      } else if ("action_jump_facebook_bonus".equalsIgnoreCase(action)) {
        // The picture id is sent with the analytics event and passed to the preview as its picid
        // argument. The dialog cannot be cancelled, so the user must act inside it.
        String picId = intent.getStringExtra("extra_pic_id");
        Analytics.getInstance().sendEvent("show_bonus_dialog",
            Analytics.AnalyticsParams.of(picId));
        PicPreviewDialog dialog = new PicPreviewDialog();
        Bundle arguments = new Bundle();
        arguments.putString("picid", picId);
        dialog.setArguments(arguments);
        dialog.setCancelable(false);
        FragmentDialogs
            .showDialogFragment(this, dialog, "FacebookBonusDialogFragment");
        isJump = true;
      }
    }

    return isJump;
  }

  /**
   * Unregisters from EventBus, destroys every ad presenter and cancels both tasks so no callback
   * reaches a destroyed activity. The non-exit session event is sent only when no explicit exit
   * path has already sent one.
   */
  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    if (exitDialogAd != null) {
      exitDialogAd.destroy(this);
    }
    cancelLoadTask();
    if (colorResultAd != null) {
      colorResultAd.destroy(this);
    }
    if (picListAds != null) {
      for (ContainerAdPresenter picListAd : picListAds) {
        if (picListAd != null) {
          picListAd.destroy(this);
        }
      }

      picListAds.clear();
      picListAds = null;
    }

    if (!finishing) {
      trackSessionEnd(false);
    }
    if (loadInfoTask != null) {
      loadInfoTask.cancel(true);
      loadInfoTask = null;
    }
    firstUnfinishedInfo = null;
    needsFloatingPermission = false;
    super.onDestroy();
  }

  @Override
  public void onNewIntent(Intent intent) {
    // The return value is ignored, so openedFromIntent keeps the value set during onCreate.
    super.onNewIntent(intent);
    logger2.debug("==> onNewIntent");
    handleIntentAction(intent);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The card is animated away whenever the screen loses focus; loadFirstUnfinishedInfo schedules
    // it again later.
    slideOutFirstUnfinished();
  }

  @Override
  public void onResume() {
    // Refreshes the coin and diamond counters on every resume, then lets the popup helper show its
    // next page for the RESUMED state.
    super.onResume();
    // The top bar's counters show the stored coins and diamonds; the check-in dialog animates them.
    getGoldCoinCountView(this).setText(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(this, "gold_coin"));
    getDiamondCountView(this).setText(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(this, "diamond"));
    popPageHelper.showNextPage(Lifecycle.State.RESUMED);

    if (needsFloatingPermission) {
      // The dialog appears only if the permission is still missing. The flag is cleared either
      // way, so each grant leads to at most one check.
      if (!Permissions.isPermissionGranted(this)) {
        MainActivity.this.showFloatingPermissionDialog((FragmentActivity) MainActivity.this);
      }

      needsFloatingPermission = false;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The posted event, the downgrade check and the registration of license events run on every
    // start.
    EventBus.getDefault().post(new StatsHolder());
    lifecycleHelper.hasDowngraded();
    lifecycleHelper.registerEvents();
    // On a restart the exit ad is always preloaded. On the first start it is preloaded only when
    // app_OnlyLoadAppExitAdsOnBackMain is false; that key defaults to true, which skips it.
    if (!justCreated) {
      preloadExitDialogAd();
    } else {
      RemoteConfigBase remoteConfigHelper = RemoteConfigInitializer
          .getInstance();
      String remoteConfigDefaultKey = "app_OnlyLoadAppExitAdsOnBackMain";
      if (!remoteConfigHelper.getBoolean(
          remoteConfigHelper.createSimpleKey(remoteConfigDefaultKey), true)) {
        preloadExitDialogAd();
      }
    }

    // Any task left from an earlier start is cancelled first; a new check runs only for non-pro
    // users.
    cancelLoadTask();
    if (!ProStatus.getInstance(this).isProUser()) {
      preloadTask = new CheckPicListTask(this);
      TaskExecutor.execute(
          preloadTask, new Void[0]);
    }

    // Cleared last so every check above still sees whether this is the first start.
    justCreated = false;

    if (adLifecycle != null) {
      adLifecycle.register();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    lifecycleHelper.unregisterEvents();

    if (adLifecycle != null) {
      adLifecycle.unregister();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UpdateEvent event) {
  }

  /**
   * A remote flag (default true) can turn the card off. The info is kept whenever both views
   * exist, but the thumbnail and the delayed show happen only when a progress file exists.
   */
  public final void loadFirstUnfinishedInfo(ColorFillInfo info) {
    RemoteConfigBase remoteConfigInitializer = RemoteConfigInitializer.getInstance();
    String remoteConfigDefaultKey = "app_ShouldShowFirstUnfinishedPicture";
    if (!remoteConfigInitializer
        .getBoolean(remoteConfigInitializer.createSimpleKey(remoteConfigDefaultKey), true)) {
      return;
    }

    if (firstUnfinishedCard != null && thumbnailImage != null) {
      firstUnfinishedInfo = info;
      File progressFile = StoragePaths
          .getProgressFile(this, info.getId());
      if (progressFile.exists()) {
        // Memory and disk caching are skipped so the thumbnail is decoded from the progress file's
        // current contents each time.
        AppUtils
              .getHelperForContext(this)
              .newRequest()
              .load(progressFile)
              .placeholder(R.drawable.gh)
              .skipMemoryCache(true)
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .into(thumbnailImage);
        long showDelay;
        RemoteConfigBase remoteConfigInitializer2 = RemoteConfigInitializer.getInstance();
        String remoteConfigDefaultKey2 = "app_ShowFirstUnfinishedPictureDelay";
        // The delay is in seconds, default 3, so the show runnable is posted 3000 ms later.
        showDelay = remoteConfigInitializer2.getLong(remoteConfigInitializer2.createSimpleKey(remoteConfigDefaultKey2), 3L);
        firstUnfinishedCard.postDelayed(new MainShowPanelRunnable(this), showDelay * 1000L);
      }
    }
  }

  /**
   * Only a visible card is animated: it slides from 0 to its own width along X over 600 ms,
   * overshooting, and the listener handles the end of the animation.
   */
  public final void slideOutFirstUnfinished() {
    if (this.firstUnfinishedCard != null && this.firstUnfinishedCard.getVisibility() == View.VISIBLE) {
      ObjectAnimator animator = ObjectAnimator
          .ofFloat(this.firstUnfinishedCard, "translationX", 0.0F, (float) this.firstUnfinishedCard.getWidth());
      animator.setInterpolator(new AnticipateOvershootInterpolator());
      animator.addListener(new MainHidePanelAnimListener(this));
      animator.setDuration(600L);
      animator.start();
    }
  }

  /**
   * Loads the latest unfinished picture in the background and shows it as a card.
   */
  private static class LoadFirstUnfinishedTask extends AsyncTask<Void, Void, ColorFillInfo> {

    public final WeakReference<MainActivity> activityRef;

    public LoadFirstUnfinishedTask(MainActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null when the activity is gone or no unfinished drawing exists. Otherwise the
     * progress is the number of painted points against the total seed count.
     */
    @Override
    public ColorFillInfo doInBackground(Void... voids) {
      ColorFillInfo loadedInfo = null;
      if (activityRef != null && activityRef.get() != null) {
        PicDrawInfoDao dao = new PicDrawInfoDao(activityRef.get());
        PicDrawInfo info = dao.loadLatestUnfinished();
        if (info != null) {
          loadedInfo = new ColorFillInfo(info.getId(), info.getSourceType(), info.isSourceLock());
          loadedInfo.setCurrentCount(info.getPointList().size());
          loadedInfo.setTotalCount(info.getTotalSeedCount());
        }
      }
      return loadedInfo;
    }

    @Override
    public void onPostExecute(ColorFillInfo info) {
      super.onPostExecute(info);
      // Runs on the main thread and skips the update if the activity was collected or nothing was
      // found.
      if (activityRef != null && activityRef.get() != null && info != null) {
        MainActivity.loadFirstUnfinishedInfo(activityRef.get(), info);
      }
    }
  }

  /**
   * Preloads the pic list ad when saved drawings exist.
   */
  private static class CheckPicListTask extends AsyncTask<Void, Void, Void> {

    public final WeakReference<MainActivity> activityRef;

    public CheckPicListTask(MainActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Void doInBackground(Void... voids) {
      // Preloads only when at least one saved drawing exists; the preload call runs on this
      // background thread.
      if (activityRef != null && activityRef.get() != null
          && new PicDrawInfoDao(activityRef.get()).loadAll().size() > 0) {
        preloadPicListAdFor(activityRef.get());
      }
      return null;
    }
  }

  /**
   * Whitens the container and shows the placeholder before loading. The listener receives both
   * views along with the activity. A null presenter from the toggles is logged and leaves the
   * field null.
   */
  public static void loadExitDialogAd(MainActivity activity,
      LinearLayout adContainer, ImageView adBackground) {
    if (activity.exitDialogAd != null) {
      activity.exitDialogAd.destroy(activity);
    }

    adContainer.setBackgroundColor(Color.WHITE);
    adBackground.setVisibility(View.VISIBLE);

    activity.exitDialogAd = FeatureToggles.getInstance().createAdPresenter(activity.getContext(),
        "NB_AppExitDialogCard_V1");
    if (activity.exitDialogAd == null) {
      logger2.error("Create AdPresenter from AD_PRESENTER_APP_EXIT_DIALOG is null");
    } else {
      activity.exitDialogAd.callback = new ExitDialogAdListener(activity, adBackground, adContainer);
      activity.exitDialogAd.loadAd(activity);
    }
  }

  /**
   * Same replace-then-load pattern as the exit ad, but for the result card presenter and its own
   * listener.
   */
  @Override
  public void showResultCardAd(LinearLayout adContainer, ImageView adBackground) {
    if (colorResultAd != null) {
      colorResultAd.destroy(this);
    }

    adContainer.setBackgroundColor(Color.WHITE);
    adBackground.setVisibility(View.VISIBLE);

    colorResultAd = FeatureToggles.getInstance().createAdPresenter(this.getContext(),
        "NB_ColorResultCard");
    if (colorResultAd == null) {
      logger2.error("Create AdPresenter from AD_PRESENTER_COLOR_FILL_EXIT_CONFIRM_DIALOG_CARD is null");
    } else {
      colorResultAd.callback = new MainBannerAdListener(this, adBackground, adContainer);
      colorResultAd.loadAd(this);
    }
  }

  /**
   * Destroys the previous pic list ad, then loads a new one into the given container.
   */
  public ContainerAdPresenter loadPicListAd(
      ContainerAdPresenter presenter, ViewGroup adContainer, ImageView placeholder) {

    // The old presenter is always destroyed and dropped from the tracking list, even when the new
    // load is skipped because a view is null.
    if (presenter != null) {
      presenter.destroy(this);
      if (picListAds != null) {
        picListAds.remove(presenter);
      }
    }

    // Returns null without creating a presenter if either view is missing; callers then hold no
    // presenter for that cell.
    if (null == adContainer || null == placeholder) {
      return null;
    }

    adContainer.setBackgroundColor(Color.WHITE);
    placeholder.setVisibility(View.VISIBLE);

    ContainerAdPresenter adPresenter = FeatureToggles.getInstance().createAdPresenter(this.getContext(),
        AD_PRESENTER_NAME_COLOR_RECORD_BELOW_PICK_LIST);
    if (adPresenter == null) {
      logger2.error("Create AdPresenter from "
          + AD_PRESENTER_NAME_COLOR_RECORD_BELOW_PICK_LIST + " is null");
      return null;
    } else {
      // The listener also receives the presenter itself. Each successful load is added to
      // picListAds so onDestroy can destroy it.
      adPresenter.callback =
          new MainBannerAdListener2(this, placeholder, adContainer, adPresenter);
      adPresenter.loadAd(this);
      if (picListAds == null) {
        picListAds = new ArrayList<>();
      }
      picListAds.add(adPresenter);
      return adPresenter;
    }
  }

  /**
   * Static accessors like this one and those below give the separate listener and helper classes
   * access to the activity's views, ads and flags.
   */
  public static View getGoldCoinView(MainActivity activity) {
    return activity.findViewById(R.id.main_gold_coin);
  }

  public static TextView getGoldCoinCountView(MainActivity activity) {
    return activity.findViewById(R.id.main_gold_coin_count);
  }

  public static View getDiamondView(MainActivity activity) {
    return activity.findViewById(R.id.main_diamond);
  }

  public static TextView getDiamondCountView(MainActivity activity) {
    return activity.findViewById(R.id.main_diamond_count);
  }

  public static boolean isDialogShown(MainActivity activity) {
    return activity.exitDialogShown;
  }

  public static ContainerAdPresenter getExitDialogAd(MainActivity activity) {
    return activity.exitDialogAd;
  }

  public static ContainerAdPresenter getColorResultAd(MainActivity activity) {
    return activity.colorResultAd;
  }

  public static View getFirstUnfinishedCard(MainActivity activity) {
    return activity.firstUnfinishedCard;
  }

  public static void slideOutFirstUnfinishedFor(MainActivity activity) {
    activity.slideOutFirstUnfinished();
  }

  public static View getUpperCardView(MainActivity activity) {
    return activity.upperCardView;
  }

  public static View getLowerCardView(MainActivity activity) {
    return activity.lowerCardView;
  }

  public static AppCompatTextView getTitleText(MainActivity activity) {
    return activity.titleText;
  }

  public static AppCompatTextView getSubtitleText(MainActivity activity) {
    return activity.subtitleText;
  }

  public static boolean isOpenedFromIntent(MainActivity activity) {
    return activity.openedFromIntent;
  }

  public static void preloadPicListAdFor(MainActivity activity) {
    activity.preloadPicListAd();
  }

  /**
   * Static bridge used by the background task to hand its result to the instance method.
   */
  public static void loadFirstUnfinishedInfo(MainActivity mainActivity,
      ColorFillInfo info) {
    mainActivity.loadFirstUnfinishedInfo(info);
  }

  public static void requestFloatingPermission(MainActivity activity,
      FragmentActivity supportFragmentManager) {
    activity
        .showFloatingPermissionDialog(supportFragmentManager);
  }
}
