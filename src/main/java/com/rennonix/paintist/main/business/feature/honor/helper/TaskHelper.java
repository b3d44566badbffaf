/*
 * Tracks honor task progress by merging task definitions from remote config, or from the bundled
 * honor_tasks.json asset, with progress saved in user prefs, then applying actions to that state.
 * consumeTaskAction routes each action by type. Props and picture actions add progress to tasks
 * whose extra matches, share actions add one to every share task, and time actions count
 * consecutive days. Each path reloads the state through getLocalHonorTaskInfo, changes the item
 * objects in place, and writes the JSON back only when something changed. Tasks that reach max
 * progress are also appended to an in-memory list, and updateTaskLevel later resets their progress
 * and raises their level.
 */
package com.rennonix.paintist.main.business.feature.honor.helper;

import android.content.Context;
import android.text.TextUtils;

import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.business.feature.honor.bean.HonorTaskAction;
import com.rennonix.paintist.main.business.feature.honor.bean.PictureHonorTaskAction;
import com.rennonix.paintist.main.business.feature.honor.bean.PropsHonorTaskAction;
import com.rennonix.paintist.main.model.HonorTaskInfo;
import com.rennonix.paintist.main.model.HonorTaskItemInfo;
import com.rennonix.paintist.main.model.LocalHonorTaskInfo;
import com.rennonix.paintist.main.model.LocalHonorTaskItemInfo;

