/*
 * Reacts to the reset animation of the DiffuseView on a daily recommend row. When the reset starts
 * it turns foreground drawing on. When the reset ends it shows the daily label again with a 300 ms
 * scale-up and removes the view's click handler through bindDiffuseClick. The end step runs only
 * if the holder still sits at a valid position that holds a DailyItem.
 */
package app.ui.adapter;

import android.view.View;

import com.rennonix.paintist.main.ui.view.DiffuseView;

public class DiffuseResetListener implements DiffuseView.ResetListener {
    public final RecommendAdapter adapter;
    public final RecommendAdapter.DailyViewHolder holder;

    public DiffuseResetListener(RecommendAdapter adapter, RecommendAdapter.DailyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResetStart() {
        RecommendAdapter.DailyViewHolder.getDiffuseView(this.holder).setNeedDrawForeground(true);
    }

    @Override
    public void onResetEnd() {
        if (this.adapter.items == null) {
            return;
        }

        // getAdapterPosition returns -1 while the holder has no position, and items may have
        // changed since the animation began, so both bounds are checked before indexing.
        int adapterPosition = this.holder.getAdapterPosition();
        if (adapterPosition < 0 || adapterPosition >= this.adapter.items.size()) {
            return;
        }

        RecommendAdapter.RecommendItem recommendItem = this.adapter.items.get(adapterPosition);
        if (!(recommendItem instanceof RecommendAdapter.DailyItem)) {
            return;
        }

        RecommendAdapter.DailyViewHolder.getDailyLabel(this.holder).setVisibility(View.VISIBLE);
        RecommendAdapter.DailyViewHolder.getDailyLabel(this.holder).animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).start();

        final RecommendAdapter recommendAdapter = this.adapter;
        final RecommendAdapter.DailyViewHolder dailyViewHolder = this.holder;
        recommendAdapter.bindDiffuseClick(
                RecommendAdapter.DailyViewHolder.getDiffuseView(dailyViewHolder),
                false,
                ((RecommendAdapter.DailyItem) recommendItem).info
        );
    }
}
