/*
 * Picks one random locked picture from the featured and daily tag directories, or returns none.
 * pickLockedPicture returns null for pro users, on a launch the same day as the stored last launch
 * time, and on the install day. Otherwise it collects pictures that need unlocking and are not
 * enabled in VideoPrefs, then chooses one at random.
 */
package app.challenge.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.rennonix.paintist.main.model.ColorFillInfo;

import app.core.MainPrefs;
import app.core.VideoPrefs;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;
import app.billing.ProStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 每日专享图片发放控制器
 */
public class DailyRewardController {
    @SuppressLint("StaticFieldLeak")
    public static volatile DailyRewardController instance;
    public Context context;
    private static final Logger log = Logger.getLogger("DailyRewardController");

    public DailyRewardController(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on a volatile field; it keeps the application context, so the static
     * instance does not hold an Activity.
     */
    public static DailyRewardController getInstance(Context context) {
        if (instance == null) {
            synchronized (DailyRewardController.class) {
                if (instance == null) {
                    instance = new DailyRewardController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public ColorFillInfo pickLockedPicture() {
        ProStatus proStatus = ProStatus.getInstance(context);
        boolean isPro = proStatus.isPro();
        // last_launch_time is only read here; this method never updates it.
        long lastLaunch = MainPrefs.prefs.getLong(context, "last_launch_time", 0L);
        long nowMillis = System.currentTimeMillis();
        long installMillis = MainPrefs.getInstallTime(context);
        boolean isSameDayAsLast = AppUtils.isSameDay(lastLaunch, nowMillis);
        boolean isSameDayAsInstall = AppUtils.isSameDay(nowMillis, installMillis);
        if (isPro || isSameDayAsLast || isSameDayAsInstall) {
            return null;
        }

        File featuredDir = StoragePaths.getTagSubDir(context, "featured");
        List<ColorFillInfo> fillList = new ArrayList<>(ResourceParser.parseColorFillList(featuredDir));
        File dailyDir = StoragePaths.getTagSubDir(context, "daily");
        List<ColorFillInfo> dailyList = ResourceParser.parseColorFillList(dailyDir);

        fillList.addAll(dailyList);

        List<ColorFillInfo> candidates = new ArrayList<>();
        for (ColorFillInfo info : fillList) {
            if (info.isNeedUnlock() && !VideoPrefs.isVideoFeatureEnabled(context, info.getId())) {
                candidates.add(info);
            }
        }

        if (candidates.size() == 0) {
            return null;
        }

        // The generator is seeded with the current time, and the pick is uniform: 3 candidates
        // give index 0, 1 or 2.
        Random random = new Random(System.currentTimeMillis());
        return candidates.get(random.nextInt(candidates.size()));
    }
}
