package app.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.activity.GalleryActivity;
import com.rennonix.paintist.main.ui.activity.LandingActivity;
import com.rennonix.paintist.main.ui.activity.MainActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.color.book.main.business.tag.GalleryDataManager;
import app.core.MainPrefs;
import app.media.util.StoragePaths;
import app.ui.adapter.ColorListAdapter;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** Jigsaw: the home tab's jigsaw tag opens the gallery on the server's jigsaw pictures, and one opens and loads for colouring. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApplication.class)
public class TagContentFragmentTest {
    @Test
    public void jigsawTagListsTheJigsawPicturesAndOpensOneForColouring() throws Exception {
        Robolectric.buildActivity(LandingActivity.class).setup();
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GalleryFragment home = (GalleryFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The tag row lists the tags in pairs, top to bottom: the fifth, "jigsaw", tops the third pair.
        RecyclerView tags = home.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.xr);
        tags.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ly).performClick();
        Intent intent = next(GalleryActivity.class);
        assertEquals("jigsaw", intent.getStringExtra("tag_id"));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        idle();
        // The gallery opens on the tapped tag's page.
        GalleryFragment2 pager = (GalleryFragment2) gallery.getSupportFragmentManager().findFragmentById(R.id.he);
        TagContentFragment jigsaw = (TagContentFragment) pager.pagerAdapter.getItem(pager.viewPager.getCurrentItem());
        assertEquals("jigsaw", jigsaw.tagName);
        List<String> ids = new ArrayList<>();
        for (ColorListAdapter.ListItem item : jigsaw.adapter.items) {
            ids.add(((ColorListAdapter.ColorFillItem) item).fillInfo.getId());
        }
        // The pictures of the server's jigsaw group, in its order.
        assertEquals(Arrays.asList("p_sun", "p_boat", "p_flower", "p_house"), ids);

        // The house has a bottom image under its outline (type 1): it downloads both and loads.
        RecyclerView list = jigsaw.getView().findViewById(R.id.xd);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent open = next(ColorFillActivity.class);
        assertEquals("p_house", ((ColorFillInfo) open.getParcelableExtra("extra")).getId());
        ColorFillActivity house = Robolectric.buildActivity(ColorFillActivity.class, open).setup().get();
        for (int i = 0; i < 60 && house.colorIndexAdapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals(4, house.colorIndexAdapter.getItemCount());
    }

    @Test
    public void aJigsawListAnsweredWithAnErrorStopsLoadingAndShowsTheNotice() throws Exception {
        HttpServer failing = startAndFail();
        try {
            TagContentFragment jigsaw = openGalleryOn("jigsaw");
            assertEquals("jigsaw", jigsaw.tagName);
            // The list request failed: the spinner stops and the retry notice shows.
            assertEquals(View.GONE, jigsaw.progressBar.getVisibility());
            assertEquals(View.VISIBLE, jigsaw.emptyText.getVisibility());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void aBrokenTagCacheIsPassedOverWhenPullingToRefresh() throws Exception {
        HttpServer failing = startAndFail();
        try {
            // A cut-off cache file of the tag, as an interrupted write leaves it.
            File cache = StoragePaths.getTagSubDir(RuntimeEnvironment.getApplication(), "plant");
            cache.getParentFile().mkdirs();
            Files.write(cache.toPath(), "{\"page_num\":1,\"total_pa".getBytes(StandardCharsets.UTF_8));
            TagContentFragment plant = openGalleryOn("plant");
            assertEquals("plant", plant.tagName);
            // The first load failed, so the page count is still unknown when the user pulls.
            plant.refreshLayout.autoRefresh();
            idle();
            assertEquals(RefreshState.None, plant.refreshLayout.getState());
            assertEquals(View.VISIBLE, plant.emptyText.getVisibility());
        } finally {
            failing.stop(0);
        }
    }

    /** A closed gallery lets go of its pager page: later tag loads are no longer handed to it. */
    @Test
    public void aClosedGalleryIsNoLongerToldOfTagLoads() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("tag_id", "plant");
        Robolectric.buildActivity(GalleryActivity.class, intent).setup().pause().stop().destroy();
        assertTrue(GalleryDataManager.getInstance(RuntimeEnvironment.getApplication()).loadListeners.isEmpty());
    }

    /** The app starts on the stand-in server, which is then swapped for one that answers 500 to all. */
    private static HttpServer startAndFail() throws Exception {
        Robolectric.buildActivity(LandingActivity.class).setup();
        idle();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        MainPrefs.setContentServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + failing.getAddress().getPort());
        return failing;
    }

    /** The gallery opened on a tag, and that tag's page. */
    private static TagContentFragment openGalleryOn(String tag) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("tag_id", tag);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        idle();
        GalleryFragment2 pager = (GalleryFragment2) gallery.getSupportFragmentManager().findFragmentById(R.id.he);
        return (TagContentFragment) pager.pagerAdapter.getItem(pager.viewPager.getCurrentItem());
    }

    /** The next started screen of this class, passing over the others (the policy screen, ads). */
    private static Intent next(Class<?> screen) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Downloads run on real threads and post back to the main looper: give them time. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }
}
