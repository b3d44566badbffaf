package app.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.ui.activity.LandingActivity;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.adapter.HomeAdapter;

/** The home tab: after the main screen starts, it lists the content server's feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class GalleryFragmentTest {
    @Test
    public void homeTabListsTheServersPictures() throws Exception {
        // The launcher downloads the day's feeds, then the main screen starts on its home tab.
        Robolectric.buildActivity(LandingActivity.class).setup();
        idle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GalleryFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GalleryFragment) {
                home = (GalleryFragment) f;
            }
        }
        List<HomeAdapter.HomeItem> items = ((HomeAdapter) home.recyclerView.getAdapter()).items;
        List<String> ids = new ArrayList<>();
        for (HomeAdapter.HomeItem item : items) {
            if (item instanceof HomeAdapter.ArtItem) {
                ids.add(((HomeAdapter.ArtItem) item).fillInfo.getId());
            }
        }
        // The feeds in the server's order, under the tag row of the server's five tags (three pairs).
        assertEquals(Arrays.asList("p_sun", "p_house", "p_flower", "p_boat"), ids);
        HomeAdapter.HorizontalListItem tags = (HomeAdapter.HorizontalListItem) items.get(1);
        assertEquals(3, tags.items.size());
    }

    /** Downloads run on real threads and post back to the main looper: give them time. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }
}
