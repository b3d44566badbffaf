/*
 * Forwards clicks in the mine picture grid: it logs a click_mine_item event with the artwork id
 * and passes the artwork to the owner's onArtItemClick with the in_progress source, ignoring the
 * adapter and position arguments.
 */
package app.daily.ui;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core2.analytics.Analytics;
import app.ui.adapter.ColorGridAdapter;

public class GalleryMineItemClickAdapter implements ColorGridAdapter.ItemClickListener {

    public final MinePicListFragment owner;

    public GalleryMineItemClickAdapter(MinePicListFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(ColorGridAdapter adapter, int position, ColorFillInfo art) {
        Analytics.getInstance().sendEvent("click_mine_item", Analytics.AnalyticsParams.forId(art.getId()));
        owner.onArtItemClick((MainActivity) owner.getActivity(), art, "in_progress");
    }
}
