/*
 * Runs the app's download and parsing code against a ContentServer started once for the class.
 * Before each test the app's prefs are pointed at the server's url and FileDownloader is
 * initialised. The tests fetch the tag list through GalleryDataManager and fetch feeds and one tag
 * through URLs built from PictureServer. They also download a picture's svg and bottom image and
 * ask ChallengeDetailPresenter for an unknown challenge. Callbacks land on the main looper, so
 * each test waits in await, which idles that looper until a one-slot result array is filled.
 */
package app.picture.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.rennonix.paintist.main.model.ChallengeItemInfo;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.model.TagContentInfo;
import com.rennonix.paintist.main.ui.presenter.ChallengeDetailPresenter;

import app.coloring.core.main.download.FileDownloadHelper;
import app.coloring.core.main.download.FileDownloader;
import app.color.book.main.business.tag.ArtPreview;
import app.color.book.main.business.tag.GalleryDataManager;
import app.core.MainPrefs;
import app.media.util.GsonHelper;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;
import app.ui.contract.ChallengeItemView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

/** The app's network layer against the stand-in content server, which the setting points it at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureServerTest {

    /** One server for the class: PictureServer keeps the first context it is given. */
    private static ContentServer server;
    /**
     * The Robolectric application context, used both for the prefs and for the storage paths.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before the first test with port argument 0, and stopped in stopServer after
        // the last one.
        server = ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointTheAppAtIt() {
        // Set before every test, so any component that reads the server address from the prefs
        // sees this server's url.
        MainPrefs.setContentServerUrl(context, server.url());
        // FileDownloader is initialised with the context before any download below uses it.
        FileDownloader.init(context);
    }

    @Test
    public void feedsAndTagsAreFetchedAndParsedIntoPictures() throws Exception {
        // A one-element array lets the anonymous listener record its result where await can poll
        // it; a null slot means no callback has run yet.
        String[] loaded = new String[1];
        GalleryDataManager.getInstance(context).load(new GalleryDataManager.LoadListener() {
            @Override
            public void onLoaded(Context context) {
                loaded[0] = "ok";
            }

            @Override
            public void onError(String error) {
                loaded[0] = "error: " + error;
            }
        });
        assertEquals("ok", await(loaded));
        List<String> tags = new ArrayList<>();
        for (ArtPreview tag : GalleryDataManager.getInstance(context).getTagList()) {
            tags.add(tag.id);
        }
        // List equality checks order, so the tags must arrive in exactly this sequence.
        assertEquals(List.of("featured", "plant", "house", "sea", "jigsaw"), tags);

        // The day's feeds and the featured tag, fetched as LandingActivity fetches them.
        PictureServer api = DailyPictureApi.getInstance(context).api;
        // The URLs are built the way the app builds them: the pictures base URL plus a path or a
        // tag query, followed by appendCommonQuery for the shared query parameters.
        Uri.Builder feeds = Uri.parse(api.getPicturesUrl()).buildUpon().appendPath("feeds");
        api.appendCommonQuery(feeds);
        File feedsFile = new File(StoragePaths.getTagDir(context), "feeds");
        assertEquals("ok", download(feeds.build().toString(), "feeds", feedsFile));
        Uri.Builder featured = Uri.parse(api.getPicturesUrl()).buildUpon().appendQueryParameter("tag", "featured");
        api.appendCommonQuery(featured);
        File featuredFile = StoragePaths.getTagSubDir(context, "featured");
        assertEquals("ok", download(featured.build().toString(), "featured", featuredFile));

        TagContentInfo page = GsonHelper.getInstance().fromJson(ResourceParser.readFileText(feedsFile), TagContentInfo.class);
        List<String> feedIds = new ArrayList<>();
        for (PictureItemInfo item : page.getPictureItemInfoList()) {
            feedIds.add(item.id);
        }
        assertEquals(List.of("p_sun", "p_house", "p_flower", "p_boat"), feedIds);
        List<ColorFillInfo> pictures = ResourceParser.parseColorFillList(featuredFile);
        assertEquals(3, pictures.size());
        assertEquals("p_boat", pictures.get(2).getId());
        // Parsed entries are expected to carry absolute svg URLs: the current obtain-server base
        // URL followed by "/" and the picture id with ".svg".
        assertEquals(MainPrefs.getCurrentObtainServerBaseUrl(context) + "/p_boat.svg", pictures.get(2).getUrlSvg());
    }

    @Test
    public void aPicturesFilesAreDownloadedAndReadBack() throws Exception {
        File daily = StoragePaths.getDailyDir(context);
        assertEquals("ok", download(DailyPictureApi.getInstance(context).getDailyUrl(), "daily", daily));
        // get(1) takes the second entry of the daily list, which is expected to be p_house.
        ColorFillInfo house = ResourceParser.parseColorFillList(daily).get(1);
        assertEquals("p_house", house.getId());

        File svg = StoragePaths.getSvgFile(context, house.getId());
        File bottom = StoragePaths.getBottomFile(context, house.getId());
        assertEquals("ok", download(house.getUrlSvg(), svg.getName(), svg));
        assertEquals("ok", download(house.getUrlBottom(), bottom.getName(), bottom));

        // The stored svg is XOR 0x79 coded, as SvgLoadTask decodes it.
        byte[] stored = Files.readAllBytes(svg.toPath());
        for (int i = 0; i < stored.length; i++) {
            stored[i] ^= 0x79;
        }
        // The reference file is read through a relative path, so the test must run from a
        // directory that contains stubs/server/data/pictures.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/pictures/p_house.svg").toPath()), stored);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds decodes only the image header into outWidth and outHeight, without
        // allocating pixels; a width of 400 shows that the bottom file is a readable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bottom.getAbsolutePath(), options);
        assertEquals(400, options.outWidth);
    }

    @Test
    public void anUnknownChallengeIsReportedToTheViewAsAFailure() throws Exception {
        String[] shown = new String[1];
        ChallengeDetailPresenter presenter = new ChallengeDetailPresenter();
        presenter.attachView(new ChallengeItemView() {
            @Override
            public void showLoading() {
                shown[0] = "loading";
            }

            @Override
            public void showChallengeItem(ChallengeItemInfo item) {
                shown[0] = "item " + item.getChallenge_id();
            }

            @Override
            public Context getContext() {
                return context;
            }
        });
        // await returns at the first callback, so "loading" means showLoading ran first; no
        // challenge file may have been stored for "c9".
        presenter.showMessage("c9");
        assertEquals("loading", await(shown));
        assertFalse(StoragePaths.getChallengeFile(context, "c9").exists());
    }

    /** Runs one FileDownloader download and waits until its listener is told. */
    private String download(String url, String name, File target) throws InterruptedException {
        String[] result = new String[1];
        FileDownloadHelper.downloadFile(url, name, false, target, new FileDownloader.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onError(String error) {
                result[0] = "error: " + error;
            }

            @Override
            public void onSuccess(File file) {
                // The listener must be handed back the same target file; any other file is
                // reported as a wrong-file answer and fails the "ok" assertion.
                result[0] = file.equals(target) ? "ok" : "wrong file " + file;
            }
        });
        return await(result);
    }

    /** Idles the main looper, where the app's callbacks land, until result[0] is set. */
    private static String await(String[] result) throws InterruptedException {
        // Up to 500 rounds of idling the looper, each followed by a 20 ms sleep, give about 10
        // seconds for background threads to post; if no listener has run by then, assertNotNull
        // fails with "no answer".
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", result[0]);
        return result[0];
    }
}
