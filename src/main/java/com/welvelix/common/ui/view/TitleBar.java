/*
 * Inflates a back button, a title and an items container into itself, and exposes one Configure
 * that collects settings through chained setters. Nothing is shown until apply() copies the
 * collected title, back listener and items into the views, so every later change needs another
 * apply().
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A screen's title bar: a back button, a title and optional action items on the right. Set it up
 * through getConfigure() and apply().
 */
public class TitleBar extends LinearLayout {

    public enum TitleMode {
        View
    }

    /**
     * An action shown at the right end of the bar.
     */
    public static class Item {
        public final int iconRes;
        public final View.OnClickListener listener;

        public Item(int iconRes, View.OnClickListener listener) {
            this.iconRes = iconRes;
            this.listener = listener;
        }
    }

    /**
     * Collects the bar's settings; apply() shows them.
     */
    public class Configure {
        public String title;
        public View.OnClickListener backListener;
        public List<Item> items = new ArrayList<>();

        /**
         * The mode argument is not used; only the title text is kept.
         */
        public Configure setTitle(TitleMode mode, String title) {
            this.title = title;
            return this;
        }

        public Configure setTitle(TitleMode mode, int titleRes) {
            return setTitle(mode, getContext().getString(titleRes));
        }

        public Configure setBackListener(View.OnClickListener listener) {
            backListener = listener;
            return this;
        }

        public Configure setItems(List<Item> items) {
            this.items = items;
            return this;
        }

        /**
         * Works on the bar's own views because Configure is an inner class. items must not be null
         * here, since the loop walks the list.
         */
        public void apply() {
            titleView.setText(title);
            backView.setOnClickListener(backListener);
            // Without a back listener the back button is hidden rather than left inert.
            backView.setVisibility(backListener != null ? VISIBLE : GONE);
            // Old action views are removed first, so applying twice does not duplicate the items.
            itemsLayout.removeAllViews();
            for (Item item : items) {
                // Each item view is inflated with itemsLayout as parent for its layout params but
                // not attached, then added in list order.
                ImageView itemView = (ImageView) LayoutInflater.from(getContext())
                        .inflate(R.layout.title_bar_item, itemsLayout, false);
                itemView.setImageResource(item.iconRes);
                itemView.setOnClickListener(item.listener);
                itemsLayout.addView(itemView);
            }
        }
    }

    public final ImageView backView;
    public final TextView titleView;
    public final LinearLayout itemsLayout;
    public final Configure configure = new Configure();

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The layout is attached to this view, so the find calls below can reach its children.
        inflate(context, R.layout.title_bar, this);
        backView = findViewById(R.id.title_bar_back);
        titleView = findViewById(R.id.title_bar_title);
        itemsLayout = findViewById(R.id.title_bar_items);
    }

    public Configure getConfigure() {
        return configure;
    }

    public static void setTitleBarElevation(TitleBar titleBar, float elevation) {
        titleBar.setElevation(elevation);
    }
}
