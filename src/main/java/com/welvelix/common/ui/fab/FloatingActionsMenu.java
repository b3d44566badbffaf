/*
 * Builds a bottom-aligned vertical stack with the main ToggleMenuItem added first; clicking it
 * calls toggle, which flips expanded, shows or hides every other child and rotates the main
 * button. addButton inserts new items just above the last child and gives them the current
 * visibility, so items added while open appear at once.
 */
package com.welvelix.common.ui.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.widget.menu.ToggleMenuItem;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A main round button that shows or hides the menu buttons added above it.
 */
public class FloatingActionsMenu extends LinearLayout {
    public final ToggleMenuItem mainButton;
    public boolean expanded;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mainButton = new ToggleMenuItem(context);
        mainButton.setIcon(R.drawable.ic_fab_menu);
        mainButton.setOnFabClickListener(v -> toggle());
        addView(mainButton, buttonParams());
    }

    public void addButton(ToggleMenuItem button) {
        button.setVisibility(expanded ? VISIBLE : GONE);
        // Index getChildCount() - 1 puts the button before the last child, the main button when
        // only addButton adds children; with the main button alone that index is 0.
        addView(button, getChildCount() - 1, buttonParams());
    }

    public LayoutParams buttonParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 8dp gap above each button, e.g. 24 px at density 3, truncated to int.
        params.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
        return params;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            // Compared by reference so the main button stays visible in both states.
            if (getChildAt(i) != mainButton) {
                getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
            }
        }
        // Rotation is set with no animation, jumping between 0 and 45 degrees.
        mainButton.setRotation(expanded ? 45f : 0f);
    }
}
