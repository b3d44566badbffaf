/*
 * Builds a vertical white card in code with a black title over a grey message, hidden until show
 * is called. Callers fill it with setContent, reveal it with show, and call release to stop the
 * slide animation.
 */
package com.welvelix.common.runtimepermissionguide.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A card over the settings page naming the permissions to turn on; it slides up when shown.
 */
public class RuntimePermissionGuideView extends LinearLayout {
    public final TextView titleView;
    public final TextView messageView;

    public RuntimePermissionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // 16dp converted to pixels for this screen, e.g. 48 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView);
        addView(messageView);
        // INVISIBLE rather than GONE keeps the card's space in layout, so it is already measured
        // when show slides it in.
        setVisibility(INVISIBLE);
    }

    public void setContent(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Starts 100dp below its place (300 px at density 3) and animates up to 0 over 300 ms.
        setTranslationY(getResources().getDisplayMetrics().density * 100);
        animate().translationY(0).setDuration(300).start();
    }

    public void release() {
        // Cancels the property animation from show; clearAnimation also drops any view Animation
        // still attached.
        animate().cancel();
        clearAnimation();
    }
}
