/*
 * Drives the colouring screen end to end against the test application's content server, with
 * native graphics so bitmaps are real. Each test opens a picture through the daily list's click
 * controller and waits until the palette and pixel scale are ready. It then fills areas by tapping
 * the centre of each area's number square. The tests check the saved draw info and progress file,
 * the finish screen, leaving the screen, playing a music track, and saving and sharing a finished
 * picture.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PicDrawInfo;
import com.rennonix.paintist.main.model.SeedInfo;
import com.rennonix.paintist.main.service.MusicPlayService;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.challenge.net.ItemClickController;
import app.challenge.net.MusicManager;
import app.core.MainPrefs;
import app.core.helper.AppUtils;
import app.drawinfo.store.PicDrawInfoDao;
import app.media.util.StoragePaths;
import app.ui.adapter.MusicListAdapter;
import app.ui.dialog.FinishArtFragment;
import app.ui.dialog.MusicLibraryDialogFragment;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** Colouring a picture from the content server: a tapped area of the chosen colour fills and is saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApplication.class)
public class ColorFillActivityTest {
    /** Opens the server's picture p_sun as a tap on it in the daily list does, and waits until it is drawn. */
    private ColorFillActivity open() throws Exception {
        return open("p_sun", 0);
    }

    /**
     * Builds a ColorFillInfo whose URLs hang off the stored resource base URL and hands the screen
     * the music service binder. It clicks the picture in a real DailyActivity and starts the
     * caught intent as the colouring screen.
     */
    private ColorFillActivity open(String id, int type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each file URL is the base, the id and a suffix; for p_sun, for example, the svg is
        // <base>/p_sun.svg and the draft is <base>/p_sun_draft.png.
        String base = MainPrefs.getResourceBaseUrl(app) + "/" + id;
        ColorFillInfo info = new ColorFillInfo(id, type, false, true, false, true, false, "2026-12-14", id,
                base + "_draft.png", base + ".svg", base + "_bottom.png", base + "_color_thumb.png", null, new ArrayList<>());
        // The host hands the screen the music service's binder, as Android does on bindService.
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayService.class),
                Robolectric.buildService(MusicPlayService.class).create().get().onBind(new Intent()));
        DailyActivity host = Robolectric.buildActivity(DailyActivity.class).setup().get();
        // The click controller's intent is caught by Robolectric rather than launched, then
        // checked to point at ColorFillActivity.
        ItemClickController.getInstance().onItemClick(host, info, "daily");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ColorFillActivity.class.getName(), intent.getComponent().getClassName());
        ColorFillActivity activity = Robolectric.buildActivity(ColorFillActivity.class, intent).setup().get();
        // Waits up to 60 rounds of 200 ms of looper time for the palette to fill and pixelScale to
        // be set, since fillFirstAreaOf needs both.
        for (int i = 0; i < 60 && (activity.colorIndexAdapter.getItemCount() == 0 || activity.pixelScale == 0); i++) {
            idle(200);
        }
        // A further 3 s lets the work posted after the first draw run before any test taps.
        idle(3000);
        return activity;
    }

    /**
     * Advances the main looper's clock, then sleeps 50 ms of real time so background threads can
     * finish and post back.
     */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(50);
    }

    /** Picks the colour at this palette position, then taps the middle of its first area's number square. */
    private static void fillFirstAreaOf(ColorFillActivity activity, int position) throws Exception {
        // Clicking the palette item's swatch makes that colour current, and the first area of its
        // index becomes the target.
        activity.colorRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.j5).performClick();
        ColorFillIndex index = activity.currentColorFillIndex;
        Area area = index.getAreaList().get(0);
        // parseSeedInfo turns the area's id into the seed square's x, y and length, in picture
        // units.
        SeedInfo seed = AppUtils.parseSeedInfo(area.getId());
        ZoomImageView view = activity.zoomImageView;
        RectF bounds = view.getBounds();
        float scale = view.getCurrentScaleFactor();
        // Picture units become screen units by dividing by pixelScale, multiplying by the zoom
        // scale and adding the picture's on-screen left edge. For example, x 20, len 40,
        // pixelScale 1, scale 2 and left 10 give 10 + (20 + 20) / 1 * 2 = 90.
        float x = bounds.left + (seed.getX() + seed.getLen() / 2f) / activity.pixelScale * scale;
        float y = bounds.top + (seed.getY() + seed.getLen() / 2f) / activity.pixelScale * scale;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The same point 50 ms apart counts as a tap, which fills the area under it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Twenty rounds of looper and real time let the fill and its save run before the caller
        // checks.
        for (int i = 0; i < 20; i++) {
            idle(100);
        }
    }

    @Test
    public void tappedAreaOfTheChosenColourFillsAndIsSaved() throws Exception {
        ColorFillActivity activity = open();
        assertEquals(4, activity.colorIndexAdapter.getItemCount());
        // The chosen index is kept so the test can see it leave the list once its area is filled.
        ColorFillIndex chosen = activity.colorFillData.getColorIndexItemList().get(1);
        fillFirstAreaOf(activity, 1);

        assertEquals(1, activity.drawnAreas.size());
        assertFalse(activity.colorFillData.getColorIndexItemList().contains(chosen));
        PicDrawInfo saved = new PicDrawInfoDao(activity).findBySourceId("p_sun");
        assertNotNull(saved);
        assertEquals(1, saved.getPointList().size());
        // One filled point out of the picture's 4 seeds, with the chosen colour remembered as the
        // last one selected.
        assertEquals(4, saved.getTotalSeedCount());
        assertEquals(chosen.getColor(), saved.getLastSelectedColor());
        assertTrue(StoragePaths.getProgressFile(activity, "p_sun").exists());
    }

    /** The picture's file is gone when its progress is saved (its cache was cleared): back still leaves once the save ends. */
    @Test
    public void backLeavesWhenTheSaveCouldNotWriteTheProgress() throws Exception {
        // A user who has seen the video guide, so back is not held for it.
        MainPrefs.setFirstTimeOpenColorFill(RuntimeEnvironment.getApplication(), false);
        ColorFillActivity activity = open();
        // With the encrypted SVG deleted, the fill that follows leaves no progress file, as the
        // next assert checks.
        assertTrue(StoragePaths.getEncryptedSvgFile(activity, "p_sun").delete());
        fillFirstAreaOf(activity, 1);
        assertFalse(StoragePaths.getProgressFile(activity, "p_sun").exists());

        // Back opens SavePicProgressDialogFragment while the save runs; the test then waits up to
        // 3 s of looper time for the dialog to go.
        activity.onBackPressed();
        idle(100);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SavePicProgressDialogFragment"));
        for (int i = 0; i < 30; i++) {
            idle(100);
        }
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SavePicProgressDialogFragment"));
    }

    @Test
    public void fillingEveryAreaFinishesThePictureAndShowsTheFinishScreen() throws Exception {
        ColorFillActivity activity = open();
        for (int i = 0; i < 4; i++) {
            // Position 0 is filled four times, because each filled colour leaves the palette and
            // the next colour moves into position 0.
            fillFirstAreaOf(activity, 0);
        }

        assertEquals(4, activity.drawnAreas.size());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FinishArtShowDialogFragment") instanceof FinishArtFragment);
        assertTrue(new PicDrawInfoDao(activity).findBySourceId("p_sun").isFillFinished());
    }

    @Test
    public void finishedPictureWithABottomImageIsSavedInItsColours() throws Exception {
        // p_house opens as type 1 and takes five fills of position 0 to finish.
        ColorFillActivity activity = open("p_house", 1);
        for (int i = 0; i < 5; i++) {
            fillFirstAreaOf(activity, 0);
        }

        assertTrue(new PicDrawInfoDao(activity).findBySourceId("p_house").isFillFinished());
        Bitmap progress = BitmapFactory.decodeFile(StoragePaths.getProgressFile(activity, "p_house").getAbsolutePath());
        // The red roof at (100, 60) of the 200 x 200 svg.
        int roof = progress.getPixel(progress.getWidth() / 2, progress.getHeight() * 3 / 10);
        // Red above twice the green reads as a red pixel, not grey or white, where the two are
        // about equal.
        assertTrue(Color.red(roof) > 2 * Color.green(roof));
    }

    @Test
    public void pickedTrackFromTheMusicLibraryIsDownloadedAndPlayed() throws Exception {
        // Robolectric's player takes any file it is given as playable media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ColorFillActivity activity = open();
        activity.musicButton.performClick();
        idle(500);
        MusicLibraryDialogFragment library = (MusicLibraryDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("MusicLibraryDialogFragment");
        MusicListAdapter adapter = (MusicListAdapter) library.recyclerView.getAdapter();
        MusicListAdapter.MusicItem item = adapter.items.get(0);
        assertEquals("m1", item.info.getId());
        assertEquals(3, item.state);

        library.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The loop ends as soon as item.state leaves 4, or after 50 rounds of 100 ms.
        for (int i = 0; i < 50 && item.state == 4; i++) {
            idle(100);
        }
        // getMusicFile gives where the track is kept for this id and URL, and a non-zero length
        // shows that the download wrote it.
        File file = MusicManager.getInstance().getMusicFile(activity, "m1", item.info.getUrl());
        assertTrue(file.length() > 0);
        assertEquals(activity.getString(R.string.ho), ShadowToast.getTextOfLatestToast());
        assertEquals(2, item.state);

        // Frames come as the clock moves, as on a device: the playing track's looping animation
        // would otherwise ask for its next frame at once, for ever.
        ShadowChoreographer.setPaused(true);
        // A second click on the downloaded item plays it through the bound service's MediaPlayer.
        library.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // musicBinder is the binder that open() registered for MusicPlayService, so its service is
        // the one built there.
        MediaPlayer player = activity.musicBinder.service.mediaPlayer;
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(player).getDataSource());
        // Android reports the finished prepare() to the listener set just after it.
        shadowOf(player).invokePreparedListener();
        idle(100);
        assertTrue(player.isPlaying());
        assertEquals("m1", MainPrefs.getMusicLastPlayId(activity));
        assertEquals(0, item.state);
    }

    @Test
    public void leavingWithProgressOffersTheVideoThenStaysOrLeavesWithProgressSaved() throws Exception {
        ColorFillActivity activity = open();
        // A first picture opens with the video guide, which holds Back until it is skipped.
        activity.findViewById(R.id.a7f).performClick();
        fillFirstAreaOf(activity, 1);

        activity.onBackPressed();
        idle(500);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AskUserToViewRewardVideoWhenExitDialogFragment");
        assertTrue(dialog instanceof ColorFillActivity.ExitAdsDialogFragment);
        // Only the presence of a click listener on k4 is checked, so no ad flow starts.
        assertTrue(dialog.getDialog().findViewById(R.id.k4).hasOnClickListeners());
        // The qg click keeps the user on the screen: the dialog closes and the activity is not
        // finishing.
        dialog.getDialog().findViewById(R.id.qg).performClick();
        idle(500);
        assertFalse(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AskUserToViewRewardVideoWhenExitDialogFragment"));

        activity.onBackPressed();
        idle(500);
        dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AskUserToViewRewardVideoWhenExitDialogFragment");
        // The da click leaves: after 1.5 s of looper time the activity finishes, with the one
        // filled point kept in the saved draw info.
        dialog.getDialog().findViewById(R.id.da).performClick();
        idle(1500);
        assertTrue(activity.isFinishing());
        assertEquals(1, new PicDrawInfoDao(activity).findBySourceId("p_sun").getPointList().size());
    }

    @Test
    public void finishedPictureIsSavedAndSharedAsImageAndAsVideo() throws Exception {
        // The host as a device has it: public folders under the external storage, and an encoder.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The codec config sizes the input and output buffers for one 1080 x 1080 frame at 1.5
        // bytes a pixel, 1080 * 1080 * 3 / 2 = 1749600 bytes. The encoder copies its input
        // straight to its output.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1080 * 1080 * 3 / 2, 1080 * 1080 * 3 / 2, (in, out) -> out.put(in)));
        // Both storage permissions are granted so that saving to the public DCIM folder is not
        // held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ColorFillActivity activity = open();
        for (int i = 0; i < 4; i++) {
            fillFirstAreaOf(activity, 0);
        }
        FinishArtFragment finish = (FinishArtFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FinishArtShowDialogFragment");
        View screen = finish.getDialog().getWindow().getDecorView();
        // A positive height shows that the finish screen was laid out, not merely added.
        assertTrue(screen.findViewById(R.id.abp).getHeight() > 0);

        // The wi click saves the picture, and a PNG must then appear under DCIM/Paintist.
        screen.findViewById(R.id.wi).performClick();
        idle(1000);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Paintist");
        assertTrue(saved.list((dir, name) -> name.endsWith(".png")).length > 0);

        Intent image = share(activity, screen, R.id.ok);
        assertEquals("image/*", image.getType());
        // The content scheme shows the image goes out through a content URI rather than a file
        // path.
        assertEquals("content", ((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        Intent video = share(activity, screen, R.id.ol);
        assertEquals("video/*", video.getType());
        // The video share leaves an encoded file at the generated-video path for p_sun.
        assertTrue(StoragePaths.getGeneratedVideoFile(activity, "p_sun", false).length() > 0);
    }

    /** Share, then the picked content type, then the plain share target: the intent that goes out. */
    private static Intent share(ColorFillActivity activity, View screen, int contentType) throws Exception {
        // The x6 click opens the content-type picker, whose items the callers pass as ok for image
        // and ol for video.
        screen.findViewById(R.id.x6).performClick();
        idle(300);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ShareContentTypeDialogFragment");
        picker.getDialog().findViewById(contentType).performClick();
        for (int i = 0; i < 30; i++) {
            idle(100);
        }
        DialogFragment targets = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ShareMethodDialogFragment");
        RecyclerView list = targets.getDialog().findViewById(R.id.y1);
        // The share-target list holds 4 entries, and position 3, the last, leads to the system
        // chooser.
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        for (int i = 0; i < 10; i++) {
            idle(100);
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so that inner intent is
        // returned for the type and stream checks.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
