package ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Footer texts come from the styled attribute first, then the static default, then the string
 * resource.
 */
public class ClassicFooterView extends e.p.a.b.a.b_2<ClassicFooterView> implements e.p.a.b.d.a.c_2 {

    /**
     * The static defaults are read only while a footer is being constructed, so set them before
     * creating one; later changes do not reach existing footers.
     */
    public static String defaultNoMoreDataText;
    public static String defaultFailureText;
    public static String defaultSuccessText;
    public static String defaultLoadingText;
    public static String defaultRefreshingText;
    public static String defaultReleaseText;
    public static String defaultPullDownText;

    public ClassicFooterView(Context context) {
        super(context, null, 0);
        View.inflate(context, R.layout.f1, this);
        e_4 = findViewById(R.id.a00);
        f = findViewById(R.id.a02);
        d = findViewById(R.id.a03);
        // Attributes of CustomClassicFooter are read by their index.
        TypedArray ta = context.obtainStyledAttributes(null, app.AppStyleables.CustomClassicFooter);
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) e_4.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) f.getLayoutParams();
        // The arrow and the progress view share one right margin, which defaults to 20.0F passed
        // through the helper conversion.
        lpProgress.rightMargin = ta.getDimensionPixelSize(4, e.p.a.b.d.f.b_2.a(20.0F));
        lpArrow.rightMargin = lpProgress.rightMargin;
        lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);
        lpProgress.width  = ta.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);
        // Index 7 is read after 3 and 6, so when present it overrides both sizes for both views.
        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
        lpProgress.width  = ta.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);

        m = ta.getInt(8, m);
        // The int at index 1 indexes c_2.f and defaults to b_5.g; a value outside that array
        // throws ArrayIndexOutOfBoundsException.
        b_5 = e.p.a.b.d.b.c_2.f[ta.getInt(1, b_5.g)];
        // An explicit drawable at index 5 wins; otherwise a new drawable is made only if the view
        // has none yet.
        if (ta.hasValue(5)) {
            f.setImageDrawable(ta.getDrawable(5));
        } else if (f.getDrawable() == null) {
            i = new e.p.a.a.b_2();
            i.a.setColor(0xFF666666);
            f.setImageDrawable(i);
        }
        if (ta.hasValue(17)) {
            d.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(17, e.p.a.b.d.f.b_2.a(16.0F)));
        }
        if (ta.hasValue(9)) {
            super.c(ta.getColor(9, Color.TRANSPARENT));
        }
        if (ta.hasValue(0)) {
            super.a(ta.getColor(0, Color.TRANSPARENT));
        }

        if (ta.hasValue(14)) {
            pullDownText = ta.getString(14);
        } else {
            pullDownText = defaultPullDownText != null ? defaultPullDownText : context.getString(R.string.tl);
        }
        if (ta.hasValue(16)) {
            releaseText = ta.getString(16);
        } else {
            releaseText = defaultReleaseText != null ? defaultReleaseText : context.getString(R.string.tn);
        }
        if (ta.hasValue(12)) {
            refreshingText = ta.getString(12);
        } else {
            refreshingText = defaultRefreshingText != null ? defaultRefreshingText : context.getString(R.string.tj);
        }
        // The loading text is read but not kept.
        if (ta.hasValue(15)) {
            ta.getString(15);
        } else if (defaultLoadingText == null) {
            context.getString(R.string.tm);
        }
        if (ta.hasValue(11)) {
            successText = ta.getString(11);
        } else {
            successText = defaultSuccessText != null ? defaultSuccessText : context.getString(R.string.ti);
        }
        if (ta.hasValue(10)) {
            failureText = ta.getString(10);
        } else {
            failureText = defaultFailureText != null ? defaultFailureText : context.getString(R.string.th);
        }
        if (ta.hasValue(13)) {
            noMoreDataText = ta.getString(13);
        } else {
            noMoreDataText = defaultNoMoreDataText != null ? defaultNoMoreDataText : context.getString(R.string.tk);
        }

        // Recycle only after every read; the TypedArray must not be used afterwards.
        ta.recycle();

        f.animate().setInterpolator(null);
        // Edit mode previews the refreshing state; at runtime the pull-down text is shown.
        d.setText(isInEditMode() ? refreshingText : pullDownText);
        if (isInEditMode()) {
            e_4.setVisibility(GONE);
        } else {
            f.setVisibility(GONE);
        }
    }


    public String pullDownText;
    public String releaseText;
    public String refreshingText;
    public String failureText;
    public String successText;
    public String noMoreDataText;
    public boolean noMoreData = false;


    @Override
    public int a(e.p.a.b.d.a.f_2 layout, boolean success) {
        super.a(layout, success);

        // With no more data, the text is left unchanged and 0 is returned. On success the text is
        // hidden and 0 is returned; on failure the value read from index 8 is returned.
        if (!noMoreData) {
            d.setText(success ? successText:failureText);
            if (success) {
                d.setVisibility(GONE);
                return 0;
            }
            return m;
        }
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Primary colors are applied only when b_5 is c_2.c; otherwise the call does nothing.
        if (b_5 == e.p.a.b.d.b.c_2.c)
            super.setPrimaryColors(colors);
    }

    @Override
    public boolean a(boolean noMoreData) {
        // Text changes only on a real transition; the method always returns true.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            View arrowView = e_4;
            if (noMoreData) {
                d.setText(noMoreDataText);
            } else {
                d.setText(pullDownText);
            }
        }
        return true;
    }

    @Override
    public void a(e.p.a.b.d.a.f_2 layout, e.p.a.b.d.b.b_2 oldState, e.p.a.b.d.b.b_2 newState) {
        // The text is made visible on every state change, before the switch may hide it again;
        // with no more data it stays visible and unchanged.
        d.setVisibility(VISIBLE);

        if (!noMoreData) {
            // States are matched by their ordinal.
            switch (newState.ordinal()) {
                // Ordinals 0 and 2 show the pull-down text, 6 the release text, 10 to 12 hide the
                // text. Reordering the state enum changes this mapping.
                case 0:
                case 2:
                    d.setText(pullDownText);
                    break;
                case 6:
                    d.setText(releaseText);
                    break;
                case 10:
                case 11:
                case 12:
                    d.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
