package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.ads.util.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigInitializerTest {

    @Test
    public void withNoServerValuesTheBundledDefaultsAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        AndroidUtils.application = app;
        RemoteConfigInitializer config = RemoteConfigInitializer.getInstance();
        config.initialize(app, new RemoteConfigProvider(() -> R.xml.main_config),
                new RemoteConfigSettings(50, "US", 0, 0), new ConfigListener() {
                    @Override
                    public void onRemoteConfigReady() {
                    }

                    @Override
                    public void onRemoteConfigRefreshed() {
                    }
                });
        ShadowLooper.idleMainLooper();

        assertTrue(config.isReady());
        // Keys in res/xml/main_config.xml answer with their bundled value, not the caller's default.
        assertEquals(4L, config.getLong(config.createSimpleKey("app_LuckyRewardCount"), 0L));
        assertTrue(config.getBoolean(config.createSimpleKey("app_UseCursorUpdate"), false));
        assertEquals("openpicvideoguide", config.getString("app_FreshGuideMode", "other"));
        // A key the bundle lacks falls back to the caller's default.
        assertEquals(7L, config.getLong(config.createSimpleKey("app_NotBundled"), 7L));
    }
}
