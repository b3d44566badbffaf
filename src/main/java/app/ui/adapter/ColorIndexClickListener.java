/*
 * Handles a tap on a palette chip. It rebinds the old and new selected rows, stores the new
 * selection and reports the chosen entry to the adapter's select listener. It then logs how long
 * that callback took.
 */
package app.ui.adapter;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

public class ColorIndexClickListener implements View.OnClickListener {
    public final ColorIndexAdapter.ColorIndexHolder holder;
    private final ColorIndexAdapter adapter;

    public ColorIndexClickListener(ColorIndexAdapter.ColorIndexHolder holder, ColorIndexAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override public void onClick(View v) {
        // notify adapter and update selected position
        adapter.notifyItemChanged(adapter.selectedPosition);
        // getAdapterPosition may return -1 while the holder is not bound to a position; the -1
        // check below then skips the callback.
        adapter.selectedPosition = holder.getAdapterPosition();
        adapter.notifyItemChanged(adapter.selectedPosition);

        // call click listener
        long start = SystemClock.elapsedRealtime();
        if (adapter.selectListener != null && adapter.selectedPosition != -1) {
            adapter.selectListener.onIndexSelected(adapter.data.getColorIndexItemList().get(adapter.selectedPosition));
        }
        long end = SystemClock.elapsedRealtime();
        // Elapsed milliseconds divided by 1000 give seconds; for example, 250 ms logs 0.25s.
        Log.w("DURATION", "====> timeUsed: " + (end - start) / 1000.0f + "s");
    }
}
