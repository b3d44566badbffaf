/*
 * Builds a developer screen of four ThinkList lists (info, debug, promotion and ads) whose rows
 * show stored preference values and send taps and toggles to two shared listener objects created
 * with this activity. onCreate sets the layout and title bar, then builds each list. The static
 * refresh helpers rerun buildInfoList or buildDebugList, which reread the preferences and attach a
 * fresh adapter. Nested dialog fragments let a developer edit values such as the random number,
 * open-day count, deep link source or fake region. Static helpers drive a test rewarded ad through
 * mRewardAdManager, start cache clearing, and set mPermissionPending, which makes onResume and
 * onDestroy open the permission settings.
 */
package com.rennonix.paintist.main.ui.activity.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.view.TitleBar;

import app.core.AppInfo;
import app.core.MainPrefs;
import app.core.Permissions;
import app.core.UserProfilePrefs;
import app.ui.base.mvp.BaseMvpActivity;
import app.debug.listeners.ClearCacheTask;
import app.debug.listeners.DeepLinkDialogCancelListener;
import app.debug.listeners.DeepLinkDialogConfirmListener;
import app.debug.listeners.DeveloperCloseListener;
import app.debug.listeners.DeveloperMenuClickListener;
import app.debug.listeners.DeveloperRewardAdListener;
import app.debug.listeners.DeveloperSwitchListener;
import app.debug.listeners.FakeRegionCancelListener;
import app.debug.listeners.FakeRegionConfirmListener;
import app.debug.listeners.InstallTimeDialogListener;
import app.debug.listeners.LastShowTopWindowDialogListener;
import app.debug.listeners.LastUsageTimeDialogListener;
import app.debug.listeners.RandomNumberDialogListener;
import app.challenge.net.DayRangeUtil;
import app.media.util.BackgroundExecutor;
import app.core2.Logger;
import app.ad.splash.FeatureToggles;
import ad.presenter.LoadAndShowPresenter;
import ad.presenter.RewardedAdManager;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.LoadableAdProvider;
import app.config2.RemoteConfigManager;
import app.config2.RemoteConfigInitializer;
import app.ratedialog.BaseDialogFragment;
import app.framework.common.ui.list.ItemListAdapter;
import app.framework.common.ui.list.ListItem;
import app.framework.common.ui.list.ItemListTextView;
import app.framework.common.ui.list.ItemListValueView;
import app.framework.common.ui.list.ItemListView;
import app.framework.common.ui.list.ToggleOptionDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

// Activity for develop test
public class DeveloperActivity extends BaseMvpActivity {

	/**
	 * Public so the static helpers, which receive the activity as a parameter, can log through it;
	 * loadRewardAd uses it when no manager can be created.
	 */
	public Logger logger = Logger.create("DeveloperActivity");

	/**
	 * Ids for rows of the debug list. Each row is built with one id plus the shared listener
	 * objects, so the id is what tells rows of the same list apart.
	 */
	private static final int ITEM_ID_IS_DEBUG_ENABLED = 101;
	private static final int ITEM_ID_USE_DEBUG_AD_UNIT_IDS = 102;
	private static final int ITEM_ID_ENABLE_TIPS_NO_ADS = 103;
	private static final int ITEM_ID_SET_COLOR_FILL_IGNORE_AREA = 104;
	private static final int ITEM_ID_USE_FAKE_REGION = 105;
	private static final int ITEM_ID_CLEAR_GLIDE_CACHE = 106;
	private static final int ITEM_ID_CLEAR_ALL_TAG_CACHE = 107;
	private static final int ITEM_ID_USE_STAGING_SERVER = 108;
	private static final int ITEM_ID_MAKE_CRASH = 109;
	private static final int ITEM_ID_OPEN_USAGE_SETTING = 110;
	private static final int ITEM_ID_OPEN_NOTIFICATION_SETTING = 111;
	private static final int ITEM_ID_ENABLE_DEBUG_AUTO_PAINT = 112;
	private static final int ITEM_ID_ENABLE_DEBUG_DRAW_CLICK_CIRCLE = 113;
	private static final int ITEM_ID_ENABLE_DEBUG_DAILY_RECOMMEND_COUNTDOWN = 114;
	private static final int ITEM_ID_USER_OPEN_DAY_RANGE_NUMBER = 115;
	private static final int ITEM_ID_LAST_APP_USAGE_TIME = 116;
	private static final int ITEM_ID_LAST_SHOW_TOP_WINDOW_TIME = 117;

