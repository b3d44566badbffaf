/*
 * Reacts to the start animation of the DiffuseView on a daily recommend row. When it begins, the
 * foreground is drawn. When it ends, provided the holder still points at a DailyItem, the daily
 * label shrinks and hides, the current time is stored under diffuse_drawed_time, and the view
 * becomes clickable to open the picture. bindDailyItem checks that stored time to show the row
 * already revealed for the rest of the day.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import app.core.MainPrefs;

import com.rennonix.paintist.main.ui.view.DiffuseView;

public class DiffuseStartListener implements DiffuseView.StartListener {
    public final RecommendAdapter adapter;
    public final RecommendAdapter.DailyViewHolder holder;

    public DiffuseStartListener(RecommendAdapter adapter, RecommendAdapter.DailyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onStartBegin() {
        RecommendAdapter.DailyViewHolder.getDiffuseView(this.holder).setNeedDrawForeground(true);
    }

    @Override
    public void onStartEnd() {
        // Both the context and the list are needed below; either can still be null if no holder
        // has been created or no list was supplied.
        if (this.adapter.context != null && this.adapter.items != null) {
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && pos < this.adapter.items.size()) {
                RecommendAdapter.RecommendItem item = this.adapter.items.get(pos);
                if (!(item instanceof RecommendAdapter.DailyItem)) {
                    return;
                }

                RecommendAdapter.DailyViewHolder.getDailyLabel(this.holder).animate().scaleX(0.0f).scaleY(0.0f).setDuration(300L).start();
                RecommendAdapter.DailyViewHolder.getDailyLabel(this.holder).setVisibility(View.GONE);
                Context context = this.adapter.context;
                // Storing the time before enabling the click means a rebind later the same day
                // takes the revealed branch of bindDailyItem.
                MainPrefs.config.putLong(context, "diffuse_drawed_time", System.currentTimeMillis());

                final RecommendAdapter recommendAdapter = this.adapter;
                final RecommendAdapter.DailyViewHolder dailyViewHolder = this.holder;
                recommendAdapter.bindDiffuseClick(
                        RecommendAdapter.DailyViewHolder.getDiffuseView(dailyViewHolder),
                        true,
                        ((RecommendAdapter.DailyItem) item).info);
            }
        }
    }
}
