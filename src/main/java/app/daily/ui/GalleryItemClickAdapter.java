/*
 * Forwards clicks on artworks in the gallery home grid: each click sends a click_gallery_item
 * analytics event with the artwork id, then hands the artwork to the owner's onArtItemClick with
 * the tag_normal source, but only while the fragment is attached to an activity.
 */
package app.daily.ui;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core2.analytics.Analytics;
import app.ui.adapter.HomeAdapter;

public class GalleryItemClickAdapter implements HomeAdapter.ItemClickListener {

    public final GalleryFragment owner;

    public GalleryItemClickAdapter(GalleryFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(ColorFillInfo art) {
        Analytics.getInstance().sendEvent("click_gallery_item", Analytics.AnalyticsParams.forId(art.getId()));

        FragmentActivity act = owner.getActivity();
        if (act != null) {
            owner.onArtItemClick((MainActivity) act, art, "tag_normal");
        }
    }
}
