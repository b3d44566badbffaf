/*
 * Reacts to list scrolling in two ways: the parent gallery's tip is shown only when the vertical
 * delta is zero, and message 1 on the fragment's refresh handler is debounced.
 */
package app.daily.ui;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollListener extends RecyclerView.OnScrollListener {
    private final TagContentFragment owner;

    public ScrollListener(TagContentFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Fragment f = owner.getParentFragment();
        if (f instanceof GalleryFragment2) {
            ((GalleryFragment2) f).setTipVisible(dy == 0);
        }
        // Each scroll event cancels the pending message and reschedules it 500 ms out, so it fires
        // only once scrolling has paused for 500 ms.
        if (TagContentFragment.getRefreshHandler(owner) == null) {
            TagContentFragment.setRefreshHandler(owner, new TagContentFragment.RefreshHandler(owner));
        } else {
            TagContentFragment.getRefreshHandler(owner).removeMessages(1);
        }
        TagContentFragment.getRefreshHandler(owner).sendEmptyMessageDelayed(1, 500);
    }
}
