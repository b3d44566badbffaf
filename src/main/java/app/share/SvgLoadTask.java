/*
 * Loads a picture for coloring in the background: it reads the SVG text, renders it once with a
 * FillAreaCollector to group fillable paths by color, then applies saved progress. Areas whose
 * seed coordinates match saved points become this.fillAreas, the filled set, and are removed from
 * the color groups, so colorFillData keeps only what is left to fill. It also builds the SVG
 * drawable and, in draw mode 1, a bottom bitmap. doInBackground waits on a latch for the render
 * callback, and onPostExecute passes everything to the LoadCallback or reports an error.
 */
package app.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.PicDrawInfo;
import com.rennonix.paintist.main.model.SeedInfo;
import com.rennonix.paintist.main.model.SvgDrawableInfo;

import app.core.helper.AppUtils;
import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.core2.io.FileUtils;
import app.crash.CrashReporter;
import app.drawinfo.store.PicDrawInfoDao;
import app.media.util.StoragePaths;
import app.svg.core.SvgDocument;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unchecked")
public class SvgLoadTask extends AsyncTask<String, Void, Boolean> {

    public static final Logger LOG = Logger.getLogger(SvgLoadTask.class);

    // members
    @SuppressLint("StaticFieldLeak")
    public final Context appContext;
    public final String svgId;

    /**
     * Areas already filled according to saved progress; empty when nothing is saved. Unlike the
     * local list of the same name in doInBackground, it holds Area objects, not ColorFillIndex
     * groups.
     */
    public CopyOnWriteArrayList<Area> fillAreas;
    public ColorFillData colorFillData;
    public int currentAreaCount;
    /**
     * Set by FillAreaCollector.onBeginDraw during the render and used for SvgDrawableInfo.
     */
    public float svgWidth, svgHeight;
    public Drawable svgDrawable;
    public SvgDrawableInfo svgDrawableInfo;
    public BitmapDrawable bitmapDrawable;
    /**
     * Set when the render callback gets no document or no root; onPostExecute then reports an
     * error.
     */
    public boolean loadFailed;
    public int lastSelectedColor;
    /**
     * When true, the picture comes from app assets instead of stored files; it is read in
     * doInBackground, so it must be set before execute.
     */
    public boolean guideMode;

    /**
     * A value of 1 also loads the bottom bitmap into bitmapDrawable.
     */
    public final int drawMode;

    public LoadCallback callback;
    public FillDataCallback fillDataListener;

    public SvgLoadTask(Context context, String svgId, int drawMode) {
        this.appContext = context.getApplicationContext();
        this.svgId = svgId;
        this.drawMode = drawMode;
    }

