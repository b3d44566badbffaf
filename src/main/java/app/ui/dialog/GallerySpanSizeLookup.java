/*
 * Grid span lookup for a gallery list: items of type 0, and null entries, take one span, and any
 * other type takes two. The constructor does not keep the host.
 */
package app.ui.dialog;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.adapter.GalleryAdapter;

import java.util.List;

public class GallerySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final List items;

    public GallerySpanSizeLookup(JigsawCompleteDialog host, List items) {
        this.items = items;
    }

    @Override
    public int getSpanSize(int pos) {
        GalleryAdapter.GalleryItem item = (GalleryAdapter.GalleryItem) this.items.get(pos);
        int type = item == null ? 0 : item.getType();
        if (type == 0) {
            return 1;
        } else {
            return 2;
        }
    }
}
