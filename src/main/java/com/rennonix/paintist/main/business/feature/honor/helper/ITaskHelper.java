/*
 * The contract for honor task tracking: feed actions in, read the merged task state, check whether
 * any task is at full progress, and raise a finished task's level by id. Tasks completed while
 * actions are handled are read through getCompletedTaskList.
 */
package com.rennonix.paintist.main.business.feature.honor.helper;

import android.content.Context;

import com.rennonix.paintist.main.business.feature.honor.bean.HonorTaskAction;
import com.rennonix.paintist.main.model.LocalHonorTaskInfo;
import com.rennonix.paintist.main.model.LocalHonorTaskItemInfo;

import java.util.List;

public interface ITaskHelper {
    void consumeTaskAction(Context context, HonorTaskAction honorTaskAction);

    List<LocalHonorTaskItemInfo> getCompletedTaskList();

    LocalHonorTaskInfo getLocalHonorTaskInfo(Context context);

    boolean hasCompletedTasks(Context context);

    LocalHonorTaskItemInfo updateTaskLevel(Context context, String str);
}
