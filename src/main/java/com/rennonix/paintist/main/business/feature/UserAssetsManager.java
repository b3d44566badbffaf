/*
 * Keeps the user's prop counts as one UserAssetsInfo JSON string under "user_assets" in
 * UserProfilePrefs. The props include coins, diamonds, tips, paint buckets and any other ids added
 * later. Most public reads and writes first run migrateOldPropsFailed: while the
 * "used_old_props_store" flag is set, it writes default props seeded from remote config and older
 * MainPrefs counts, and clears the flag on success. If that write fails, the operation returns
 * empty, null or false. Changes are applied to a freshly loaded in-memory list and persist only
 * through saveProps, which can also post a PropsChangedEvent.
 */
package com.rennonix.paintist.main.business.feature;

import android.content.Context;
import android.text.TextUtils;

import com.rennonix.paintist.main.business.feature.finance.bean.GoodsInfo;
import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.business.feature.honor.bean.PropsHonorTaskAction;
import com.rennonix.paintist.main.model.PropsInfo;
import com.rennonix.paintist.main.model.UserAssetsInfo;

import app.core.MainPrefs;
import app.core.UserProfilePrefs;
import app.paint.core.main.event.PropsChangedEvent;
import app.media.util.GsonHelper;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class UserAssetsManager {

    /**
     * Holder idiom: INSTANCE is created on first access through getInstance, and class
     * initialization makes that creation thread-safe.
     */
    public static class UserAssetsManagerHolder {
        public static final UserAssetsManager INSTANCE = new UserAssetsManager();
    }

    public UserAssetsManager() {
    }

    public static UserAssetsManager getInstance() {
        return UserAssetsManagerHolder.INSTANCE;
    }

    // 初始化道具信息
    private void initUserProps(final Context context, final List<PropsInfo> props) {
        // 金币
        props.add(new PropsInfo("gold_coin", 150));
        // 钻石
        props.add(new PropsInfo("diamond", 0));
        // 提示件
        final RemoteConfigBase hintsConfig = RemoteConfigInitializer.getInstance();
        // The remote value, with 2 passed as its default, is narrowed to int and used only as the
        // fallback when MainPrefs holds no "tips_count".
        final int tips = (int) hintsConfig.getLong(
                hintsConfig.createSimpleKey("app_DefaultHintsCount"),
                2L);
        props.add(new PropsInfo("tip",
                MainPrefs.prefs.getInt(context, "tips_count", tips)));
        // 油漆桶
        final RemoteConfigBase bucketsConfig = RemoteConfigInitializer.getInstance();
        // Same scheme for paint buckets: the remote value falls back to 2 and only applies when
        // "paint_bucket_count" is absent from MainPrefs.
        final int paintBucket = (int) bucketsConfig.getLong(
                bucketsConfig.createSimpleKey("app_DefaultPaintBucketsCount"),
                2L);
        props.add(new PropsInfo("paint_bucket",
                MainPrefs.prefs.getInt(context, "paint_bucket_count", paintBucket)));
    }

    // true: 老数据迁移失败
    private boolean migrateOldPropsFailed(final Context context) {
        // Migration runs only while this flag is true; once a save succeeds the flag is cleared,
        // and later calls return false straight away.
        if (UserProfilePrefs.prefs.getBoolean(context, "used_old_props_store", false)) {
            final ArrayList<PropsInfo> props = new ArrayList<>();
            initUserProps(context, props);
            // The stored props are replaced wholesale by this default list, without posting an
            // event; other fields of the stored object are kept by saveProps.
            final boolean ok = saveProps(context, props, false);
            if (ok) {
                UserProfilePrefs.prefs.setBoolean(context, "used_old_props_store", false);
            }
            // True only when the save failed, which makes callers bail out; the flag stays set, so
            // the next call retries.
            return !ok;
        }
        return false;
    }

    /**
     * Linear scan that returns the first prop with a matching id, or null; id must not be null.
     */
    private PropsInfo getProps(List<PropsInfo> props, final String id) {
        for (final PropsInfo prop : props) {
            if (id.equals(prop.getId())) {
                return prop;
            }
        }
        return null;
    }

    /**
     * Adds count to the first matching prop, or appends a new one when the id is absent. For
     * example, 3 "tip" on a stored tip of 2 gives 5, and 3 "diamond" with no diamond entry appends
     * diamond:3. No clamping is done, so a negative count lowers the total.
     */
    private void increasePropsCount(String id, int count, List<PropsInfo> props) {
        boolean find = false;
        for (final PropsInfo prop : props) {
            if (id.equals(prop.getId())) {
                find = true;
                prop.setCount(prop.getCount() + count);
                break;
            }
        }
        if (!find) {
            props.add(new PropsInfo(id, count));
        }
    }

    /**
     * Lowers the first matching prop only if the result stays at zero or above. For example, tip 2
     * minus 3 would be -1, so the prop stays at 2 and false is returned. An unknown id also
     * returns false.
     */
    private boolean reducePropsCount(String id, int count, List<PropsInfo> props) {
        for (final PropsInfo prop : props) {
            if (id.equals(prop.getId())) {
                int result = prop.getCount() - count;
                if (result >= 0) {
                    prop.setCount(result);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * The stored object is read first so its other fields survive the rewrite. A missing or empty
     * string, or JSON that parses to null, starts from a new UserAssetsInfo.
     */
    private boolean saveProps(final Context context, List<PropsInfo> props, boolean notify) {
        UserAssetsInfo userAssetsInfo = null;

        final String userAssetsInfoJsonStr = UserProfilePrefs
                .prefs.getString(context, "user_assets", "");
        if (!TextUtils.isEmpty(userAssetsInfoJsonStr)) {
            userAssetsInfo = GsonHelper.getInstance()
                    .fromJson(userAssetsInfoJsonStr, UserAssetsInfo.class);
        }

        if (userAssetsInfo == null) {
            userAssetsInfo = new UserAssetsInfo();
        }

        // An empty list is filled with defaults in place, so the caller's list object itself gains
        // the initial props.
        if (props.size() == 0) {
            initUserProps(context, props);
        }

        userAssetsInfo.setProps(props);
        final String jsonStr = GsonHelper.getInstance().toJson(userAssetsInfo);
        // A null JSON result is stored as "", which later reads treat as no data. The event is
        // posted only when the write succeeded and notify is true.
        boolean ok = UserProfilePrefs
                .prefs.setString(context, "user_assets", jsonStr == null ? "" : jsonStr);
        if (ok && notify) {
            EventBus.getDefault().post(new PropsChangedEvent());
        }
        return ok;
    }

    /**
     * Returns a new list on each call, and editing it changes nothing stored until it is passed to
     * saveProps. It is empty when migration fails.
     */
    public List<PropsInfo> getAllProps(final Context context) {
        final List<PropsInfo> props = new ArrayList<>();

        // 一定要确保老数据迁移
        if (migrateOldPropsFailed(context)) {
            return props;
        }

        UserAssetsInfo userAssetsInfo = null;

        final String userAssetsInfoJsonStr = UserProfilePrefs
                .prefs.getString(context, "user_assets", "");
        if (!TextUtils.isEmpty(userAssetsInfoJsonStr)) {
            userAssetsInfo = GsonHelper.getInstance()
                    .fromJson(userAssetsInfoJsonStr, UserAssetsInfo.class);
        }

        // A stored object with null props counts as no data. Otherwise defaults are written
        // through saveProps, which fills this same list, so a first call returns the defaults.
        if (userAssetsInfo != null && userAssetsInfo.getProps() != null) {
            props.addAll(userAssetsInfo.getProps());
        } else {
            // 创建初始属性数据
            saveProps(context, props, false);
        }
        return props;
    }

    public String getFormattedCount(int count) {
        // Counts above 999 are shown in thousands as a float: 1500 gives "1.5K" and 2000 gives
        // "2.0K", while 999 and below print unchanged.
        if (count > 999) {
            float temp = (count * 1.0f) / 1000;
            return temp + "K";
        }
        return "" + count;
    }

    public String getFormattedPropsCount(final List<PropsInfo> props, final String id) {
        final PropsInfo prop = getProps(props, id);
        // An unknown id yields an empty string rather than "0".
        return prop == null ? "" : getFormattedCount(prop.getCount());
    }

    public String getFormattedPropsCount(final Context context, final String id) {
        return getFormattedPropsCount(getAllProps(context), id);
    }

    public int getPropsCount(final Context context, final String id) {
        // A missing prop or a failed migration reads as 0.
        PropsInfo props = getProps(context, id);
        return props == null ? 0 : props.getCount();
    }

    public PropsInfo getProps(final Context context, final String id) {
        if (migrateOldPropsFailed(context)) {
            return null;
        }

        final List<PropsInfo> props = getAllProps(context);
        for (final PropsInfo prop : props) {
            if (id.equals(prop.getId())) {
                return prop;
            }
        }
        return null;
    }

    /**
     * Only adds to a loaded copy and returns it; nothing is saved here. Null entries in goods are
     * skipped, and a null goods list throws.
     */
    public List<PropsInfo> increasePropsCount(final Context context, final List<GoodsInfo> goods) {
        if (migrateOldPropsFailed(context)) {
            return new ArrayList<>();
        }

        final List<PropsInfo> props = getAllProps(context);
        for (final GoodsInfo goodsInfo : goods) {
            if (goodsInfo == null) {
                continue;
            }
            increasePropsCount(goodsInfo.getId(), goodsInfo.getCount(), props);
        }

        return props;
    }

    public boolean increasePropsCountWithCommit(final Context context, final String id, final int count) {
        return increasePropsCountWithCommitAndEvent(context, id, count, true);
    }

    public boolean increasePropsCountWithCommitAndEvent(final Context context,
                                                          final String id,
                                                          final int count,
                                                          boolean notify) {
        if (migrateOldPropsFailed(context)) {
            return false;
        }

        final List<PropsInfo> props = getAllProps(context);
        increasePropsCount(id, count, props);

        return saveProps(context, props, notify);
    }

    /**
     * Saves the list built by increasePropsCount. If migration fails, that list is empty, so
     * saveProps fills it with defaults and writes those.
     */
    public void increasePropsCountWithCommit(
            final Context context, final List<GoodsInfo> goods, boolean notify) {
        // 必须先调用 #increasePropsCount
        saveProps(context, increasePropsCount(context, goods), notify);
    }

    public boolean updatePropsCount(final Context context,
                                    final List<PropsInfo> propsToIncrease,
                                    final List<PropsInfo> propsToReduce) {
        if (migrateOldPropsFailed(context)) {
            return false;
        }

        // Stays true only if every reduction succeeds. Increases are applied first, so an item
        // raised in the same call can be spent: with 2 tips stored, +1 and -3 succeeds and leaves
        // 0.
        boolean result = true;

        final List<PropsInfo> props = getAllProps(context);
        for (final PropsInfo propInfo : propsToIncrease) {
            if (propInfo == null) {
                continue;
            }
            increasePropsCount(propInfo.getId(), propInfo.getCount(), props);
        }

        for (final PropsInfo propInfo : propsToReduce) {
            if (propInfo == null) {
                continue;
            }
            result = reducePropsCount(propInfo.getId(), propInfo.getCount(), props);
            if (!result) {
                // Stops at the first reduction that fails; nothing is saved, so the increases and
                // any earlier reductions are discarded with the in-memory list.
                break;
            }
        }

        if (result) {
            result = saveProps(context, props, true);
        }

        return result;
    }

    public boolean updatePropsCount(final Context context,
                                    final PropsInfo propToIncrease,
                                    final PropsInfo propToReduce) {
        if (migrateOldPropsFailed(context)) {
            return false;
        }

        final List<PropsInfo> props = getAllProps(context);
        // Both arguments must be non-null; unlike the list version, this saves without posting
        // PropsChangedEvent.
        increasePropsCount(propToIncrease.getId(), propToIncrease.getCount(), props);
        boolean result = reducePropsCount(propToReduce.getId(), propToReduce.getCount(), props);
        if (result) {
            result = saveProps(context, props, false);
        }

        return result;
    }

    public boolean reducePropsCountWithCommit(final Context context,
                                              final String id, final int count) {
        return reducePropsCountWithCommitAndEvent(context, id, count, true);
    }

    public boolean reducePropsCountWithCommitAndEvent(final Context context,
                                                      final String id,
                                                      final int count,
                                                      boolean notify) {
        if (migrateOldPropsFailed(context)) {
            return false;
        }
        final List<PropsInfo> props = getAllProps(context);
        final boolean ok = reducePropsCount(id, count, props);
        // The honor action is reported before the save, so it is counted even if the save that
        // follows fails.
        if (ok) {
            // 荣誉计算
            HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.consumeTaskAction(context,
                    new PropsHonorTaskAction(id, count));
            return saveProps(context, props, notify);
        }

        return false;
    }

    // 初始化数据，讲权益放在 sp 中
    public void initUserPropsData(final Context context) {
        // Loading alone creates and saves default props when none are stored; the event is posted
        // even if nothing changed.
        getAllProps(context);
        EventBus.getDefault().post(new PropsChangedEvent());
    }
}
