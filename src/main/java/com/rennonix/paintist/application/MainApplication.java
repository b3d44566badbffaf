/*
 * Boots the app process. attachBaseContext installs multidex and fills Logger's shared
 * class-to-label map. onCreate first sets up crash reporting, logging and analytics trackers in
 * every process. Only in the main process does it then run the module lifecycle, remote config,
 * push-topic bookkeeping and the third-party SDKs. The modules list is built there and walked in
 * order: onAppCreate, then onInstalled or onVersionChanged, then onAppStart after all SDKs are set
 * up. Push setup computes region, language, locale, license and timezone values, stores them in
 * PushTopics.profileTopic, and diffs them against the stored ones to unsubscribe stale topics and
 * subscribe current ones on Firebase and Parse.
 */
package com.rennonix.paintist.application;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.multidex.MultiDex;

import com.rennonix.paintist.ads.AppOpenAdManager;
import com.rennonix.paintist.main.ui.activity.AdSplashActivity;
import com.welvelix.common.ad.AppOpenAdController;
import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.service.MusicPlayService;
import com.rennonix.paintist.main.ui.activity.AboutActivity;
import com.rennonix.paintist.main.ui.activity.AcceptPolicyActivity;
import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.activity.ExploreDetailsActivity;
import com.rennonix.paintist.main.ui.activity.GreetingCardMakeActivity;
import com.rennonix.paintist.main.ui.activity.HonorActivity;
import com.rennonix.paintist.main.ui.activity.InsideLandingActivity;
import com.rennonix.paintist.main.ui.activity.LandingActivity;
import com.rennonix.paintist.main.ui.activity.MainActivity;
import com.rennonix.paintist.main.ui.activity.NoviceGuideActivity;
import com.rennonix.paintist.main.ui.activity.PersonalPreferenceActivity;
import com.rennonix.paintist.main.ui.activity.PrivacyPolicyActivity;
import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;
import com.rennonix.paintist.main.ui.activity.SettingsActivity;
import com.rennonix.paintist.main.ui.activity.StoreActivity;
import com.rennonix.paintist.main.ui.activity.TestShowActivity;
import com.rennonix.paintist.main.ui.fragment.DailyFragment;
import com.rennonix.paintist.main.ui.presenter.ChallengeDetailPresenter;
import com.rennonix.paintist.main.ui.presenter.ChallengePresenter;
import com.rennonix.paintist.main.ui.presenter.ColorFillPresenter;
import com.rennonix.paintist.main.ui.presenter.DailyPresenter;
import com.rennonix.paintist.main.ui.presenter.EventPresenter;
import com.rennonix.paintist.main.ui.presenter.ExplorePresenter;
import com.rennonix.paintist.main.ui.presenter.GalleryNewPresenter;
import com.rennonix.paintist.main.ui.presenter.GalleryPresenter;
import com.rennonix.paintist.main.ui.presenter.GreetingCardPresenter;
import com.rennonix.paintist.main.ui.presenter.MainPresenter;
import com.rennonix.paintist.main.ui.presenter.MinePresenter;
import com.rennonix.paintist.main.ui.presenter.NoviceGuidePresenter;
import com.rennonix.paintist.main.ui.presenter.StorePresenter;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kochava.base.Tracker;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionGuideActivity;
import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionRequestActivity;

