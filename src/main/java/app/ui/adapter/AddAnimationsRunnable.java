/*
 * Runs one queued batch of add animations, handing each view holder to the item animator's add
 * routine and then discarding the batch.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AddAnimationsRunnable implements Runnable {
    public final CustomItemAnimator itemAnimator;
    public final ArrayList pendingAdds;

    public AddAnimationsRunnable(CustomItemAnimator itemAnimator, ArrayList pendingAdds) {
        this.itemAnimator = itemAnimator;
        this.pendingAdds = pendingAdds;
    }

    @Override public void run() {
        // The raw list is cast to view holders here, so any other element type fails with
        // ClassCastException.
        for (RecyclerView.ViewHolder viewHolder : (ArrayList<RecyclerView.ViewHolder>) pendingAdds) {
            itemAnimator.animateAddImpl(viewHolder);
        }
        pendingAdds.clear();
        itemAnimator.additionsList.remove(pendingAdds);
    }
}
