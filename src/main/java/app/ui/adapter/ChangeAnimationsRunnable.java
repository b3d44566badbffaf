/*
 * Runs one queued batch of change animations, passing each change record to the item animator's
 * change routine, then emptying the batch and removing it from the animator's list of change
 * batches.
 */
package app.ui.adapter;

import java.util.ArrayList;

public class ChangeAnimationsRunnable implements Runnable {
    public final CustomItemAnimator itemAnimator;
    public final ArrayList pendingChanges;

    public ChangeAnimationsRunnable(CustomItemAnimator itemAnimator, ArrayList pendingChanges) {
        this.itemAnimator = itemAnimator;
        this.pendingChanges = pendingChanges;
    }

    @Override public void run() {
        for (CustomItemAnimator.ChangeInfo changeInfo : (ArrayList< CustomItemAnimator.ChangeInfo>) pendingChanges) {
            itemAnimator.animateChangeImpl(changeInfo);
        }
        pendingChanges.clear();
        itemAnimator.changesList.remove(pendingChanges);
    }
}