import lib.boot.core.ModuleBootstrap;
import app.core2.BaseApplication;
import app.core2.Logger;
import app.core2.LoggerInitializer;
import app.core2.NamedKey;
import app.core2.SingletonHolder;
import app.core2.permission.helper.PermissionHelper;
import app.push.PushManager;
import app.push.PushTopics;
import app.push.PushHandler;
import app.push.SubscribeTopicCallback;
import app.push.UnsubscribeTopicCallback;
import app.config2.RemoteConfigSettings;
import app.config2.RemoteConfigInitializer;
import app.config2.RemoteConfigProvider;
import app.core2.analytics.Analytics;
import lib.common.base.track.tracker.AppTracker;
import lib.common.base.track.tracker.FacebookTracker;
import lib.common.base.ui.settings.ConfigCache;
import lib.common.base.ui.settings.ConfigStore;
import lib.common.base.util.ComponentRegistry;
import lib.common.base.util.LocaleUtils;
import app.framework.common.util.NetworkUtils;
import lib.common.base.util.ProcessGuard;
import app.billing.BillingMarker;
import app.billing.ProStatus;
import lib.extension.sdk.core.api.ExtensionInitializer;
import app.ads.util.AndroidUtils;
import app.ads.ui.RewardVideoBaseActivity;
import app.ads.ui.RewardVideoHelper;
import app.ads.ui.RewardedColorFillActivity;
import app.core.AppInfo;
import app.core.Channel;
import app.core.FragmentDialogs;
import app.core.MainPrefs;
import app.core.Permissions;
import app.core.helper.AppUtils;
import app.challenge.net.ChallengeManager;
import app.challenge.net.GreetingCardController;
import app.challenge.net.JigsawManager;
import app.challenge.net.MusicManager;
import app.challenge.net.PushBroadcastHandler;
import app.challenge.net.ShareHelper;
import app.challenge.net.ShortcutHelper;
import app.challenge.net.StatsTracker;
import app.picture.server.PictureServer;
import app.share.ShareImageTask;
import app.share.SvgDeleteTask;
import app.share.SvgLoadTask;
import app.drawinfo.store.PicDrawInfoDao;
import lib.paintist.app.main.download.DownloadCallback;
import lib.paintist.app.main.download.DownloadRequest;
import app.coloring.core.main.download.FileDownloader;
import app.messaging.FirebaseMessagingHandler;
import app.receiver.FinishColorFillReceiver;
import lib.paintist.app.main.receiver.NetworkReceiver;
import app.ui.adapter.ColorFillAdapter;
import app.ui.adapter.ColorGridAdapter;
import app.ui.adapter.ColorListAdapter;
import app.ui.adapter.TabFragmentAdapter;
import app.ui.dialog.BaseRewardVideoDialog;
import app.ui.dialog.ChallengeResultDialog;
import app.ui.dialog.CheckInRewardDialog;
import app.ui.dialog.ColorFillSaveDialog;
import app.ui.dialog.ColorResultFragment;
import app.ui.dialog.DailyRewardDialog;
import app.ui.dialog.FillRecordDialog;
import app.ui.dialog.FinishArtFragment;
import app.ui.dialog.JigsawCompleteDialog;
import app.ui.dialog.PicPreviewDialog;
import app.ui.dialog.PictureShareFragment;
import app.ui.dialog.ResourceDownloadDialog;
import app.daily.ui.ColorFillBaseFragment;
import app.daily.ui.EventFragment;
import app.daily.ui.ExploreFragment;
import app.daily.ui.GalleryFragment2;
import app.daily.ui.MineFragment;
import app.daily.ui.MinePicListFragment;
import app.daily.ui.NoviceGuideFragment;
import app.daily.ui.TagContentFragment;
import app.daily.ui.TipFragment;
import app.media.util.BitmapFileSaver;
import app.media.util.DownloadUtils;
import app.media.util.ResourceParser;
import app.media.util.SoundPlayer;
import app.media.util.StoragePaths;
import app.media.util.VibrationHelper;
import app.config.AppLinkListener;
import app.config.DefaultAppCallbacks;
import app.config.DefaultXmlConfigProvider;
import app.config.ExceptionReporter;
import app.config.KochavaAttributionListener;
import app.config.LicenseConfig;
import app.config.PushConfig;
import app.startup.AdPreloadModule;
import app.startup.AnalyticsModule;
import app.startup.AppInitModule;
import app.startup.AppModule;
import app.startup.VersionMigrationModule;
import app.base.text.util.StringUtils;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Holds the billing marker and the startup module list that onCreate builds and walks; getModules
 * reads that list back.
 */
public class MainApplication extends BaseApplication {

    /**
     * Created at class load, then replaced in onCreate after the tag, log directories and level
     * are set, so code running after onCreate uses the reconfigured logger.
     */
    public static Logger LOG = Logger.getLogger("MainApplication");

    /**
     * Returns the list built in onCreate; it stays null unless onCreate ran in the main process,
     * where the process name equals the package name.
     */
    public static List<AppModule> getModules(MainApplication application) {
        return application.modules;
    }

    /**
     * Resource id of the main_config XML resource, shared as a static so callers need no
     * application instance.
     */
    public static int getXmlResId() {
        return R.xml.main_config;
    }

