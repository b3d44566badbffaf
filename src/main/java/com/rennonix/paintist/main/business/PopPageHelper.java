/*
 * Queues pop-up pages for one activity and shows at most one per showNextPage call, trying them
 * from highest priority down. addPage keeps the list in descending priority order. showNextPage
 * skips an entry whose displayer is missing, whose required lifecycle state the passed state has
 * not reached, or whose canShow refuses, and shows the first entry left. The constructor registers
 * the helper as a lifecycle observer, and ON_DESTROY clears the queue and unregisters it. addPage
 * and showNextPage are synchronized on the helper; onDestroy is not.
 */
package com.rennonix.paintist.main.business;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.core2.Logger;
import app.crash.CrashReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

public final class PopPageHelper implements LifecycleObserver {
    public static final Logger logger = Logger.create(PopPageHelper.class);

    /**
     * Highest priority first. Because each add re-sorts and reverses the whole list, the order of
     * equal priorities depends on the add sequence: adding A, B and C, all with priority 1, yields
     * C, A, B.
     */
    public final ArrayList<PopPageInfo> pages = new ArrayList<>();
    /**
     * Held weakly so the helper does not keep the activity alive; every use checks for null.
     */
    public final WeakReference<FragmentActivity> activityRef;
    /**
     * Checked first in showNextPage; while it reports false, nothing is shown and the queue is
     * left as it is.
     */
    public final EnableChecker condition;

    public PopPageHelper(final FragmentActivity activity, final EnableChecker condition) {
        this.activityRef = new WeakReference<>(activity);
        this.condition = condition;
        activity.getLifecycle().addObserver(this);
    }

    public synchronized PopPageHelper addPage(final PopPageInfo pageInfo) {
        pages.add(pageInfo);
        try {
            // Sorting ascending and then reversing gives descending priority, e.g. priorities 1,
            // 5, 3 become 5, 3, 1. If sorting throws, the error is logged and reported, and the
            // new page stays in the list because it was added before the try.
            Collections.sort(pages);
            Collections.reverse(pages);
        } catch (Exception e) {
            logger.error(e);
            CrashReporter.getInstance().report(e);
        }
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The queue is emptied before the activity check, so it is cleared even when the activity
        // has already been collected.
        pages.clear();

        if (activityRef.get() == null) {
            return;
        }

        activityRef.get().getLifecycle().removeObserver(this);
    }

    /**
     * The caller supplies the lifecycle state, and it is compared with each entry's
     * showLifecycleState; the activity's own state is not read here.
     */
    public synchronized void showNextPage(final Lifecycle.State state) {
        if (!condition.isEnabled()) {
            return;
        }

        if (pages.isEmpty()) {
            return;
        }

        final FragmentActivity activity = activityRef.get();
        // No page is shown into an activity that has been collected, is finishing or is destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        for (Iterator<PopPageInfo> it = pages.iterator(); it.hasNext(); ) {
            final PopPageInfo pageInfo = it.next();
            if (pageInfo == null || pageInfo.page == null) {
                continue;
            }

            // For example, with state STARTED an entry that needs RESUMED is skipped, while one
            // that needs CREATED or STARTED qualifies.
            if (!state.isAtLeast(pageInfo.showLifecycleState)) {
                continue;
            }

            if (!pageInfo.page.canShow(activity)) {
                continue;
            }

            pageInfo.page.show(activity);

            // An entry is dropped only when needRemoveAfterShow is true. Otherwise it stays
            // queued and can be picked again.
            if (pageInfo.needRemoveAfterShow) {
                it.remove();
            }

            // Stopping after the first shown page means one call shows at most one page; each
            // further page needs another call.
            break;
        }
    }

    public interface EnableChecker {
        boolean isEnabled();
    }

    public interface PageDisplayer {
        boolean canShow(FragmentActivity activity);

        void show(FragmentActivity activity);
    }

    public static class PopPageInfo implements Comparable {

        /**
         * A random value per instance, used here only in toString.
         */
        public final String uuid = UUID.randomUUID().toString();

        public final String tag;
        // 页面展示对象
        public final PageDisplayer page;
        // 优先级
        public final int priority;
        // 展示页面时需要的 Activity 状态
        public final Lifecycle.State showLifecycleState;

        /**
         * False by default, so a page added without setting it stays queued after being shown.
         */
        public boolean needRemoveAfterShow;

        /**
         * Shorthand with no tag and STARTED as the required state.
         */
        public PopPageInfo(final int priority, final PageDisplayer page) {
            this(null, priority, Lifecycle.State.STARTED, page);
        }

        public PopPageInfo(final String tag,
                           final int priority,
                           final Lifecycle.State showLifecycleState,
                           final PageDisplayer page) {
            this.tag = tag;
            this.priority = priority;
            this.showLifecycleState = showLifecycleState;
            this.page = page;
        }

        @Override
        public int compareTo(final Object o) {
            // Ascending natural order by priority. The argument is cast, so comparing with any
            // other type throws ClassCastException.
            return Integer.compare(this.priority, ((PopPageInfo) o).priority);
        }

        @Override
        public String toString() {
            return "PopPageInfo{" +
                    "id='" + uuid + '\'' +
                    ", tag='" + tag + '\'' +
                    ", page=" + page +
                    ", priority=" + priority +
                    ", showLifecycleState=" + showLifecycleState +
                    ", needRemoveAfterShow=" + needRemoveAfterShow +
                    '}';
        }
    }
}
