/*
 * When a music row's icon animation ends, sets that item's state to 2 and notifies the adapter.
 * The row then rebinds in state 2, with its icon hidden. The position is the one captured at bind
 * time.
 */
package app.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

////////////////////////// 动画 相关 /////////////////////////

public class ItemStateResetListener extends AnimatorListenerAdapter {
    public final MusicListAdapter musicAdapter;
    public final MusicListAdapter.MusicItem item;
    public final int position;

    public ItemStateResetListener(MusicListAdapter adapter, MusicListAdapter.MusicItem item, int position) {
        this.musicAdapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        item.state = 2;
        musicAdapter.notifyItemChanged(position);
    }
}
