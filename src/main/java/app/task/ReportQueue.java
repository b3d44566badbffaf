/*
 * A lazily created singleton holding start and end ints, a current Range and a SparseArray of
 * Ranges keyed by int. The constructor only creates an empty map and clears initialized, and
 * getLimit always returns 0.
 */
package app.task;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

public class ReportQueue {
    public static volatile ReportQueue instance;

    public int start;
    public int end;
    public Range entry;
    public SparseArray<Range> entries;

    public volatile boolean initialized;

    public ReportQueue() {
        new ArrayList<>();
        entries = new SparseArray<>();
        initialized = false;
    }

    public int getLimit(Context context) {
        return 0;

    }

    public static ReportQueue getInstance() {
        if (instance == null) {
            synchronized (ReportQueue.class) {
                if (instance == null) {
                    instance =  new ReportQueue();
                }
            }
        }
        return instance;
    }

    public static class Range {
        public int min;
        public int max;
    }


}
