/*
 * Pairs the store activity with its recycler view as the store adapter's click listener. Purchase
 * callbacks read both fields to show dialogs and edit the list.
 */
package app.ui.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.ui.activity.StoreActivity;

import app.ui.adapter.StoreAdapter;

public class StoreAdapterHolder implements StoreAdapter.StoreClickListener {
    public final StoreActivity activity;

    public final RecyclerView recyclerView;

    public StoreAdapterHolder(StoreActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }
}