	/**
	 * Ids for rows of the info list. Their values overlap nothing in the 100, 200 or 300 ranges
	 * used by the other lists.
	 */
	private static final int ITEM_ID_BUILD_TIME = 0;
	private static final int ITEM_ID_INSTALL_TIME = 1;
	private static final int ITEM_ID_CHANGE_USER_RANDOM_NUMBER = 2;
	private static final int ITEM_ID_MAKE_SERVER_TIME_TO_YESTERDAY = 3;
	private static final int ITEM_ID_DEEP_LINK = 4;
	private static final int ITEM_ID_MISC_INFO = 5;
	private static final int ITEM_ID_CONFIG_VERSION_ID = 6;
	private static final int ITEM_ID_ENABLE_REMOTE_CONFIG_TEST = 7;
	private static final int ITEM_ID_REMOTE_CONFIG_FORCE_REFRESH = 8;
	private static final int ITEM_ID_FIREBASE_INSTANCE = 9;

	/**
	 * Ids for the promotion list (202) and the ads list (301 to 305).
	 */
	private static final int ITEM_ID_VIEW_PROMOTION_APP_WALL = 202;
	private static final int ITEM_ID_SHOW_INTERSTITIAL_AD = 301;
	private static final int ITEM_ID_PRELOAD_INTERSTITIAL_AD = 302;
	private static final int ITEM_ID_SHOW_PRELOADED_INTERSTITIAL_AD = 303;
	private static final int ITEM_ID_BILLING_DEBUG = 305;

	/**
	 * Set only through setPermissionPending; while true, every onResume and the final onDestroy
	 * call Permissions.openPermissionSettings.
	 */
	public boolean mPermissionPending = false;

	/**
	 * Holds at most one rewarded ad manager. loadRewardAd destroys the previous one before
	 * replacing it, and showRewardAd does nothing while it is null.
	 */
	public RewardedAdManager mRewardAdManager;

	/**
	 * One click listener instance is shared by every clickable row in all four lists, and it is
	 * created with a reference to this activity.
	 */
	public final ItemListView.OnItemClickListener itemClickListener = new DeveloperMenuClickListener(this);

	/**
	 * Shared by every toggle row; created per activity instance like the click listener.
	 */
	public ToggleOptionDialog.ToggleListener toggleListener = new DeveloperSwitchListener(this);

