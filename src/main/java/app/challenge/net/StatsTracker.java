/*
 * Counts painting activity for the running process and mirrors most counters into persistent
 * preferences. All state is static, so every instance shares it. In-memory counters and id sets
 * start fresh with the process and are cleared by reset, while the prefs totals survive. Open and
 * finish totals count each picture once ever, using per-picture flags in PaintHistoryPrefs,
 * whereas the bucket, tip and VIP counters grow on every call.
 */
package app.challenge.net;

import android.content.Context;
import android.graphics.Point;

import app.core.PaintHistoryPrefs;
import app.core.UserProfilePrefs;
import app.core.VideoPrefs;
import app.core2.Logger;
import app.media.util.SoundPlayer;
import app.media.util.VibrationHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StatsTracker {

    private static final Logger log = Logger.getLogger(StatsTracker.class);
    public static volatile StatsTracker instance;

    // --- 状态 ---
    public static List<Point> points = new ArrayList<>();
    /**
     * These sets hold ids only for this process: adding an id again leaves the size unchanged, so
     * the opened and finished counts give distinct pictures since start or reset.
     */
    public static Set<String> openedPicIds = new HashSet<>();
    public static Set<String> finishedPicIds = new HashSet<>();
    /**
     * Process-only counters; the matching persisted totals live in UserProfilePrefs and reset
     * leaves them alone.
     */
    public static int tipUsedTimes = 0;
    public static int bucketUsedTimes = 0;
    public static int unlockVipPicCount = 0;
    public static int clickVipPicCount = 0;

    public static StatsTracker getInstance() {
        if (instance == null) {
            synchronized (StatsTracker.class) {
                if (instance == null) {
                    instance = new StatsTracker();
                }
            }
        }
        return instance;
    }

    // --- 点数据 ---
    public void addPoint(int x, int y) {
        points.add(new Point(x, y));
    }

    public List<Point> getPoints() {
        // Returns the shared static list itself, so a caller's changes are seen by every other
        // user.
        return points;
    }

    public int getPointCount() {
        return points.size();
    }

    public int getBucketUsedTimes() {
        return bucketUsedTimes;
    }

    public int getClickVipPicCount() {
        return clickVipPicCount;
    }

    public int getFinishedPicCount() {
        return finishedPicIds.size();
    }

    public int getOpenedPicCount() {
        return openedPicIds.size();
    }

    public int getTipUsedTimes() {
        return tipUsedTimes;
    }

    public int getUnlockVipPicCount() {
        return unlockVipPicCount;
    }

    public void clearPoints() {
        points.clear();
    }

    // --- 音效辅助 ---
    public void startLoading() {
        // Only plays a sound through SoundPlayer; no loading state is started or tracked.
        SoundPlayer.playSoundTwo();
    }

    public void stopLoading() {
        SoundPlayer.playSoundOne();
    }

    public void delayBriefly() {
        // Triggers a vibration with argument 100 through VibrationHelper; it does not wait or
        // block.
        VibrationHelper.vibrate(100L);
    }

    // --- 统计记录接口 ---
    public void recordBucketUsed(Context context) {
        bucketUsedTimes++;
        // Read, increment and write on the stored total, kept apart from the in-memory counter
        // above.
        long count = UserProfilePrefs.prefs.getLong(context, "bucket_used_times", 0L) + 1;
        UserProfilePrefs.prefs.putLong(context, "bucket_used_times", count);
    }

    public void recordPicOpened(Context context, String picId) {
        if (context == null || picId == null) return;

        openedPicIds.add(picId);

        // Example: opening "p1" twice adds it to openedPicIds once and raises open_pic_count once.
        // After a restart, opening "p1" adds it to the set again but leaves the stored count
        // alone, because the flag is still set.
        boolean alreadyOpened = PaintHistoryPrefs.prefs.getBoolean(context, "open_pic_" + picId, false);
        if (!alreadyOpened) {
            long total = UserProfilePrefs.getOpenPicCount(context) + 1;
            UserProfilePrefs.prefs.putLong(context, "open_pic_count", total);
            PaintHistoryPrefs.prefs.putBoolean(context, "open_pic_" + picId, true);
        }
    }

    public void recordTipUsed(Context context) {
        tipUsedTimes++;
        long count = UserProfilePrefs.prefs.getLong(context, "tip_used_times", 0L) + 1;
        UserProfilePrefs.prefs.putLong(context, "tip_used_times", count);
    }

    public void recordPicFinished(Context context, String picId) {
        if (context == null || picId == null) return;

        finishedPicIds.add(picId);

        // The same once-per-picture rule as recordPicFinished's open counterpart: the stored
        // finish total rises only the first time this picId is finished.
        boolean alreadyFinished = PaintHistoryPrefs.prefs.getBoolean(context, "finish_pic_" + picId, false);
        if (!alreadyFinished) {
            long total = UserProfilePrefs.getFinishPicCount(context) + 1;
            UserProfilePrefs.setFinishPicCount(context, total);
            PaintHistoryPrefs.prefs.putBoolean(context, "finish_pic_" + picId, true);
        }
    }

    public void recordVipPicUnlocked(Context context, String picId) {
        unlockVipPicCount++;
        long count = UserProfilePrefs.prefs.getLong(context, "unlock_vip_pic_count", 0L) + 1;
        UserProfilePrefs.prefs.putLong(context, "unlock_vip_pic_count", count);
        // Also sets a VideoPrefs flag keyed by the raw picture id.
        VideoPrefs.prefs.putBoolean(context, picId, true);
    }

    public void recordVipPicClicked(Context context) {
        clickVipPicCount++;
        long count = UserProfilePrefs.prefs.getLong(context, "click_vip_pic_count", 0L) + 1;
        UserProfilePrefs.prefs.putLong(context, "click_vip_pic_count", count);
    }

    /**
     * Clears only the in-memory counters and id sets; points and all persisted totals remain.
     */
    public void reset() {
        finishedPicIds.clear();
        openedPicIds.clear();
        tipUsedTimes = 0;
        bucketUsedTimes = 0;
        unlockVipPicCount = 0;
        clickVipPicCount = 0;
    }

}