    @Override
    public Boolean doInBackground(String... strings) {
        LOG.debug("doInBackground ===>");
        SystemClock.elapsedRealtime();
        String svgBuffer = null;
        byte[] dataBuffer = null;
        // The array and latch let the render lambda pass back the finished flag and signal
        // completion, since captured locals must be effectively final.
        final boolean[] ok = {false};
        final CountDownLatch latch = new CountDownLatch(1);

        if (guideMode) {
            AssetManager am = appContext.getAssets();
            try (InputStream is = am.open("novice_guide.svg");
                 InputStreamReader fr = new InputStreamReader(is);
                 BufferedReader br = new BufferedReader(fr)) {
                StringBuilder sb = new StringBuilder();
                String readLine;
                // readLine drops line breaks, so the lines are joined without separators.
                while ((readLine = br.readLine()) != null) {
                    sb.append(readLine);
                }
                svgBuffer = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or unreadable asset leaves svgBuffer null and ends the load with false.
            if (svgBuffer == null) {
                return false;
            }
        } else {
            final File svgFile = StoragePaths.getSvgFile(appContext, svgId);
            final String path = svgFile.getAbsolutePath();
            try (FileInputStream fileInputStream = new FileInputStream(path)) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int bufferLen;
                while ((bufferLen = fileInputStream.read(buf)) != -1) {
                    // Every byte of the buffer is transformed, but only the first bufferLen bytes
                    // are written, so bytes left from an earlier read never reach the output.
                    for (int i = 0; i < buf.length; i++) {
                        buf[i] = (byte) (buf[i] ^ 0x79);
                    }
                    byteArrayOutputStream.write(buf, 0, bufferLen);
                }
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                dataBuffer = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An empty or unreadable file returns false before parsing; colorFillData stays null,
            // so onPostExecute calls onError.
            if (dataBuffer == null || dataBuffer.length <= 0) {
                return false;
            }
            svgBuffer = new String(dataBuffer);
        }
        final List fillAreas = new ArrayList();
        // loadFlags is static, so this setting applies to every SvgDocument parse, not just this
        // one.
        SvgDocument.loadFlags = 3;
        SvgDocument doc = SvgDocument.parse(svgBuffer);
        // The listener must be attached before render so that fill paths are collected while the
        // document renders.
        doc.paintCallback = new FillAreaCollector(this, doc, fillAreas);
        // The lambda may run after render returns; the latch below makes doInBackground wait for
        // it.
        doc.render(doc1 -> {
            if (doc1 == null || doc1.root == null) {
                CrashReporter.getInstance().logException(
                        new IllegalStateException("err svg id ==> " + svgId));
                Analytics.getInstance().logEvent(
                        "load_data_crash", Analytics.AnalyticsParams.of(svgId));
                loadFailed = true;
                latch.countDown();
                return;
            }
            // Totals are set from the full area lists before filled areas are removed below, so a
            // group with 5 areas, 2 of them filled, keeps a total of 5 while its list shrinks to
            // 3.
            for (Object fillArea1 : fillAreas) {
                ColorFillIndex colorFillIndex = (ColorFillIndex) fillArea1;
                colorFillIndex.setTotalCount(colorFillIndex.getAreaList().size());
            }
            colorFillData = new ColorFillData(svgId, fillAreas);
            currentAreaCount = colorFillData.getCurrentAreaCount();
            // With no id, saved progress is not looked up and nothing counts as filled.
            if (colorFillData.getId() == null) {
                this.fillAreas = new CopyOnWriteArrayList<>();
            } else {
                // The listener gets the same ColorFillData object whose area lists the progress
                // pass below then trims in place.
                if (fillDataListener != null) {
                    fillDataListener.onFillDataReady(colorFillData);
                }
                final PicDrawInfo drawInfo = new PicDrawInfoDao(appContext).findBySourceId(
                        colorFillData.getId());
                if (drawInfo == null) {
                    this.fillAreas = new CopyOnWriteArrayList<>();
                    lastSelectedColor = 0;
                } else {
                    lastSelectedColor = drawInfo.getLastSelectedColor();
                    List<Point> pointList = drawInfo.getPointList();
                    if (pointList != null) {
                        this.fillAreas = new CopyOnWriteArrayList<>();
                        for (ColorFillIndex colorFillIndex : colorFillData.getColorIndexItemList()) {
                            for (Area area : colorFillIndex.getAreaList()) {
                                for (Point p : pointList) {
                                    // An area counts as filled when its element id parses to seed
                                    // coordinates equal to a saved point, for example a seed at
                                    // (12, 40) against saved Point(12, 40); the break adds each
                                    // area at most once.
                                    SeedInfo info = AppUtils.parseSeedInfo(area.getId());
                                    if (info != null && info.getX() == p.x && info.getY() == p.y) {
                                        this.fillAreas.add(area);
                                        break;
                                    }
                                }
                            }
                        }
                        LOG.debug("draw area list ===> " + this.fillAreas.size());
                        // In this second pass, filled areas are dropped through Iterator.remove,
                        // and a color group left with no areas is removed entirely.
                        Iterator<ColorFillIndex> indexIterator = colorFillData.getColorIndexItemList().iterator();
                        while (indexIterator.hasNext()) {
                            ColorFillIndex index = indexIterator.next();
                            Iterator<Area> it = index.getAreaList().iterator();
                            while (it.hasNext()) {
                                Area area = it.next();
                                if (this.fillAreas.contains(area)) {
                                    it.remove();
                                }
                            }
                            if (index.getAreaList().size() == 0) {
                                indexIterator.remove();
                            }
                        }
                        // Only here can the result become true; all other branches return false.
                        ok[0] = drawInfo.isFillFinished();
                    } else {
                        this.fillAreas = new CopyOnWriteArrayList<>();
                    }
                }
            }

            svgDrawable = doc1.getDrawable();
            svgDrawableInfo = new SvgDrawableInfo(svgWidth, svgHeight, svgDrawable);

            // The temp directory is cleared on each load; a failed delete is only logged.
            File dir = StoragePaths.getSaveTempDir2(appContext);
            if (dir.exists()) {
                if (!FileUtils.deleteDir(dir)) {
                    LOG.debug(
                            "Fail to delete dir, path: " + dir.getAbsolutePath());
                }
            }

            if (drawMode == 1) {
                Bitmap bmp = null;
                if (guideMode) {
                    try (InputStream is = appContext.getAssets().open("novice_guide_bottom.png")) {
                        bmp = BitmapFactory.decodeStream(is);
                    } catch (IOException e) {
                        LOG.error("onPictureReady ===> " + e.getMessage(), e);
                    }
                } else {
                    File pngFile = StoragePaths.getBottomFile(appContext, svgId);
                    bmp = BitmapFactory.decodeFile(pngFile.getAbsolutePath());
                }
                bitmapDrawable = new BitmapDrawable(appContext.getResources(), bmp);
                LOG.debug(
                        "png drawable width ===> " + bitmapDrawable.getIntrinsicWidth());
                LOG.debug(
                        "png drawable height ===> " + bitmapDrawable.getIntrinsicHeight());
            }
            // Counting down last means the waiting thread sees every field set above.
            latch.countDown();
        });
        try {
            // Waits at most ten seconds; on timeout or interrupt, the method returns whatever
            // ok[0] holds at that point, and fields the callback has not yet set stay unset.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LOG.error(e);
        }
        return ok[0];
    }

    @Override
    public void onPostExecute(Boolean allFilled) {
        if (callback != null) {
            if (loadFailed) {
                callback.onError();
            } else if (colorFillData == null) {
                callback.onError();
            } else {
                // fillAreas here is the filled set from saved progress, while colorFillData holds
                // only the unfilled areas.
                callback.onLoaded(allFilled, svgDrawableInfo, bitmapDrawable, colorFillData,
                        fillAreas, currentAreaCount, lastSelectedColor);
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    public interface LoadCallback {

        void onError();

        void onLoaded(boolean allFilled, SvgDrawableInfo svgDrawableInfo,
                BitmapDrawable bitmapDrawable, ColorFillData colorFillData,
                CopyOnWriteArrayList<Area> fillAreas, int currentAreaCount, int lastSelectedColor);

        void onStart();
    }

    /**
     * Called from the render callback once the color groups are complete, before saved progress is
     * applied.
     */
    public interface FillDataCallback {
        void onFillDataReady(ColorFillData fillData);
    }


}