import app.core.UserProfilePrefs;
import app.core.helper.AppUtils;
import app.media.util.GsonHelper;
import app.media.util.ResourceParser;
import app.config2.RemoteConfigInitializer;
import app.core2.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskHelper implements ITaskHelper {
    /**
     * Filled only in memory, as tasks reach max progress during this instance's actions. It is not
     * saved and nothing here removes entries. A task that keeps receiving progress after
     * completion is appended again on each action.
     */
    public List<LocalHonorTaskItemInfo> mCompletedTaskList;

    /**
     * Filters tasks by their extra: when needExtra returns true, a task of the right type counts
     * only if matchExtra accepts the task's extra string.
     */
    interface CheckExtraCallback {
        boolean matchExtra(String str);

        boolean needExtra();
    }

    /**
     * The list is created on the first completion. Until then the field stays null, and
     * getCompletedTaskList returns a fresh empty list.
     */
    private void addCompletedTask(LocalHonorTaskItemInfo localHonorTaskItemInfo) {
        if (this.mCompletedTaskList == null) {
            this.mCompletedTaskList = new ArrayList<>();
        }
        this.mCompletedTaskList.add(localHonorTaskItemInfo);
    }

    private HonorTaskInfo getHonorTaskInfo(Context context) {
        // Remote config wins. An empty value falls back to the asset file, and if both are empty
        // there are no task definitions and callers get null.
        String honorTaskInfoJson = RemoteConfigInitializer.getInstance().getString("app_HonorTaskInfo", "");
        if (TextUtils.isEmpty(honorTaskInfoJson)) {
            honorTaskInfoJson = ResourceParser.readAssetText(context, "honor_tasks.json");
        }

        if (TextUtils.isEmpty(honorTaskInfoJson)) {
            return null;
        }

        return GsonHelper.getInstance().fromJson(honorTaskInfoJson, HonorTaskInfo.class);
    }

    private void handlePictureTaskAction(Context context, HonorTaskAction taskAction) {
        if (!(taskAction instanceof PictureHonorTaskAction)) {
            return;
        }

        PictureHonorTaskAction propsHonorTaskAction = (PictureHonorTaskAction) taskAction;
        // Each picture action adds exactly 1, however many of its tags match a task.
        handleTaskAction(context, propsHonorTaskAction.getActionType(), 1, new CheckExtraCallback() {
            @Override
            public boolean matchExtra(String str) {
                // A picture task with no extra counts every picture, while one with an extra needs
                // a matching tag. For example, tags ["cat","sky"] advance tasks with extra "sky"
                // or null, but not "tree".
                if (str == null) {
                    return true;
                }

                // With no tag list, only tasks without an extra can advance.
                if (propsHonorTaskAction.getPictureTagList() == null) {
                    return false;
                }

                for (String pictureTag : propsHonorTaskAction.getPictureTagList()) {
                    if (!TextUtils.isEmpty(pictureTag) && pictureTag.equals(str)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean needExtra() {
                return true;
            }
        });
    }

    private void handlePropsTaskAction(Context context, HonorTaskAction taskAction) {
        if (!(taskAction instanceof PropsHonorTaskAction)) {
            return;
        }

        PropsHonorTaskAction propsHonorTaskAction = (PropsHonorTaskAction) taskAction;
        // Progress grows by the action's count. For example, count 3 on a task at 2 of 5 brings it
        // to 5 and marks it completed.
        handleTaskAction(context, propsHonorTaskAction.getActionType(), propsHonorTaskAction.getCount(), new CheckExtraCallback() {
            @Override
            public boolean matchExtra(String str) {
                // Unlike with pictures, a props task without an extra never matches; its extra
                // must equal propsId exactly.
                return !TextUtils.isEmpty(str) && str.equals(propsHonorTaskAction.getPropsId());
            }

            @Override
            public boolean needExtra() {
                return true;
            }
        });
    }

    /**
     * Returns false only when the task is past its final level, as updateTaskLevel leaves it after
     * the last level; no progress is added then. Progress is not capped, so 4 of 5 plus 3 becomes
     * 7. The task is appended to the completed list on every call while it stays at or above max.
     */
    private boolean handleTask(LocalHonorTaskItemInfo localHonorTaskItemInfo, int i) {
        if (localHonorTaskItemInfo.getCurrentLevel() > localHonorTaskItemInfo.getMaxLevel()) {
            return false;
        }

        localHonorTaskItemInfo.setCurrentProgress(localHonorTaskItemInfo.getCurrentProgress() + i);
        if (localHonorTaskItemInfo.getCurrentProgress() >= localHonorTaskItemInfo.getMaxProgress()) {
            addCompletedTask(localHonorTaskItemInfo);
        }
        return true;
    }

    /**
     * Shared by props and picture actions. It loads the merged state, credits every matching task,
     * and saves only when at least one task changed. actionType must be non-null because equals is
     * called on it.
     */
    private void handleTaskAction(Context context, String actionType, int count, CheckExtraCallback checkExtraCallback) {
        boolean updated;
        LocalHonorTaskInfo localHonorTaskInfo = getLocalHonorTaskInfo(context);
        if (localHonorTaskInfo == null) {
            return;
        }

        List<LocalHonorTaskItemInfo> taskItems = localHonorTaskInfo.getHonorTaskItems();
        if (taskItems == null) {
            return;
        }

        updated = false;
        for (LocalHonorTaskItemInfo localHonorTaskItemInfo : taskItems) {
            // The && chain short-circuits, so handleTask, which changes progress, runs only for
            // tasks that pass both the type check and the extra check.
            if ((actionType.equals(localHonorTaskItemInfo.getActionType())) &&
                    (!checkExtraCallback.needExtra() || checkExtraCallback.matchExtra(localHonorTaskItemInfo.getExtra())) &&
                    handleTask(localHonorTaskItemInfo, count)) {
                updated = true;
            }
        }

        if (updated) {
            String infoJson = GsonHelper.getInstance().toJson(localHonorTaskInfo);
            // A null JSON result is stored as an empty string rather than null.
            UserProfilePrefs.setLocalHonorTaskInfo(context, infoJson == null ? "" : infoJson);
        }
    }

    /**
     * Counts consecutive days on tasks of the given type, at most one step per task per day. Tasks
     * past their final level are skipped.
     */
    private void handleTimeAction(Context context, String actionType) {
        LocalHonorTaskInfo localHonorTaskInfo = getLocalHonorTaskInfo(context);
        if (localHonorTaskInfo == null) {
            return;
        }

        List<LocalHonorTaskItemInfo> taskItems = localHonorTaskInfo.getHonorTaskItems();
        if (taskItems == null) {
            return;
        }

        boolean updated = false;
        for (LocalHonorTaskItemInfo localHonorTaskItemInfo : taskItems) {
            if (!actionType.equals(localHonorTaskItemInfo.getActionType()) || localHonorTaskItemInfo.getCurrentLevel() > localHonorTaskItemInfo.getMaxLevel()) {
                continue;
            } else {
                // Timestamps here are values from AppUtils.startOfDay, so equal values mean the
                // same day, and the 86400000 ms (one day) test below measures whole-day gaps.
                long currentTime = AppUtils.startOfDay(System.currentTimeMillis());
                // The same day is skipped. Otherwise the gap decides: with the last update at day
                // D-1 and now D, D-1 plus 86400000 equals D, so the else branch adds one. At D-2
                // the sum is less than D, and the streak restarts at 1.
                if (localHonorTaskItemInfo.getLastUpdatedTime() == currentTime) {
                    continue;
                } else if (localHonorTaskItemInfo.getLastUpdatedTime() != 0 && localHonorTaskItemInfo.getLastUpdatedTime() + 86400000 < currentTime) {
                    // More than one day was skipped: the consecutive-day progress starts over
                    localHonorTaskItemInfo.setCurrentProgress(1);
                    localHonorTaskItemInfo.setLastUpdatedTime(currentTime);
                    // A reset can itself complete a task whose maxProgress is 1 or less.
                    if (localHonorTaskItemInfo.getCurrentProgress() >= localHonorTaskItemInfo.getMaxProgress()) {
                        addCompletedTask(localHonorTaskItemInfo);
                    }
                } else {
                    // Reached on the first update ever (lastUpdatedTime 0) and when the last
                    // update was the previous day.
                    localHonorTaskItemInfo.setCurrentProgress(localHonorTaskItemInfo.getCurrentProgress() + 1);
                    localHonorTaskItemInfo.setLastUpdatedTime(currentTime);
                    if (localHonorTaskItemInfo.getCurrentProgress() >= localHonorTaskItemInfo.getMaxProgress()) {
                        addCompletedTask(localHonorTaskItemInfo);
                    }
                }
                // Every branch that gets here changes the task, so the state is saved.
                updated = true;
            }
        }

        if (updated) {
            String infoJson = GsonHelper.getInstance().toJson(localHonorTaskInfo);
            UserProfilePrefs.setLocalHonorTaskInfo(context, infoJson == null ? "" : infoJson);
        }
    }

    /**
     * Builds an instance separate from the one HonorManager shares, with its own completed-task
     * list.
     */
    public static TaskHelper newInstance() {
        return new TaskHelper();
    }

    @Override
    public void consumeTaskAction(Context context, HonorTaskAction taskAction) {
        String taskActionType = taskAction.getActionType();

        // Maps the type string to a code, then dispatches. Any other type leaves the code at -1
        // and does nothing. Switching on a null string throws NullPointerException.
        int actionCode = -1;
        switch (taskActionType) {
            case "props":
                actionCode = 0;
                break;
            case "picture":
                actionCode = 1;
                break;
            case "share":
                actionCode = 2;
                break;
            case "time":
                actionCode = 3;
                break;
        }

        switch (actionCode) {
            case 0:
                handlePropsTaskAction(context, taskAction);
                return;
            case 1:
                handlePictureTaskAction(context, taskAction);
                return;
            case 2:
                // Share actions add 1 to every task of this type with no extra check, following
                // the same load, update and save-if-changed steps as handleTaskAction.
                String actionType = taskAction.getActionType();
                LocalHonorTaskInfo localHonorTaskInfo = getLocalHonorTaskInfo(context);
                if (localHonorTaskInfo == null) {
                    return;
                }

                List<LocalHonorTaskItemInfo> honorTaskItems = localHonorTaskInfo.getHonorTaskItems();
                if (honorTaskItems == null) {
                    return;
                }

                boolean updated = false;
                for (LocalHonorTaskItemInfo localHonorTaskItemInfo : honorTaskItems) {
                    if (actionType.equals(localHonorTaskItemInfo.getActionType()) && handleTask(localHonorTaskItemInfo, 1)) {
                        updated = true;
                    }
                }
                if (updated) {
                    String infoJson = GsonHelper.getInstance().toJson(localHonorTaskInfo);
                    UserProfilePrefs.setLocalHonorTaskInfo(context, infoJson == null ? "" : infoJson);
                    return;
                }
                return;
            case 3:
                handleTimeAction(context, taskAction.getActionType());
                return;
            default:
        }
    }

    @Override
    public List<LocalHonorTaskItemInfo> getCompletedTaskList() {
        // Returns the live list, so callers see later additions and can change it. Before any
        // completion, they get a new empty list that is not linked to the field.
        return this.mCompletedTaskList == null ? new ArrayList<>() : mCompletedTaskList;
    }

    /**
     * Returns null when no task definitions exist or they have no item list, even if progress is
     * saved. Otherwise it parses saved progress, merges in the definitions, and writes the merged
     * result back on every call, so each action and query also resaves.
     */
    @Override
    public LocalHonorTaskInfo getLocalHonorTaskInfo(Context context) {
        LocalHonorTaskInfo localHonorTaskInfo;
        List<LocalHonorTaskItemInfo> localHonorTaskItems;
        HonorTaskInfo honorTaskInfo = getHonorTaskInfo(context);
        if (honorTaskInfo == null) {
            return null;
        }

        List<HonorTaskItemInfo> honorTaskItems = honorTaskInfo.getHonorTaskItems();
        if (honorTaskItems == null) {
            return null;
        }

        String infoJson = UserProfilePrefs.prefs.getString(context, "local_honor_task_info", "");
        if (!TextUtils.isEmpty(infoJson)) {
            localHonorTaskInfo = GsonHelper.getInstance().fromJson(infoJson, LocalHonorTaskInfo.class);
            localHonorTaskItems = localHonorTaskInfo == null ? null : localHonorTaskInfo.getHonorTaskItems();
        } else {
            localHonorTaskInfo = null;
            localHonorTaskItems = null;
        }

        // Missing or empty saved JSON, or JSON that parses to null, starts from an empty state.
        if (localHonorTaskInfo == null) {
            localHonorTaskInfo = new LocalHonorTaskInfo();
        }
        if (localHonorTaskItems == null) {
            localHonorTaskItems = new ArrayList<>();
        }

        // Merge the configured task definitions into the locally stored progress
        for (HonorTaskItemInfo honorTask : honorTaskItems) {
            if (honorTask == null) {
                continue;
            } else {
                // Tasks match by id. Config overwrites the saved item's limits, type, extra and
                // rewards, while its level, progress and last update time stay. For example,
                // raising maxProgress from 5 to 10 turns a saved 6 of 5 into 6 of 10. Config ids
                // must be non-null because equals is called on them.
                boolean isFind = false;
                for (LocalHonorTaskItemInfo localHonorTask : localHonorTaskItems) {
                    if (localHonorTask == null) {
                        continue;
                    }
                    if (honorTask.getId().equals(localHonorTask.getId())) {
                        localHonorTask.setMaxLevel(honorTask.getMaxLevel());
                        localHonorTask.setMaxProgress(honorTask.getMaxProgress());
                        localHonorTask.setActionType(honorTask.getActionType());
                        localHonorTask.setExtra(honorTask.getExtra());
                        localHonorTask.setRewards(honorTask.getRewards());
                        isFind = true;
                        break;
                    }
                }

                // A task new to the config starts at level 1; its progress and last update time
                // are not set here.
                if (!isFind) {
                    LocalHonorTaskItemInfo honorTaskItemInfo = new LocalHonorTaskItemInfo();
                    honorTaskItemInfo.setId(honorTask.getId());
                    honorTaskItemInfo.setCurrentLevel(1);
                    honorTaskItemInfo.setMaxLevel(honorTask.getMaxLevel());
                    honorTaskItemInfo.setMaxProgress(honorTask.getMaxProgress());
                    honorTaskItemInfo.setActionType(honorTask.getActionType());
                    honorTaskItemInfo.setExtra(honorTask.getExtra());
                    honorTaskItemInfo.setRewards(honorTask.getRewards());
                    localHonorTaskItems.add(honorTaskItemInfo);
                }
            }
        }

        // Saved tasks that are absent from the config stay in the list.
        localHonorTaskInfo.setHonorTaskItems(localHonorTaskItems);
        String localHonorTaskInfoJson = GsonHelper.getInstance().toJson(localHonorTaskInfo);
        UserProfilePrefs.setLocalHonorTaskInfo(context, localHonorTaskInfoJson == null ? "" : localHonorTaskInfoJson);
        return localHonorTaskInfo;
    }

    @Override
    public boolean hasCompletedTasks(Context context) {
        if (context == null) {
            return false;
        }

        // Reads the state through the shared HonorManager helper rather than this instance, and
        // that read also resaves the merged state.
        LocalHonorTaskInfo localHonorTaskInfo = HonorManager.getTaskHelper().getLocalHonorTaskInfo(context);
        if (localHonorTaskInfo == null) {
            return false;
        }

        List<LocalHonorTaskItemInfo> honorTaskItems = localHonorTaskInfo.getHonorTaskItems();
        if (honorTaskItems == null || honorTaskItems.size() == 0) {
            return false;
        }

        for (LocalHonorTaskItemInfo honorTaskItem : honorTaskItems) {
            // Any task at or above its max counts, which includes a task whose maxProgress is 0.
            if (honorTaskItem.getCurrentProgress() >= honorTaskItem.getMaxProgress()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Advances the first task with this id whose progress reached its max: it logs the old level,
     * resets progress to 0 and raises the level. Returns that item, or null when no task qualifies
     * or the save reports failure; the state is saved in both cases. taskId must be non-null. The
     * completed-task list is left unchanged.
     */
    @Override
    public LocalHonorTaskItemInfo updateTaskLevel(Context context, String taskId) {
        LocalHonorTaskItemInfo updatedLocalHonorTaskItemInfo = null;
        LocalHonorTaskInfo localHonorTaskInfo = getLocalHonorTaskInfo(context);
        if (localHonorTaskInfo == null) {
            return null;
        }

        List<LocalHonorTaskItemInfo> honorTaskItems = localHonorTaskInfo.getHonorTaskItems();
        if (honorTaskItems == null) {
            return null;
        }

        for (LocalHonorTaskItemInfo localHonorTaskItemInfo : honorTaskItems) {
            if (taskId.equals(localHonorTaskItemInfo.getId()) && localHonorTaskItemInfo.getCurrentProgress() >= localHonorTaskItemInfo.getMaxProgress()) {
                Analytics analytics = Analytics.getInstance();
                Map<String, String> params = new HashMap<>();
                params.put("taskId", localHonorTaskItemInfo.getId());
                params.put("oldLevel", String.valueOf(localHonorTaskItemInfo.getCurrentLevel()));
                analytics.logEvent("honor_update_task_level", params);

                // Surplus progress is dropped, so 7 of 5 becomes 0 of 5.
                localHonorTaskItemInfo.setCurrentProgress(0);
                // The level stops at maxLevel + 1, which marks the task finished. For example,
                // with maxLevel 3 the level goes from 3 to 4 and then stays, and handleTask and
                // handleTimeAction skip the task.
                localHonorTaskItemInfo.setCurrentLevel(Math.min(localHonorTaskItemInfo.getCurrentLevel() + 1, localHonorTaskItemInfo.getMaxLevel() + 1));
                updatedLocalHonorTaskItemInfo = localHonorTaskItemInfo;
                break;
            }
        }

        String localHonorTaskInfoJson = GsonHelper.getInstance().toJson(localHonorTaskInfo);
        if (UserProfilePrefs.setLocalHonorTaskInfo(context, localHonorTaskInfoJson == null ? "" : localHonorTaskInfoJson)) {
            return updatedLocalHonorTaskItemInfo;
        }

        return null;
    }
}