	/**
	 * Rebuilds the whole debug list from current preference values and attaches a new adapter each
	 * time, so calling it again through refreshDebugList is how toggled or edited values reappear
	 * on screen.
	 */
	public final void buildDebugList() {
		List<ListItem> debugItem = new ArrayList<>();
		boolean isDebugEnabled = MainPrefs.isDebugEnabled(this);
		ToggleOptionDialog toggleOptionDialog = new ToggleOptionDialog(this, ITEM_ID_IS_DEBUG_ENABLED, "Enable Debug Log", isDebugEnabled);
		toggleOptionDialog.setToggleButtonClickListener(toggleListener);
		debugItem.add(toggleOptionDialog);

		boolean useDebugAdUnitIds = MainPrefs.isDebugModeEnabled(this);
		toggleOptionDialog = new ToggleOptionDialog(this, ITEM_ID_USE_DEBUG_AD_UNIT_IDS, "Enable Debug Mode", useDebugAdUnitIds);
		toggleOptionDialog.setToggleButtonClickListener(toggleListener);
		debugItem.add(toggleOptionDialog);

		// Uses Locale.US so digits and separators stay the same on every device, while the time
		// zone remains the device default.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		// A time that was never stored defaults to 0, so the row then shows the epoch start
		// rendered in the device time zone rather than an empty value.
		Date lastAppUsageTime = new Date(UserProfilePrefs.prefs.getLong(this,"last_app_usage_time", 0));
		ItemListTextView listTextView =new ItemListTextView(this, ITEM_ID_LAST_APP_USAGE_TIME, "Last App Usage Time");
		listTextView.setValue(format.format(lastAppUsageTime));
		listTextView.setThinkItemClickListener(itemClickListener);
		debugItem.add(listTextView);

		Date lastShowTopWindowTime = new Date(UserProfilePrefs.prefs.getLong(this,"last_recall_show_time", 0));
		listTextView =new ItemListTextView(this, ITEM_ID_LAST_SHOW_TOP_WINDOW_TIME, "Last Show Top Window Time");
		listTextView.setValue(format.format(lastShowTopWindowTime));
		listTextView.setThinkItemClickListener(itemClickListener);
		debugItem.add(listTextView);

		listTextView =new ItemListTextView(this, ITEM_ID_USER_OPEN_DAY_RANGE_NUMBER, "User Open DayRangeNumber");
		listTextView.setValue(String.valueOf(DayRangeUtil.getOpenDays(this)));
		listTextView.setThinkItemClickListener(itemClickListener);
		debugItem.add(listTextView);

		// Read straight from the preference key with a default of false, unlike the neighbouring
		// toggles that go through MainPrefs helper methods.
		boolean isEnableDebugAutoPainting = MainPrefs.prefs.getBoolean(this, "debug_auto_painting_enabled", false);
		toggleOptionDialog = new ToggleOptionDialog(this, ITEM_ID_ENABLE_DEBUG_AUTO_PAINT, "Enable Debug Auto Painting", isEnableDebugAutoPainting);
		toggleOptionDialog.setToggleButtonClickListener(toggleListener);
		debugItem.add(toggleOptionDialog);

		boolean isDebugClickCircleEnable = MainPrefs.isDebugClickCircleEnabled(this);
		toggleOptionDialog = new ToggleOptionDialog(this, ITEM_ID_ENABLE_DEBUG_DRAW_CLICK_CIRCLE, "Enable Debug Draw Click Circle", isDebugClickCircleEnable);
		toggleOptionDialog.setToggleButtonClickListener(toggleListener);
		debugItem.add(toggleOptionDialog);

		boolean isDebugDailyRecommendCountdownEnabled = MainPrefs.isDebugDailyRecommendCountdownEnabled(this);
		toggleOptionDialog = new ToggleOptionDialog(this, ITEM_ID_ENABLE_DEBUG_DAILY_RECOMMEND_COUNTDOWN, "Enable Debug Daily Recommend Countdown", isDebugDailyRecommendCountdownEnabled);
		toggleOptionDialog.setToggleButtonClickListener(toggleListener);
		debugItem.add(toggleOptionDialog);

		boolean isTipsNoAdsEnabled = MainPrefs.isDebugNoTipAdsEnabled(this);
		toggleOptionDialog = new ToggleOptionDialog(this, ITEM_ID_ENABLE_TIPS_NO_ADS, "Enable Tips No Ads", isTipsNoAdsEnabled);
		toggleOptionDialog.setToggleButtonClickListener(toggleListener);
		debugItem.add(toggleOptionDialog);

		boolean isColorFillIgnoreArea = MainPrefs.isColorFillIgnoreArea(this);
		toggleOptionDialog = new ToggleOptionDialog(this, ITEM_ID_SET_COLOR_FILL_IGNORE_AREA, "Color Fill Ignore Area", isColorFillIgnoreArea);
		toggleOptionDialog.setToggleButtonClickListener(toggleListener);
		debugItem.add(toggleOptionDialog);

		// The toggle is shown as on whenever any non-empty fake region is stored; null and "" both
		// count as off.
		String fakeRegion = MainPrefs.getFakeRegion(this);
		boolean isFakeRegion = !TextUtils.isEmpty(fakeRegion);
		toggleOptionDialog = new ToggleOptionDialog(this, ITEM_ID_USE_FAKE_REGION, "Use Fake Region", isFakeRegion);
		// The comment under the toggle shows the region AppInfo reports, so the effect of a fake
		// region can be checked here.
		toggleOptionDialog.setComment(AppInfo.getRegion(this));
		toggleOptionDialog.setToggleButtonClickListener(toggleListener);
		debugItem.add(toggleOptionDialog);

		ItemListView clearGlideCache = new ItemListTextView(this, ITEM_ID_CLEAR_GLIDE_CACHE, "Clear Glide Cache");
		clearGlideCache.setThinkItemClickListener(itemClickListener);
		debugItem.add(clearGlideCache);

		ItemListView clearAllTagCache = new ItemListTextView(this, ITEM_ID_CLEAR_ALL_TAG_CACHE, "Clear All Tag Cache");
		clearAllTagCache.setThinkItemClickListener(itemClickListener);
		debugItem.add(clearAllTagCache);

		boolean useStagingServer = MainPrefs.isUseStagingServer(this);
		toggleOptionDialog = new ToggleOptionDialog(this, ITEM_ID_USE_STAGING_SERVER, "Use Staging Server", useStagingServer);
		toggleOptionDialog.setToggleButtonClickListener(toggleListener);
		debugItem.add(toggleOptionDialog);

		ItemListView makeCrash = new ItemListTextView(this, ITEM_ID_MAKE_CRASH, "Make a Crash");
		makeCrash.setThinkItemClickListener(itemClickListener);
		debugItem.add(makeCrash);

		// This row is added only on API 23 (Android M) and above, so the list has one fewer row on
		// older systems.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ItemListView openUsageSetting = new ItemListTextView(this, ITEM_ID_OPEN_USAGE_SETTING, "Open System Usage Setting");
			openUsageSetting.setThinkItemClickListener(itemClickListener);
			debugItem.add(openUsageSetting);
		}


