/*
 * Round image button whose oval background has a normal and a pressed colour. The background is
 * rebuilt each time either colour changes. ToggleListener turns a plain click into onToggle with
 * the button itself.
 */
package app.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * A small round button of a FloatingActionsMenu.
 */
public class ToggleMenuItem extends AppCompatImageButton {

    /**
     * Told the button that was clicked.
     */
    public interface ToggleListener extends View.OnClickListener {
        void onToggle(ToggleMenuItem item);

        @Override
        default void onClick(View v) {
            // The cast holds only when the listener is set on a ToggleMenuItem; on any other view
            // it throws ClassCastException.
            onToggle((ToggleMenuItem) v);
        }
    }

    /**
     * The defaults are opaque white and light grey, used until a colour resource replaces them.
     */
    public int colorNormal = 0xFFFFFFFF;
    public int colorPressed = 0xFFE0E0E0;

    public ToggleMenuItem(Context context) {
        super(context);
        // Converts 40 dp to pixels, with the int cast dropping any fraction. For example, density
        // 1.5 gives 60, and density 1.33 gives 53.2, which becomes 53.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setScaleType(ScaleType.CENTER_INSIDE);
        updateBackground();
    }

    public void setIcon(int drawableRes) {
        setImageResource(drawableRes);
    }

    public void setIconDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setColorNormalResId(int colorRes) {
        // The background is rebuilt at once so the new colour shows without waiting for another
        // change.
        colorNormal = getResources().getColor(colorRes, null);
        updateBackground();
    }

    public void setColorPressedResId(int colorRes) {
        colorPressed = getResources().getColor(colorRes, null);
        updateBackground();
    }

    public void setOnFabClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set added next
        // matches every state, so the pressed entry must come first.
        background.addState(new int[]{android.R.attr.state_pressed}, oval(colorPressed));
        background.addState(new int[0], oval(colorNormal));
        setBackground(background);
    }

    /**
     * A new drawable is made on each call, so the pressed and normal states never share an
     * instance.
     */
    public static GradientDrawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