    /**
     * Runs before onCreate, so the class-to-label entries below are present before any startup
     * code runs, in every process of the app.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super, once a base context exists, so classes in secondary dex
        // files can load on platforms without native multidex.
        MultiDex.install(this);

        // Each entry registers a fixed label string for one class in Logger's static map; the
        // strings are opaque and taken as given. Keying by class literal keeps an entry attached
        // to its class if the class is renamed.
        Logger.classNameMap.put(LocaleUtils.class, "341B1D0D31002313060317");
        Logger.classNameMap.put(ProcessGuard.class, "210603010A131F0B1C");
        Logger.classNameMap.put(ComponentRegistry.class, "340A1D12360413341B0E162B0204");
        Logger.classNameMap.put(SingletonHolder.class, "3307060A342404061C070826131F041C");
        Logger.classNameMap.put(LoggerInitializer.class, "33071D013E0326080003303E141D142A17013C1202081D");

        Logger.classNameMap.put(ConfigCache.class, "3106190B0F02040A061C17360818321B0608");
        Logger.classNameMap.put(ConfigStore.class, "2A061A0D0F02040A061C17360818321B0608");

        // Runtime permission request and guide screens, plus the helper they share.
        Logger.classNameMap.put(RuntimePermissionRequestActivity.class, "351A0110360A13370A1D093614050E0001363A1603021C1B253C131F11061B1D");
        Logger.classNameMap.put(RuntimePermissionGuideActivity.class, "351A0110360A13370A1D093614050E0001232A0E12022E0C1036111F1316");
        Logger.classNameMap.put(PermissionHelper.class, "351A0110360A13370A1D093614050E00012C3A0B06021D");

        // Reward-video screens and helper.
        Logger.classNameMap.put(RewardVideoBaseActivity.class, "350A18052D0313033906003A0837041B061236130F");
        Logger.classNameMap.put(RewardVideoHelper.class, "350A18052D0313033906003A083E02031F012D");
        Logger.classNameMap.put(RewardedColorFillActivity.class, "2A0E060A0D0201061D0B013B311F030A00253C131F11061B1D");

        Logger.classNameMap.put(AppOpenAdManager.class, "261F1F2B2F0218260B2205310611021D");
        Logger.classNameMap.put(FragmentDialogs.class, "32063A10360B05");
        Logger.classNameMap.put(AppInfo.class, "373B3A10360B05");

        // Startup modules appear here too; AdPreloadModule is registered near the end of the
        // method.
        Logger.classNameMap.put(AnalyticsModule.class, "331D0E07340204261F1F203A0B13000E1B01");
        Logger.classNameMap.put(AppInitModule.class, "24000209300937171F2B01330211061B0A");

        Logger.classNameMap.put(PersonalPreferenceActivity.class, "370A1D173009170B3F1D0139020402010C011E04020E19061026");
        Logger.classNameMap.put(InsideLandingActivity.class, "2E011C0D3B023A06010B0D310037041B061236130F");
        Logger.classNameMap.put(PrivacyPolicyActivity.class, "371D06123E040F3700030D3C1E37041B061236130F");
        Logger.classNameMap.put(AcceptPolicyActivity.class, "21001D01360018371D06123E040F3700030D3C1E37041B061236130F");
        Logger.classNameMap.put(AboutActivity.class, "260D00112B26151306190D2B1E");

        Logger.classNameMap.put(MainActivity.class, "2A0E060A1E04020E19061026");
        Logger.classNameMap.put(ColorFillActivity.class, "2400030B2D211F0B032E072B0E000E1B16");
        Logger.classNameMap.put(HonorActivity.class, "2F00010B2D26151306190D2B1E");
        Logger.classNameMap.put(NoviceGuideActivity.class, "2900190D3C023112060B011E04020E19061026");
        Logger.classNameMap.put(LandingActivity.class, "2B0E0100360911260C1B0D290E021E");
        Logger.classNameMap.put(GreetingCardMakeActivity.class, "201D0A012B0E18002C0E163B2A170C0A2E072B0E000E1B16");
        Logger.classNameMap.put(ChallengeDetailActivity.class, "24070E08330218000A2B012B061F0B2E0C1036111F1316");
        Logger.classNameMap.put(StoreActivity.class, "341B00163A26151306190D2B1E");
        Logger.classNameMap.put(TestShowActivity.class, "330A1C100C0F19102E0C1036111F1316");
        Logger.classNameMap.put(ExploreDetailsActivity.class, "22171F08301513230A1B05360B05260C1B0D290E021E");

        Logger.classNameMap.put(ProLicenseUpgradeActivity.class, "371D0028360413091C0A312F0004060B0A253C131F11061B1D");
        Logger.classNameMap.put(SettingsActivity.class, "340A1B10360911142E0C1036111F1316");

        // Presenters for the app's screens; each screen's activity or fragment is registered
        // separately.
        Logger.classNameMap.put(ColorFillPresenter.class, "2400030B2D211F0B033F163A1413091B0A16");
        Logger.classNameMap.put(ChallengePresenter.class, "24070E08330218000A3F163A1413091B0A16");
        Logger.classNameMap.put(EventPresenter.class, "22190A0A2B3704021C0A0A2B0204");
        Logger.classNameMap.put(ExplorePresenter.class, "22171F08301513371D0A173A0902021D");
        Logger.classNameMap.put(MinePresenter.class, "2A0601010F1513140A01103A15");
        Logger.classNameMap.put(StorePresenter.class, "341B00163A3704021C0A0A2B0204");
        Logger.classNameMap.put(DailyPresenter.class, "230E0608263704021C0A0A2B0204");
        Logger.classNameMap.put(GreetingCardPresenter.class, "201D0A012B0E18002C0E163B3704021C0A0A2B0204");
        Logger.classNameMap.put(GalleryPresenter.class, "200E03083A150F371D0A173A0902021D");
        Logger.classNameMap.put(GalleryNewPresenter.class, "200E03083A150F290A18342D020502011B012D");

        Logger.classNameMap.put(ChallengeDetailPresenter.class, "24070E08330218000A2B012B061F0B3F1D012C0218130A1D");
        Logger.classNameMap.put(NoviceGuidePresenter.class, "2900190D3C023112060B010F1513140A01103A15");
        Logger.classNameMap.put(MainPresenter.class, "2A0E060A0F1513140A01103A15");

        Logger.classNameMap.put(ColorGridAdapter.class, "2A0601011C0818130A01101E0317171B0A16");
        Logger.classNameMap.put(TabFragmentAdapter.class, "211D0E03320218132E0B052F131315");
        Logger.classNameMap.put(ColorFillAdapter.class, "22171F08301513240001103A0902260B0E142B0204");
        Logger.classNameMap.put(ColorListAdapter.class, "200E03083A150F240001103A0902260B0E142B0204");

        // Dialogs and dialog fragments.
        Logger.classNameMap.put(PicPreviewDialog.class, "210E0C013D08190C2D000A2A14320E0E030B382104060802013113");
        Logger.classNameMap.put(PictureShareFragment.class, "24070E08330218000A3C1139011F1F3F030B2B231F0603000319151700020A0A2B");
        Logger.classNameMap.put(DailyRewardDialog.class, "230E0608263513100E1D001B0E170B0008222D06110A0A0110");
        Logger.classNameMap.put(ColorFillSaveDialog.class, "350A1C103E150223060E08300030150E08093A0902");
        Logger.classNameMap.put(ChallengeResultDialog.class, "24070E08330218000A3F163A011F1F3F030B2B231F0603000319151700020A0A2B");
        Logger.classNameMap.put(ResourceDownloadDialog.class, "230A03012B02320E0E030B382104060802013113");
        Logger.classNameMap.put(CheckInRewardDialog.class, "230E060826341F0001260A1B0E170B0008222D06110A0A0110");
        Logger.classNameMap.put(BaseRewardVideoDialog.class, "250E1C010D0201061D0B013B231F0603000319151700020A0A2B");
        Logger.classNameMap.put(ColorResultFragment.class, "2106010D2C0F320E0E030B382104060802013113");
        Logger.classNameMap.put(JigsawCompleteDialog.class, "2D0608173E103508021F083A131323060E08300030150E08093A0902");
        Logger.classNameMap.put(FillRecordDialog.class, "3201090D310E050F2B0605330811211D0E0332021813");

        Logger.classNameMap.put(TipFragment.class, "2900190D3C023112060B0119151700020A0A2B");
        Logger.classNameMap.put(MinePicListFragment.class, "2A0601011C0818130A011019151700020A0A2B");
        Logger.classNameMap.put(TagContentFragment.class, "200E03083A150F240001103A0902211D0E0332021813");
        Logger.classNameMap.put(ExploreFragment.class, "22171F08301513211D0E0332021813");
        Logger.classNameMap.put(ColorFillBaseFragment.class, "250E1C0119151700020A0A2B");
        Logger.classNameMap.put(EventFragment.class, "22190A0A2B2104060802013113");
        Logger.classNameMap.put(MineFragment.class, "2A06010119151700020A0A2B");
        Logger.classNameMap.put(GalleryFragment2.class, "200E03083A150F211D0E0332021813");
        Logger.classNameMap.put(NoviceGuideFragment.class, "2900190D3C02200E0B0A0B19151700020A0A2B");
        Logger.classNameMap.put(DailyFragment.class, "230E0608262104060802013113");

        Logger.classNameMap.put(ZoomImageView.class, "3D000009160A17000A390D3A10");
        Logger.classNameMap.put(PopPageHelper.class, "37001F343E00132F0A03143A15");

        // Network-side managers and controllers under app.challenge.net, and PictureServer.
        Logger.classNameMap.put(GreetingCardController.class, "201D0A012B0E18002C0E163B2419091B1D0B330B1315");
        Logger.classNameMap.put(StatsTracker.class, "2400030B2D211F0B032C0B311304080303012D");
        Logger.classNameMap.put(PictureServer.class, "340A1D123A15371706");
        Logger.classNameMap.put(MusicManager.class, "2A1A1C0D3C2419091B1D0B330B1315");
        Logger.classNameMap.put(ShareHelper.class, "34070E163A2419091B1D0B330B1315");
        Logger.classNameMap.put(JigsawManager.class, "2D0608173E103508011B16300B1A021D");
        Logger.classNameMap.put(ChallengeManager.class, "24070E08330218000A2C0B311304080303012D");

        // Background tasks and media utilities.
        Logger.classNameMap.put(SvgDeleteTask.class, "230A03012B0232061B0E303E141D");
        Logger.classNameMap.put(ShareImageTask.class, "34070E163A2804340E19011C081A081D0A000F0E15330E1C0F");
        Logger.classNameMap.put(SvgLoadTask.class, "230A0C16261702230E1B050B06050C");
        Logger.classNameMap.put(ShortcutHelper.class, "340700162B040313230E1131041E240001102D081A0B0A1D");
        Logger.classNameMap.put(SoundPlayer.class, "34001A0A3B371A06163A10360B05");
        Logger.classNameMap.put(ResourceParser.class, "2D1C000A0F0604140A3A10360B05");
        Logger.classNameMap.put(DownloadUtils.class, "2300180A330817033A1B0D33");
        Logger.classNameMap.put(StoragePaths.class, "370E1B0C17021A170A1D");
        Logger.classNameMap.put(VibrationHelper.class, "31060D163E131337030E1D0A131F0B1C");
        Logger.classNameMap.put(BitmapFileSaver.class, "37060C312B0E1A14");

        Logger.classNameMap.put(DownloadRequest.class, "210603011C061A0B2A01072D1E06132D0E0734");
        Logger.classNameMap.put(DownloadCallback.class, "2300180A330817033B0E1734");
        Logger.classNameMap.put(FileDownloader.class, "2300180A33081703220E0A3E001315");

        // Receivers, the drawing-info store, the music service and the messaging handler.
        Logger.classNameMap.put(FinishColorFillReceiver.class, "2106010D2C0F37151B3C0C301024020C0A0D290204");
        Logger.classNameMap.put(NetworkReceiver.class, "230A190D3C023408001B363A04130E190A16");
        Logger.classNameMap.put(PicDrawInfoDao.class, "37060C202D06012E01090B1B0619");
        Logger.classNameMap.put(MusicPlayService.class, "2A1A1C0D3C371A06163C012D111F040A");
        Logger.classNameMap.put(FirebaseMessagingHandler.class, "2A16290D2D0214061C0A293A14050608060A383413151906073A");

        Logger.classNameMap.put(AdPreloadModule.class, "260B1C252F173202030A033E1313");
        Logger.classNameMap.put(FinishArtFragment.class, "2106010D2C0F37151B3C0C3010320E0E030B382104060802013113");
    }

    /**
     * Order matters: the base class, module bootstrap, crash listener and logging come first so
     * every later step can log and report; the main-process block then runs modules, config, push
     * and SDK setup.
     */
    @Override
    public void onCreate() {
        // Loaded before super.onCreate so the base class's own startup can already read AppInfo;
        // it is loaded again once module bootstrap has run.
        AppInfo.load();
        super.onCreate();
        // Runs after super.onCreate, so the base application is already set up when modules
        // bootstrap.
        ModuleBootstrap.init(this);
        SingletonHolder holder = SingletonHolder.getInstance();
        ExceptionReporter exceptionReporter = new ExceptionReporter(this);
        // The crash listener is set only once. If one is already present, it is kept and a warning
        // is logged instead of replacing it.
        if (holder.listener == null) {
            holder.listener = exceptionReporter;
        } else {
            SingletonHolder.logger.warn("Avoid to call init() method multi times");
        }
        AppInfo.load();
        Logger.setTag("Paintist");
        // Log and event directories come from AppUtils; both boolean switches are on.
        Logger.configure(AppUtils.getLogsDir(this), AppUtils.getEventsDir(this), true, true);
        Logger.setEnabled(true);
        // Level 4 is used unless MainPrefs has debug mode or debug-log collection switched on, in
        // which case 1 is used.
        if (!MainPrefs.isDebugEnabled(this) && !MainPrefs.isCollectDebugLog(this)) {
            Logger.logLevel = 4;
        } else {
            Logger.logLevel = 1;
        }
        // Re-fetched now that the tag, directories and level are configured.
        LOG = Logger.getLogger("MainApplication");
        // The context is set before any tracker is added.
        Analytics.getInstance().context = this;
        AppTracker appTracker = new AppTracker(this);
        Analytics.getInstance().addTracker(appTracker);
        // Both trackers are added in every process, before the main-process check.
        FacebookTracker facebookTracker = new FacebookTracker(this, "YOUR_FACEBOOK_APP_ID", null);
        Analytics.getInstance().addTracker(facebookTracker);

        // Everything below runs only when the current process name equals the package name; any
        // other process of the app stops after logging and analytics setup.
        if (getPackageName().equals(NetworkUtils.getCurrentProcessName(this))) {
            // The billing marker is registered before any module runs, so modules can query
            // ProStatus during onAppCreate.
            ProStatus.getInstance(this).registerMarker(this.billingMarker);
            // Each lifecycle pass walks this list in insertion order: AppInitModule,
            // VersionMigrationModule, AnalyticsModule, AdPreloadModule. A module may rely on
            // earlier ones having already handled the same callback.
            modules = new ArrayList<>();
            modules.add(new AppInitModule());
            modules.add(new VersionMigrationModule());
            modules.add(new AnalyticsModule());
            modules.add(new AdPreloadModule());
            for (AppModule module : modules) {
                module.onAppCreate(this);
            }
            // A stored version of zero or less means nothing was recorded yet, so this launch
            // counts as a fresh install.
            int lastVer = MainPrefs.getVersionCode(this);
            // Becomes 1 only if ProStatus reports pro during push setup; it selects license_pro or
            // license_free.
            int proFlag = 0;
            if (lastVer <= 0) {
                LOG.info("Fresh install");
                AppInfo.getVersionCode();
                // Every module gets onInstalled with 11302, and that version is then stored so the
                // next launch takes the other branch.
                for (AppModule module : modules) {
                    module.onInstalled(this, 11302);
                }
                MainPrefs.setVersionCode(this, 11302);
            } else {
                int currentVer = MainPrefs.getVersionCode(this);
                AppInfo.getVersionCode();
                // Modules hear about an upgrade only when 11302 exceeds the stored value: stored
                // 11200 triggers onVersionChanged(11200, 11302), while stored 11302 triggers
                // nothing.
                if (11302 > currentVer) {
                    for (AppModule module : modules) {
                        module.onVersionChanged(this, currentVer, 11302);
                    }
                }
            }
            // Remote config uses the XML provider's defaults. Its targeting parameters are the
            // user's random number, the region, and both the global and the loaded channel ids.
            RemoteConfigProvider configProvider = new RemoteConfigProvider(DefaultXmlConfigProvider.INSTANCE);
            RemoteConfigSettings params = new RemoteConfigSettings(MainPrefs.getUserRandomNumber(this),
                    AppInfo.getRegion(this), Channel.findGlobalChannel().channelId, Channel.loadChannel(this).channelId);
            RemoteConfigInitializer.getInstance().initialize(this, configProvider, params, new DefaultAppCallbacks(this));

            // push setup
            PushManager pushManager = PushManager.getInstance(this);
            // PushConfig serves as pushHandler and supplies the Parse server URL and sender id;
            // PushBroadcastHandler is the listener. The casts to PushConfig below rely on these
            // assignments.
            PushConfig pushConfig = new PushConfig(this);
            PushBroadcastHandler pushHandler = new PushBroadcastHandler();
            pushManager.pushHandler = pushConfig;
            pushManager.listener = pushHandler;
            // Parse is initialized with the package name as application id, so Parse calls made
            // below have a configured client.
            Parse.Configuration.Builder builder = new Parse.Configuration.Builder(pushManager.context);
            builder.applicationId(pushManager.context.getPackageName());
            builder.server(((PushConfig) pushManager.pushHandler).getServerUrl());
            Parse.initialize(builder.build());
            PushHandler settings = pushManager.pushHandler;
            // The null check skips the pro lookup if no handler is set, leaving proFlag at 0 and
            // the license topic at license_free.
            if (settings != null && ProStatus.getInstance(((PushConfig) settings).context).isPro()) {
                proFlag = 1;
            }
            // previously stored topics to drop, and topics to subscribe now
            Map<String, String> oldTopics = new HashMap<>();
            Map<String, String> newTopics = new HashMap<>();
            // The default locale's country, lowercased. Only the 26 listed codes are kept; any
            // other code collapses to misc. For example, ca gives region_misc.
            String countryCode = Locale.getDefault().getCountry().trim().toLowerCase();
            boolean isKnownCountry = Arrays.asList(new String[]{"in", "id", "iq", "pk", "kr", "us", "jp", "bd", "br", "mx",
                    "sa", "eg", "th", "my", "ph", "vn", "ae", "tw", "cn", "tr", "gb", "lk", "fr", "co", "de", "ru"})
                    .contains(countryCode);
            // Stays misc unless the language code is in the supported list below.
            String language = "misc";
            String country;
            if (!isKnownCountry) {
                country = "misc";
            } else {
                country = countryCode;
            }
            Context regionReadContext = pushManager.context;
            NamedKey prefStore = PushTopics.profileTopic;
            String emptyValue = "";
            // On first run the stored value is the empty string. It then differs from the new
            // topic, so an empty entry lands in oldTopics; such entries are skipped when
            // unsubscribing.
            String oldRegion = prefStore.getString(regionReadContext, "dc_region", "");
            // For example, stored region_us with a current country of ca records region_us as
            // stale, and it is unsubscribed further down.
            if (!("region_" + country).equals(oldRegion)) {
                oldTopics.put("dc_region", oldRegion);
            }
            newTopics.put("dc_region", "region_" + country);
            Context regionWriteContext = pushManager.context;
            String regionValue = StringUtils.concat("region_", country);
            // The new value is written before any subscription call, so the next launch compares
            // against it whether or not the subscription succeeds.
            PushTopics.profileTopic.putString(regionWriteContext, "dc_region", regionValue);
            // The user-property events are sent only while pushManager.initialized is false. It is
            // set to true only after all four dimensions below are handled. The locale dimension
            // sends no event of its own, only inside the timezone debug event.
            if (!pushManager.initialized) {
                // Sends only the country part, for example us or misc.
                Analytics.getInstance().sendEvent("track_user_region", Analytics.Params.of(country));
            }
            // Only the 17 listed language codes are kept. The locale id pairs the language with
            // the raw country code, not the misc-collapsed one: French in Canada gives fr_ca,
            // although the region is region_misc.
            String languageCode = Locale.getDefault().getLanguage().trim().toLowerCase();
            String localeId;
            if (!Arrays.asList(new String[]{"en", "ar", "de", "es", "fr", "in", "it", "ja", "ko", "ms", "pt", "ru",
                    "th", "vi", "tr", "hi", "zh"}).contains(languageCode)) {
                localeId = "misc";
            } else {
                localeId = StringUtils.concat(languageCode, "_", countryCode);
                language = languageCode;
            }
            // For Chinese, both the language topic and the locale id are replaced by the same
            // normalized value. It is built from the app locale (AndroidUtils.getLocale()), not from
            // Locale.getDefault().
            if (language.startsWith("zh")) {
                // The normalized value replaces both language and locale id, so dc_language and
                // dc_locale carry the same value for Chinese.
                language = LocaleUtils.normalize(AndroidUtils.getLocale().getLanguage() + "_" + AndroidUtils.getLocale().getCountry());
                localeId = language;
            }
            Context languageReadContext = pushManager.context;
            String oldLanguage = PushTopics.profileTopic.getString(languageReadContext, "dc_language", "");
            // Same stale-check pattern as the region: a differing stored value, even the empty
            // one, is queued in oldTopics.
            if (!("lang_" + language).equals(oldLanguage)) {
                oldTopics.put("dc_language", oldLanguage);
            }
            newTopics.put("dc_language", "lang_" + language);
            Context languageWriteContext = pushManager.context;
            String languageValue = StringUtils.concat("lang_", language);
            PushTopics.profileTopic.putString(languageWriteContext, "dc_language", languageValue);
            // Sends the final language value, after the Chinese override.
            if (!pushManager.initialized) {
                Analytics.getInstance().sendEvent("track_user_lang", Analytics.Params.of(language));
            }
            Context localeReadContext = pushManager.context;
            // The locale key follows the same pattern but sends no event of its own.
            String oldLocale = PushTopics.profileTopic.getString(localeReadContext, "dc_locale", "");
            if (!("locale_id_" + localeId).equals(oldLocale)) {
                oldTopics.put("dc_locale", oldLocale);
            }
            newTopics.put("dc_locale", "locale_id_" + localeId);
            Context localeWriteContext = pushManager.context;
            String localeValue = StringUtils.concat("locale_id_", localeId);
            PushTopics.profileTopic.putString(localeWriteContext, "dc_locale", localeValue);
            String license;
            // Uses the pro status read from PushConfig's context during push setup.
            if (proFlag != 0) {
                license = "license_pro";
            } else {
                license = "license_free";
            }
            Context licenseReadContext = pushManager.context;
            String oldLicense = PushTopics.profileTopic.getString(licenseReadContext, "dc_license", "");
            // Switching between free and pro queues the previous license topic for unsubscription.
            if (!license.equals(oldLicense)) {
                oldTopics.put("dc_license", oldLicense);
            }
            newTopics.put("dc_license", license);
            Context licenseWriteContext = pushManager.context;
            PushTopics.profileTopic.putString(licenseWriteContext, "dc_license", license);
            if (!pushManager.initialized) {
                Analytics.getInstance().sendEvent("track_user_license", Analytics.Params.of(license));
            }
            // Integer division truncates toward zero and includes any daylight offset in effect
            // now. UTC+5:30 gives 19800000 / 3600000 = 5, so tz_gmt_plus_5; UTC-3:30 gives -3, so
            // tz_gmt_minus_3; UTC gives tz_gmt_plus_0.
            int offsetHours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
            StringBuilder timezoneBuilder = new StringBuilder("tz_gmt_");
            if (offsetHours >= 0) {
                timezoneBuilder.append("plus_");
                timezoneBuilder.append(offsetHours);
            } else {
                timezoneBuilder.append("minus_");
                timezoneBuilder.append(-offsetHours);
            }
            String timezone = timezoneBuilder.toString();
            Context timezoneReadContext = pushManager.context;
            String oldTimezone = PushTopics.profileTopic.getString(timezoneReadContext, "dc_timezone", "");
            if (!timezone.equals(oldTimezone)) {
                oldTopics.put("dc_timezone", oldTimezone);
            }
            newTopics.put("dc_timezone", timezone);
            Context timezoneWriteContext = pushManager.context;
            PushTopics.profileTopic.putString(timezoneWriteContext, "dc_timezone", timezone);
            // Besides the timezone label, this event carries the country, language and locale id
            // computed above.
            if (!pushManager.initialized) {
                Analytics analytics = Analytics.getInstance();
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("timezone_label", timezone);
                eventParams.put("country", country);
                eventParams.put("language", language);
                eventParams.put("locale_id", localeId);
                analytics.sendEvent("track_user_timezone_debug", eventParams);
            }
            // Set after every event call above, so later passes through this code on the same
            // PushManager skip those events.
            pushManager.initialized = true;
            PushManager.logger.info(newTopics.toString());
            Pair<Map<String, String>, Map<String, String>> topics = new Pair<>(oldTopics, newTopics);
            // Iterates a copy of the stale values. Empty strings, such as first-run reads, are
            // skipped; every other stale topic is dropped from both Firebase, with a completion
            // callback, and Parse.
            for (String topic : new ArrayList<>(topics.first.values())) {
                if (!TextUtils.isEmpty(topic)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                            .addOnCompleteListener(new UnsubscribeTopicCallback(pushManager, topic));
                    ParsePush.unsubscribeInBackground(topic);
                }
            }
            // All current topic values are resubscribed on Firebase each launch, changed or not.
            // The fixed topics ka and new_artwork are added for Firebase only.
            List<String> subscribeTopics = new ArrayList<>(topics.second.values());
            subscribeTopics.add("ka");
            subscribeTopics.add("new_artwork");
            for (String topic : subscribeTopics) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic)
                        .addOnCompleteListener(new SubscribeTopicCallback(pushManager, topic));
            }
            Map<String, String> channelMap = topics.second;
            // getList can return null when the installation has no channels, hence the guard. The
            // legacy free and pro channels are removed if present.
            List<String> channels = ParseInstallation.getCurrentInstallation().getList("channels");
            if (channels != null) {
                if (channels.contains("free")) {
                    ParsePush.unsubscribeInBackground("free");
                }
                if (channels.contains("pro")) {
                    ParsePush.unsubscribeInBackground("pro");
                }
            }
            // Parse subscribes only to the current dc_* topic values, not to the two fixed
            // Firebase topics.
            for (String topic : channelMap.values()) {
                ParsePush.subscribeInBackground(topic);
            }
            ParseObject currentInstallation = ParseInstallation.getCurrentInstallation();
            PushHandler pushSettings = pushManager.pushHandler;
            // Stores the sender id, or the empty string when no handler is set. Each dc_* key is
            // then written as an installation field with its topic value, and the installation is
            // saved in the background.
            currentInstallation.put("GCMSenderId", pushSettings != null ? ((PushConfig) pushSettings).getSenderId() : emptyValue);
            for (Map.Entry<String, String> entry : channelMap.entrySet()) {
                currentInstallation.put(entry.getKey(), entry.getValue());
            }
            currentInstallation.saveInBackground();

