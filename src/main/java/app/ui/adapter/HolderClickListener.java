/*
 * Forwards a row click from a ColorFillAdapter holder to ColorFillAdapter.dispatchClick, and skips
 * the click while the holder's adapter position is -1 (RecyclerView.NO_POSITION).
 */
package app.ui.adapter;

import android.view.View;

public class HolderClickListener implements View.OnClickListener {
    public final ColorFillAdapter adapter;
    public final ColorFillAdapter.ColorFillViewHolder holder;

    public HolderClickListener(ColorFillAdapter.ColorFillViewHolder holder, ColorFillAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.getAdapterPosition() != -1) {
            ColorFillAdapter.dispatchClick(this.adapter, this.holder.getAdapterPosition());
        }
    }
}
