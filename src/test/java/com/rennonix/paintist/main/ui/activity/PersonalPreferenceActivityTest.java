/*
 * Drives the personal preference screen under Robolectric against a local content server. setUp
 * stores the server's url in MainPrefs, clears the cached singletons and waits for the gallery
 * data to load. The test then clicks the first three of four listed tags and the submit view,
 * idles until the screen is finishing, and checks the latest toast. tearDown stops the server and
 * clears the singletons again, so the next test builds fresh ones.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.color.book.main.business.tag.GalleryDataManager;
import app.core.MainPrefs;
import app.picture.server.PictureServer;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;
import server.ContentServer;

/** Preferences: the picked tags, as many as asked, go to the server; its success reply thanks the user and closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalPreferenceActivityTest {
    /**
     * Started fresh in each setUp and stopped in tearDown.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // Stored before the singletons are cleared and the load below starts.
        MainPrefs.setContentServerUrl(app, server.url());
        // Cleared before getInstance below, so the gallery manager is built for this test's
        // application instead of reused.
        forgetContexts();
        CountDownLatch loaded = new CountDownLatch(1);
        GalleryDataManager.getInstance(app).load(new GalleryDataManager.LoadListener() {
            @Override
            public void onLoaded(Context context) {
                // The loop below polls this latch.
                loaded.countDown();
            }

            @Override
            public void onError(String error) {
                // A load error becomes an AssertionError raised wherever the callback runs.
                throw new AssertionError(error);
            }
        });
        // At most 50 rounds of a 100 ms wait plus a main-looper drain, about 5 s. Callbacks posted
        // to the main looper run only during idle(), so awaiting alone would never see them. The
        // loop stops early once the latch reaches zero. A timeout is not failed here; it is left
        // to the test.
        for (int i = 0; i < 50 && loaded.getCount() > 0; i++) {
            loaded.await(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        server.stop();
        forgetContexts();
    }

    /** The app keeps its first context in these; other tests of the run have their own. */
    private static void forgetContexts() {
        PictureServer.instance = null;
        GalleryDataManager.instance = null;
    }

    @Test
    public void submittingThePickedTagsFinishesTheScreen() throws Exception {
        PersonalPreferenceActivity activity = Robolectric.buildActivity(PersonalPreferenceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView tags = activity.findViewById(R.id.xz);
        // Exactly four tags are expected. The first three are clicked by adapter position, which
        // needs their view holders to be laid out.
        assertEquals(4, tags.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            tags.findViewHolderForAdapterPosition(i).itemView.performClick();
        }

        // The reply arrives asynchronously. So the loop alternates looper idling with a real 100
        // ms sleep, for up to 50 rounds, and stops once the activity is finishing.
        activity.findViewById(R.id.a7s).performClick();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.ks), ShadowToast.getTextOfLatestToast());
    }
}
