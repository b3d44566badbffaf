package app.framework.common.ui.list;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A titled row with a switch. A click asks the listener with the current state, then flips the
 * switch and reports the new state.
 */
public class ToggleOptionDialog extends ItemListView {

    public interface ToggleListener {
        /**
         * Called before switching, with the current state; false keeps the switch as it is.
         */
        boolean onToggleClick(View view, int position, int id, boolean on);

        void onToggleChanged(View view, int position, int id, boolean on);
    }

    public final SwitchCompat toggle;
    public boolean toggleOn;
    public ToggleListener toggleListener;

    public ToggleOptionDialog(Context context, int id, String title, boolean on) {
        super(context, id, title);
        toggle = findViewById(R.id.list_item_toggle);
        setToggleOn(on);
    }

    @Override
    public int getLayout() {
        return R.layout.list_item_toggle;
    }

    public void setToggleButtonClickListener(ToggleListener listener) {
        toggleListener = listener;
    }

    public void setToggleOn(boolean on) {
        toggleOn = on;
        toggle.setChecked(on);
    }

    @Override
    public boolean isItemClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (toggleListener != null && !toggleListener.onToggleClick(this, position, itemId, toggleOn)) {
            return;
        }
        setToggleOn(!toggleOn);
        if (toggleListener != null) {
            toggleListener.onToggleChanged(this, position, itemId, toggleOn);
        }
    }
}
