/*
 * Robolectric tests of InterstitialPresenter using a provider that the Facebook factory builds
 * from the placement's configured vendor. setUp loads the bundled config, starts the ad config
 * manager and builds a plain activity. Each test then loads, idles the main looper and reads the
 * counts an Events recorder collects. The show path is followed by catching the
 * FullScreenAdActivity intent the provider starts and driving that screen's lifecycle by hand.
 */
package ad.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ad.entity.AdPresenterEntity;
import ad.entity.ProviderInfo;
import ad.facebook.FacebookAdProvider;
import app.ad.splash.AdConfigHelper;
import app.core2.BaseApplication;
import app.framework.common.ads.config.AdConfigManager;
import app.framework.common.ads.presenter.callback.PresenterEvents;
import app.framework.common.ads.provider.AdProvider;
import com.rennonix.paintist.BundledConfig;
import standin.FullScreenAdActivity;

/** Presenters of the app's placements, with the vendor the remote config defaults give them, over the stand-in networks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdPresenterTest {

    private Application application;
    private Activity activity;
    /**
     * JUnit makes a new test instance for each test, so every test starts with a fresh recorder
     * and zero counts.
     */
    private final Events events = new Events();

    /** What the screen hears of its ad. */
    static class Events implements PresenterEvents {
        /**
         * Stays null unless a load succeeds.
         */
        String loadedBy;
        int errors;
        int shown;
        int closed;

        @Override
        public void onAdLoaded(String adProviderName) {
            loadedBy = adProviderName;
        }

        @Override
        public void onAdError() {
            errors++;
        }

        @Override
        public void onAdShown() {
            shown++;
        }

        @Override
        public void onAdClosed() {
            closed++;
        }

        @Override
        public void onRewarded() {
        }
    }

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // The bundled config is loaded before the ad config manager starts; createProvider reads
        // the placement's vendor from this setup.
        BundledConfig.load(application);
        AdConfigManager.getInstance().init(application);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The provider of the placement's configured vendor, as the app's ad setup makes it. */
    private AdProvider createProvider(AdPresenterEntity entity) {
        // Only the first configured provider is used. The asserts make a change of vendor in the
        // config fail here, not later.
        ProviderInfo providerInfo = AdConfigHelper.getProviderEntities(entity)[0];
        FacebookAdProvider factory = new FacebookAdProvider();
        assertEquals(factory.vendorName, providerInfo.vendor);
        assertTrue(factory.canCreateAdProvider(activity, providerInfo));
        return factory.createAdProvider(activity, entity, providerInfo);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so callbacks posted there reach Events before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the full screen ad the network started, as the system would. */
    private ActivityController<FullScreenAdActivity> openAdScreen() {
        // Takes the oldest started activity not yet consumed, and asserts it is the full screen
        // ad.
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(FullScreenAdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup();
    }

    @Test
    public void interstitialLoadsThroughItsConfiguredVendorAndShowsOnce() {
        AdPresenterEntity entity = new AdPresenterEntity("I_EnterApp", AdType.Interstitial);
        InterstitialPresenter presenter = new InterstitialPresenter(activity, entity, new AdProvider[]{createProvider(entity)});
        presenter.callback = events;
        presenter.loadAd(activity);
        idle();
        // The reported name is the vendor, then the ad type.
        assertEquals("Facebook-Interstitial", events.loadedBy);
        assertTrue(presenter.isLoaded());

        assertTrue(presenter.showAd(activity).success);
        // The shown count is checked after the ad screen is set up, not right after showAd.
        ActivityController<FullScreenAdActivity> screen = openAdScreen();
        assertEquals(1, events.shown);
        screen.get().onBackPressed();
        // The closed count is checked only after the screen is fully torn down.
        screen.pause().stop().destroy();
        assertEquals(1, events.closed);
        // The ad is used up: no second screen opens.
        assertFalse(presenter.isLoaded());
        // The result of this second showAd is not checked; the test only asserts that no activity
        // starts.
        presenter.showAd(activity);
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void disabledPresenterDoesNotLoad() {
        // The provider comes from the configured placement, but the presenter gets an unconfigured
        // one, so it fails before asking the provider to load.
        AdProvider provider = createProvider(new AdPresenterEntity("I_EnterApp", AdType.Interstitial));
        InterstitialPresenter presenter = new InterstitialPresenter(activity,
                new AdPresenterEntity("I_NotConfigured", AdType.Interstitial), new AdProvider[]{provider});
        presenter.callback = events;
        presenter.loadAd(activity);
        idle();
        // One error and no loaded name; loadStartTime stays 0 because the provider never began a
        // load.
        assertEquals(1, events.errors);
        assertNull(events.loadedBy);
        assertEquals(0, provider.loadStartTime);
    }
}