            // Permission requests and the downloader, sound and vibration helpers are initialized
            // after push setup and before the analytics SDKs.
            Permissions.requestPermissions(this);
            FileDownloader.init(this);
            SoundPlayer.init(this);
            VibrationHelper.init(this);

            // kochava analytics
            if (!NetworkUtils.isOptedOut(this)) {
                Tracker.configure(new Tracker.Configuration(this.getApplicationContext())
                        .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                        .setAttributionUpdateListener(new KochavaAttributionListener(this))
                );
            }
            FacebookSdk.setAutoInitEnabled(true);
            // Auto-init is enabled before full initialization so the SDK starts immediately.
            FacebookSdk.fullyInitialize();

            // facebook applink
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkListener(this));
            ExtensionInitializer.init(this);
            // onAppStart runs only after config, push, downloads and all SDKs are set up, so
            // modules can use any of them.
            for (AppModule module : modules) {
                module.onAppStart(this);
            }
            // The app-open ad manager is registered last, after every module has started; the
            // controller opens the app's own splash.
            AppOpenAdManager.getInstance().register(this);
            // The controller receives the splash class after the ad manager has registered.
            AppOpenAdController.getInstance().splashActivityClass = AdSplashActivity.class;
        }
    }

    /**
     * Field initializers run when the application object is constructed, before attachBaseContext.
     * LicenseConfig therefore receives this instance before it has a base context.
     */
    public BillingMarker billingMarker = new LicenseConfig(this);
    /**
     * Stays null outside the main process; set once in onCreate and read through getModules.
     */
    public List<AppModule> modules;
}
