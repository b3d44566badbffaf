package app.coloring.core.main.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.model.TagContentInfo;

import app.core.MainPrefs;
import app.media.util.GsonHelper;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

/** Downloads from the stand-in content server, read back the way the app's loaders read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContentDownloadTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        MainPrefs.setContentServerUrl(context, server.url());
        FileDownloader.init(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void feedsAndTagsAreFetchedAndParsedIntoPictures() throws Exception {
        String api = MainPrefs.getContentServerUrl(context) + "/api/v2/pictures";
        File feeds = new File(StoragePaths.getTagDir(context), "feeds");
        File nature = StoragePaths.getTagSubDir(context, "nature");
        assertEquals("ok", download(api + "/feeds?page_size=3&page_num=1", "feeds", feeds));
        assertEquals("ok", download(api + "?tag=nature&page_size=30&page_num=1", "nature", nature));

        TagContentInfo feedsPage = GsonHelper.getInstance().fromJson(ResourceParser.readFileText(feeds), TagContentInfo.class);
        assertEquals(2, feedsPage.getTotalPages());
        List<String> feedIds = new ArrayList<>();
        for (PictureItemInfo item : feedsPage.getPictureItemInfoList()) {
            feedIds.add(item.id);
        }
        assertEquals(List.of("p_sun", "p_house", "p_flower"), feedIds);

        List<ColorFillInfo> tagged = ResourceParser.parseColorFillList(nature);
        assertEquals(2, tagged.size());
        ColorFillInfo flower = tagged.get(1);
        assertEquals("p_flower", flower.getId());
        assertTrue(flower.isNeedUnlock());
        assertEquals(MainPrefs.getCurrentObtainServerBaseUrl(context) + "/p_flower.svg", flower.getUrlSvg());
    }

    @Test
    public void pictureFilesAreDownloadedAndReadBack() throws Exception {
        File daily = StoragePaths.getDailyDir(context);
        assertEquals("ok", download(MainPrefs.getContentServerUrl(context) + "/api/v2/pictures/daily", "daily", daily));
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
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/pictures/p_house.svg").toPath()), stored);
        assertTrue(new String(stored, StandardCharsets.UTF_8).contains("id=\"p_house_2\""));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bottom.getAbsolutePath(), options);
        assertEquals(400, options.outWidth);
    }

    @Test
    public void aMissingFileIsReportedAsAnErrorAndLeavesNoFile() throws Exception {
        File svg = StoragePaths.getSvgFile(context, "p_none");
        String result = download(MainPrefs.getCurrentObtainServerBaseUrl(context) + "/p_none.svg", svg.getName(), svg);
        assertEquals("error: p_none_svg: HTTP 404", result);
        assertFalse(svg.exists());
        assertFalse(new File(svg.getPath() + ".tmp").exists());
    }

    /** Runs one FileDownloader download, idling the main looper until its listener is told. */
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
                result[0] = file.equals(target) ? "ok" : "wrong file " + file;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer from " + url, result[0]);
        return result[0];
    }
}
