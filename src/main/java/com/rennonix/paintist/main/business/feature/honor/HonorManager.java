/*
 * Creates one process-wide HonorManager on demand through a nested holder class and gives out its
 * TaskHelper. Callers reach the honor task logic through getTaskHelper.
 */
package com.rennonix.paintist.main.business.feature.honor;

import com.rennonix.paintist.main.business.feature.honor.helper.ITaskHelper;
import com.rennonix.paintist.main.business.feature.honor.helper.TaskHelper;

public final class HonorManager {
    public ITaskHelper mTaskHelper;

    private HonorManager() {
        this.mTaskHelper = new TaskHelper();
    }

    public static ITaskHelper getTaskHelper() {
        return HonorManagerHolder.INSTANCE.mTaskHelper;
    }

    /**
     * The JVM runs this static initializer once, on first access, which happens in getTaskHelper.
     */
    public static class HonorManagerHolder {
        public static HonorManager INSTANCE = new HonorManager();
    }
}