		ItemListView notificationSetting = new ItemListTextView(this, ITEM_ID_OPEN_NOTIFICATION_SETTING, "Open Notification Access Setting");
		notificationSetting.setThinkItemClickListener(itemClickListener);
		debugItem.add(notificationSetting);

		// Requires setContentView to have run first, which onCreate does before calling this
		// method.
		ThinkList developmentList = findViewById(R.id.a2p);
		// Replaces any adapter set by an earlier call; earlier row objects are dropped.
		developmentList.setAdapter(new ItemListAdapter(debugItem));
	}

	/**
	 * The lint suppression covers the yearFormat below, which is built without an explicit locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public final void buildInfoList() {
		List<ListItem> infoItem = new ArrayList<>();
		// A fixed epoch-millisecond value; the row always shows this same instant, formatted in
		// the device time zone.
		long buildTime = 1629639811506L;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);


		String buildTimeStr = simpleDateFormat.format(new Date(buildTime));
		ItemListValueView commonListView = new ItemListValueView(this, ITEM_ID_BUILD_TIME, "Build Time", buildTimeStr);
		infoItem.add(commonListView);

		// A second formatter with the same pattern; the rows below use this one, while the one
		// above formats only the build time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		Date installTime = new Date(MainPrefs.getInstallTime(this));
		ItemListTextView listTextView =new ItemListTextView(this, ITEM_ID_INSTALL_TIME, "Install Time");
		listTextView.setValue(format.format(installTime));
		listTextView.setThinkItemClickListener(itemClickListener);
		infoItem.add(listTextView);

		int userRandom = MainPrefs.getUserRandomNumber(this);
		listTextView =new ItemListTextView(this, ITEM_ID_CHANGE_USER_RANDOM_NUMBER, "User Random Number");
		listTextView.setValue(String.valueOf(userRandom));
		listTextView.setThinkItemClickListener(itemClickListener);
		infoItem.add(listTextView);

		// No locale is given, so the device default locale formats the date, while the other
		// formatters in this class use Locale.US.
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Shows only the date part of the stored server time, so a change of a few hours may not
		// alter the displayed value.
		String yearStr = yearFormat.format(new Date(MainPrefs.getCurrentObtainServerTime(this)));
		listTextView =new ItemListTextView(this, ITEM_ID_MAKE_SERVER_TIME_TO_YESTERDAY, "Make Server Time To Yesterday");
		listTextView.setValue(yearStr);
		listTextView.setThinkItemClickListener(itemClickListener);
		infoItem.add(listTextView);

		// Falls back to "", so the row shows an empty value until a deep link source has been
		// saved.
		String deepLinkSource = MainPrefs.prefs.getString(this, "deep_link_source_id", "");
		listTextView =new ItemListTextView(this, ITEM_ID_DEEP_LINK, "Deep Link");
		listTextView.setValue(deepLinkSource);
		listTextView.setThinkItemClickListener(itemClickListener);
		infoItem.add(listTextView);

		ItemListTextView miscListView = new ItemListTextView(this, ITEM_ID_MISC_INFO, "Misc Infos");
		miscListView.setThinkItemClickListener(itemClickListener);
		infoItem.add(miscListView);

		// The initial toggle state comes from RemoteConfigInitializer's singleton at build time.
		ToggleOptionDialog remoteConfigTest = new ToggleOptionDialog(this, ITEM_ID_ENABLE_REMOTE_CONFIG_TEST, "Enable Remote Config Test",
				RemoteConfigInitializer.getInstance().isTestEnabled(this));
		remoteConfigTest.setToggleButtonClickListener(toggleListener);
		infoItem.add(remoteConfigTest);

		miscListView = new ItemListTextView(this, ITEM_ID_CONFIG_VERSION_ID, "Remote Config Version ID");
		RemoteConfigManager client = RemoteConfigInitializer.getInstance();
		String versionId;
		// When the remote config client is not ready, the version id is left null after a warning.
		if (!client.isReady()) {
			RemoteConfigManager.logger.warn("getVersionId. RemoteConfigController is not ready, return default");
			versionId = null;
		} else {
			versionId = client.configSource.getVersionId();
		}
		// String.valueOf on a null String reference yields the text "null", so that is what the
		// row shows before the client is ready.
		miscListView.setValue(String.valueOf(versionId));
		miscListView.setThinkItemClickListener(itemClickListener);
		infoItem.add(miscListView);

		ToggleOptionDialog remoteConfigForceRefresh = new ToggleOptionDialog(this, ITEM_ID_REMOTE_CONFIG_FORCE_REFRESH, "Remote Config Force Refresh",
				RemoteConfigInitializer.getInstance().isForceRefreshEnabled(this));
		remoteConfigForceRefresh.setToggleButtonClickListener(toggleListener);
		infoItem.add(remoteConfigForceRefresh);

		ThinkList infoList = findViewById(R.id.a2s);
		// The adapter is built from infoItem before the Firebase row is appended to that same list
		// object, and setAdapter is called only after the append.
		ItemListAdapter infoAdapter = new ItemListAdapter(infoItem);

		miscListView = new ItemListTextView(this, ITEM_ID_FIREBASE_INSTANCE, "Firebase Instance ID（Tap to Copy)");
		// Read synchronously each time the list is rebuilt; the id appears as the row's comment,
		// not as its value.
		String id = FirebaseInstanceId.getInstance().getId();
		miscListView.setComment(id);
		miscListView.setThinkItemClickListener(itemClickListener);
		infoItem.add(miscListView);

		infoList.setAdapter(infoAdapter);
	}

	/**
	 * Hands a ClearCacheTask bound to this activity to BackgroundExecutor instead of running it
	 * inside this method; clearCache and the open-day dialog reach it through here.
	 */
	public final void runClearCacheTask() {
		ClearCacheTask clearCacheTask = new ClearCacheTask(DeveloperActivity.this);
		BackgroundExecutor.execute(clearCacheTask);
	}

	/**
	 * Order matters: the layout must be set before any findViewById, and the title bar and lists
	 * all look up views from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ag);

		// The title bar view is found by an id from another package's R class, so the layout must
		// contain a view with that id.
		TitleBar titleBar = findViewById(com.mopub.mobileads.base.R.id.title_bar);
		TitleBar.Configure configure = titleBar.getConfigure();
		configure.setTitle(TitleBar.TitleMode.View, "Developer");
		// The back action goes through DeveloperCloseListener, which receives this activity.
		configure.setBackListener(new DeveloperCloseListener(this));
		configure.apply();

		// The info and debug lists are built through the same methods the refresh helpers reuse;
		// the promotion and ads lists below are built only here.
		buildInfoList();

		buildDebugList();

		// The promotion list has a single row.
		List<ListItem> promotionItem = new ArrayList<>();
		ItemListView viewAppWall = new ItemListTextView(this, ITEM_ID_VIEW_PROMOTION_APP_WALL, "View Promotion AppWall");
		viewAppWall.setThinkItemClickListener(itemClickListener);
		promotionItem.add(viewAppWall);

		ThinkList thinkList = findViewById(R.id.a2o);
		thinkList.setAdapter(new ItemListAdapter(promotionItem));

		// Four rows share the click listener, and the listener is told which one was tapped
		// through ids 301, 302, 303 and 305.
		List<ListItem> adsItem = new ArrayList<>();
		ItemListView nativeAds = new ItemListTextView(this, ITEM_ID_SHOW_INTERSTITIAL_AD, "Ads");
		nativeAds.setThinkItemClickListener(itemClickListener);
		adsItem.add(nativeAds);

		ItemListView showRewardedAds = new ItemListTextView(this, ITEM_ID_PRELOAD_INTERSTITIAL_AD, "Load TestAds");
		showRewardedAds.setThinkItemClickListener(itemClickListener);
		adsItem.add(showRewardedAds);

		ItemListView showInterstitialAds = new ItemListTextView(this, ITEM_ID_SHOW_PRELOADED_INTERSTITIAL_AD, "Show TestAds");
		showInterstitialAds.setThinkItemClickListener(itemClickListener);
		adsItem.add(showInterstitialAds);

		ItemListView billingDebug = new ItemListTextView(this, ITEM_ID_BILLING_DEBUG, "Billing Debug");
		billingDebug.setThinkItemClickListener(itemClickListener);
		adsItem.add(billingDebug);

		ThinkList adsList = findViewById(R.id.a2r);
		adsList.setAdapter(new ItemListAdapter(adsItem));
	}

	/**
	 * If a permission request is still pending when the activity is destroyed, the settings screen
	 * is opened once more before teardown.
	 */
	@Override
	public void onDestroy() {
		if (mPermissionPending) {
			Permissions.openPermissionSettings(this);
		}

		super.onDestroy();
	}

	/**
	 * Runs after every return to this screen, so while mPermissionPending stays true the settings
	 * screen reopens on each resume until it is cleared.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (mPermissionPending) {
			Permissions.openPermissionSettings(this);
		}
	}

	/**
	 * Offers two choices whose ids 0 and 1 match their positions. The tap goes to
	 * InstallTimeDialogListener, which receives this fragment. It does not check for a missing
	 * host, unlike the number picker dialogs.
	 */
	public static class ChangeInstallTimeDialog extends BaseDialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			List<ListItem> listItems = new ArrayList<>();
			listItems.add(new ListItem(0, "Reset to Show Ads"));
			listItems.add(new ListItem(1, "Set to Current"));

			Builder builder = new Builder(getHostActivity());
			builder.title = "Change Install Time";
			DialogInterface.OnClickListener listener = new InstallTimeDialogListener(this);
			builder.listItems = listItems;
			builder.listItemClickListener = listener;
			return builder.create();
		}
	}

	/**
	 * Shows a 0 to 99 picker seeded from the "currentNumber" argument, and hands the picker to
	 * RandomNumberDialogListener so the chosen value is read when OK is pressed.
	 */
	public static class RandomNumberDialog extends BaseDialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Activity activity = getHostActivity();
			// Without a host activity or arguments the picker cannot be built, so a fallback
			// dialog from the base class is returned instead.
			if (activity == null) {
				return createFallbackDialog();
			}

			Bundle arguments = getArguments();
			if (arguments == null) {
				return createFallbackDialog();
			}

			// A missing key yields 0, so the picker then starts at its minimum.
			int currentNumber = arguments.getInt("currentNumber");

			FrameLayout container = new FrameLayout(activity);

			final NumberPicker numberPicker = new NumberPicker(activity);
			// Min and max are set before setValue, and wrapping is turned off, so NumberPicker
			// clamps an out-of-range argument: for example, 150 opens at 99 and -3 opens at 0.
			numberPicker.setMaxValue(99);
			numberPicker.setMinValue(0);
			numberPicker.setWrapSelectorWheel(false);
			numberPicker.setValue(currentNumber);

			// Centering inside a FrameLayout keeps the picker at its natural width instead of
			// stretching it across the dialog.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			numberPicker.setLayoutParams(layoutParams);
			container.addView(numberPicker);

			Builder builder = new Builder(getHostActivity());
			builder.title = "User Random Number";
			builder.customView = container;
			// The negative button has no listener, so it only closes the dialog.
			builder.setNegativeButton(R.string.bx, null);

			// The listener receives the picker itself rather than a value, so it reads the
			// selection at click time.
			DialogInterface.OnClickListener listener = new RandomNumberDialogListener(this, numberPicker);
			builder.setPositiveButton(R.string.sd, listener);
			return builder.create();
		}
	}

	/**
	 * Choices 0 and 1 go to LastShowTopWindowDialogListener.
	 */
	public static class ResetAppUsageTimeDialog extends BaseDialogFragment<FragmentActivity> {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			List<ListItem> listItems = new ArrayList<>();
			listItems.add(new ListItem(0, "Reset"));
			listItems.add(new ListItem(1, "Set to Current"));

			Builder builder = new Builder(getHostActivity());
			builder.title = "Reset AppUsage Time";
			DialogInterface.OnClickListener listener = new LastShowTopWindowDialogListener(this);
			builder.listItems = listItems;
			builder.listItemClickListener = listener;
			return builder.create();
		}
	}

	/**
	 * Same title and choices as ResetAppUsageTimeDialog, but the selection goes to
	 * LastUsageTimeDialogListener instead.
	 */
	public static class ResetAppUsageTimeSetCurrentDialog extends BaseDialogFragment<FragmentActivity> {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			List<ListItem> listItems = new ArrayList<>();
			listItems.add(new ListItem(0, "Reset"));
			listItems.add(new ListItem(1, "Set to Current"));

			Builder builder = new Builder(getHostActivity());
			builder.title = "Reset AppUsage Time";
			DialogInterface.OnClickListener listener = new LastUsageTimeDialogListener(this);
			builder.listItems = listItems;
			builder.listItemClickListener = listener;
			return builder.create();
		}
	}

	/**
	 * Asks for a deep link source id in a single-line field. The positive button's handler is
	 * swapped in onResume so the entered text can be handled by DeepLinkDialogConfirmListener.
	 */
	public static class DeepLinkDialog extends BaseDialogFragment<DeveloperActivity> {

		/**
		 * Null until onCreateDialog runs, and it stays null if the fallback dialog was returned
		 * because there was no context.
		 */
		public MaterialEditText editText;

		/**
		 * Static accessor the confirm and cancel listeners can use to read the field of a given
		 * dialog; it may return null as described above.
		 */
		public static MaterialEditText getEditText(DeepLinkDialog dialog) {
			return dialog.editText;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Without a context no views can be created, so the base class fallback dialog is
			// returned.
			if (getContext() == null) {
				return createFallbackDialog();
			}

			editText = new MaterialEditText(getContext());
			editText.setMetTextColor(ContextCompat.getColor(getContext(), R.color.j2));
			editText.setFloatingLabel(2);
			editText.setHint("Source ID");
			editText.setFloatingLabelText(null);
			editText.setSingleLine(true);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Horizontal margins come from one dimension and vertical margins from another, so the
			// field is inset on all four sides inside the dialog.
			lp.setMargins(getResources().getDimensionPixelSize(R.dimen.lv), getResources().getDimensionPixelSize(R.dimen.lw),
					getResources().getDimensionPixelSize(R.dimen.lv), getResources().getDimensionPixelSize(R.dimen.lw));
			editText.setLayoutParams(lp);

			Builder builder = new Builder(getHostActivity());
			builder.title = "Deep Link";
			builder.customView = editText;
			// This listener is attached through the builder, but onResume replaces the button's
			// click handler, so it applies only until the dialog first resumes.
			builder.setPositiveButton(R.string.pj, new DeepLinkDialogCancelListener(this));
			return builder.create();
		}

		@Override
		public void onResume() {
			super.onResume();

			// Replace the positive button's default click handling
			AlertDialog alertDialog = (AlertDialog) getDialog();
			Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			// Setting the View click listener directly bypasses AlertDialog's own handling, which
			// dismisses after a click, so the dialog stays open unless the new listener closes it.
			// This runs on every resume, and it depends on getDialog returning an AlertDialog that
			// already has its buttons.
			button.setOnClickListener(new DeepLinkDialogConfirmListener(this));
		}
	}

	/**
	 * Same structure as DeepLinkDialog, but it collects a country code and hands it to the
	 * FakeRegion confirm and cancel listeners.
	 */
	public static class FakeRegionDialog extends BaseDialogFragment<DeveloperActivity> {

		public MaterialEditText editText;

		/**
		 * Returns null when the dialog was created without a context, because the field is then
		 * never assigned.
		 */
		public static MaterialEditText getEditText(FakeRegionDialog dialog) {
			return dialog.editText;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			if (getContext() == null) {
				return createFallbackDialog();
			}

			editText = new MaterialEditText(getContext());
			editText.setMetTextColor(ContextCompat.getColor(getContext(), R.color.j2));
			editText.setFloatingLabel(2);
			editText.setHint("Country Code");
			editText.setFloatingLabelText(null);
			editText.setSingleLine(true);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(getResources().getDimensionPixelSize(R.dimen.lv), getResources().getDimensionPixelSize(R.dimen.lw),
					getResources().getDimensionPixelSize(R.dimen.lv), getResources().getDimensionPixelSize(R.dimen.lw));
			editText.setLayoutParams(lp);

			Builder builder = new Builder(getHostActivity());
			builder.title = "Fake Region";
			builder.customView = editText;
			// Only in effect until onResume installs FakeRegionConfirmListener on the same button.
			builder.setPositiveButton(R.string.pj, new FakeRegionCancelListener(this));
			return builder.create();
		}

		@Override
		public void onResume() {
			super.onResume();

			// Replace the positive button's default click handling
			AlertDialog alertDialog = (AlertDialog) getDialog();
			Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			// Replacing the button's click listener removes AlertDialog's automatic dismiss for
			// this button; it is reapplied on each resume.
			button.setOnClickListener(new FakeRegionConfirmListener(this));
		}
	}

	/**
	 * Lets a developer overwrite the stored open-day count with a value from 0 to 99. The initial
	 * value comes from the "currentNumber" argument and is clamped the same way as in
	 * RandomNumberDialog.
	 */
	public static class DayRangeNumberDialog extends BaseDialogFragment<FragmentActivity> {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Activity activity = getHostActivity();
			if (activity == null) {
				return createFallbackDialog();
			}

			Bundle arguments = getArguments();
			if (arguments == null) {
				return createFallbackDialog();
			}

			int currentNumber = arguments.getInt("currentNumber");

			FrameLayout container = new FrameLayout(activity);

			final NumberPicker numberPicker = new NumberPicker(activity);
			numberPicker.setMaxValue(99);
			numberPicker.setMinValue(0);
			numberPicker.setWrapSelectorWheel(false);
			numberPicker.setValue(currentNumber);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			numberPicker.setLayoutParams(layoutParams);
			container.addView(numberPicker);

			Builder builder = new Builder(getHostActivity());
			builder.title = "User Open DayRangeNumber";
			builder.customView = container;
			builder.setNegativeButton(R.string.bx, null);

			// Works only when the host is a DeveloperActivity; with any other host, pressing OK
			// closes the dialog without saving.
			DialogInterface.OnClickListener listener = (dialog, which) -> {
				FragmentActivity dialogActivity = getHostActivity();
				if (dialogActivity instanceof DeveloperActivity) {
					// The cache clear is started before the new count is saved.
					DeveloperActivity.clearCache((DeveloperActivity) dialogActivity);

					int currentNumber1 = numberPicker.getValue();
					DayRangeUtil.DayRangeInfo loadDayRangeInfo = DayRangeUtil.loadDayRangeInfo(dialogActivity);
					// When nothing has been stored yet, a fresh DayRangeInfo is created, so only
					// openDays is set on it and its other fields keep their defaults.
					if (loadDayRangeInfo == null) {
						loadDayRangeInfo = new DayRangeUtil.DayRangeInfo();
					}
					// Overwrites just the open-day count; other fields of a loaded DayRangeInfo
					// are saved back unchanged.
					loadDayRangeInfo.openDays = currentNumber1;
					DayRangeUtil.saveDayRangeInfo(dialogActivity, loadDayRangeInfo);
				}
			};
			builder.setPositiveButton(R.string.sd, listener);
			return builder.create();
		}
	}

	/**
	 * Rebuilds the info list from current values; static so listeners holding only the activity
	 * can trigger it.
	 */
	public static void refreshInfoList(DeveloperActivity developerActivity) {
		developerActivity.buildInfoList();
	}

	/**
	 * Replaces any existing rewarded ad manager with a new one for the "R_MainReward" placement
	 * and starts loading it.
	 */
	public static void loadRewardAd(DeveloperActivity developerActivity) {
		RewardedAdManager rewardedAdManager = developerActivity.mRewardAdManager;
		if (rewardedAdManager != null) {
			// The old manager is destroyed first so two managers never load for the same activity
			// at once.
			rewardedAdManager.destroy(developerActivity);
		}

		// FeatureToggles may return null; in that case the field stays null, and showRewardAd then
		// does nothing.
		developerActivity.mRewardAdManager = FeatureToggles.getInstance().createRewardedAdManager(developerActivity, "R_MainReward");
		if (developerActivity.mRewardAdManager == null) {
			developerActivity.logger.error("Failed to create mRewardAdPresenter");
		} else {
			// The callback is attached before loadAd so load results are reported to
			// DeveloperRewardAdListener.
			developerActivity.mRewardAdManager.callback = new DeveloperRewardAdListener(developerActivity);
			developerActivity.mRewardAdManager.loadAd(developerActivity);
			Toast.makeText(developerActivity, "Loading reward ads...", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the rewarded ad only when one is ready; in every other case it returns silently apart
	 * from debug logs.
	 */
	public static void showRewardAd(DeveloperActivity developerActivity) {
		RewardedAdManager rewardedAdManager = developerActivity.mRewardAdManager;
		if (rewardedAdManager != null) {
			// Only show when the loaded provider is known to the manager and reports a loaded ad
			AdProvider adProvider = rewardedAdManager.getLoadedProvider();
			boolean isLoaded = false;
			// Three outcomes: no loaded provider, a provider the manager does not recognize, or a
			// recognized one whose isLoaded decides. Only the last can lead to showAd.
			if (adProvider == null) {
				LoadAndShowPresenter.LOG3.debug("No Loaded Provider，isLoaded return false");
			} else if (!rewardedAdManager.isRecognizedProvider(adProvider)) {
				LoadAndShowPresenter.LOG3.debug("Unrecognized adProvider，isLoaded return false. AdProvider: " + adProvider);
			} else {
				// The cast is reached only after isRecognizedProvider has accepted the provider.
				isLoaded = ((LoadableAdProvider) adProvider).isLoaded();
			}
			if (isLoaded) {
				developerActivity.mRewardAdManager.showAd(developerActivity);
			}
		}
	}

	/**
	 * Static entry point used from outside instance code, for example by DayRangeNumberDialog's OK
	 * handler.
	 */
	public static void clearCache(DeveloperActivity developerActivity) {
		developerActivity.runClearCacheTask();
	}

	/**
	 * Rebuilds the debug list so toggles and stored times show their current values.
	 */
	public static void refreshDebugList(DeveloperActivity developerActivity) {
		developerActivity.buildDebugList();
	}

	/**
	 * Stores the flag read by onResume and onDestroy and returns the same value it was given, so a
	 * caller can use the call inside an expression.
	 */
	public static boolean setPermissionPending(DeveloperActivity developerActivity, boolean permissionPending) {
		developerActivity.mPermissionPending = permissionPending;
		return permissionPending;
	}
}
