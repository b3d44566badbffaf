/*
 * Load-more footer for a SmartRefreshLayout, with an arrow, a progress image and a title whose
 * text follows the refresh state. The constructor inflates the layout and reads styled attributes
 * by index to size the arrow and progress views and to pick each text. A text whose attribute is
 * absent comes from the static default, and from a string resource when that default is null.
 * onStateChanged swaps the title per state, onFinish shows the success or failure text and returns
 * how long to hold it, and setNoMoreData pins the no-more-data text. While noMoreData is true, the
 * other two leave the title text unchanged.
 */
package ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ClassicFooterView extends ClassicsAbstract<ClassicFooterView> implements RefreshFooter {

    /**
     * Static fallbacks read only in the constructor. A non-null default replaces the string
     * resource when its attribute is absent, so it must be set before a footer is created to
     * affect that footer.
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
        mArrowView = findViewById(R.id.a00);
        mProgressView = findViewById(R.id.a02);
        mTitleText = findViewById(R.id.a03);
        // Attributes of CustomClassicFooter are read by their index.
        TypedArray ta = context.obtainStyledAttributes(null, app.common.core.AppStyleables.CustomClassicFooter);
        // Both casts require the arrow and progress views to carry RelativeLayout params; any
        // other params type throws ClassCastException.
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) mArrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
        // Index 4 gives one right margin, 20dp by default, and it is copied to the arrow so both
        // views sit the same distance from the edge.
        lpProgress.rightMargin = ta.getDimensionPixelSize(4, SmartUtil.dp2px(20.0F));
        lpArrow.rightMargin = lpProgress.rightMargin;
        // Indexes 3 and 6 size the arrow and the progress view separately, and index 7, when
        // present, then overrides both with a single size; an absent index keeps the current
        // value.
        lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);
        lpProgress.width  = ta.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);
        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
        lpProgress.width  = ta.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);

        // Index 8 sets mFinishDuration, which onFinish returns after a failed load.
        mFinishDuration = ta.getInt(8, mFinishDuration);
        // The int at index 1 indexes SpinnerStyle.values and defaults to the current style; a value
        // outside that array throws ArrayIndexOutOfBoundsException.
        mSpinnerStyle = SpinnerStyle.values[ta.getInt(1, mSpinnerStyle.ordinal)];
        // A drawable at index 5 wins; otherwise a grey ProgressDrawable is created only if the
        // inflated layout gave the progress view no image.
        if (ta.hasValue(5)) {
            mProgressView.setImageDrawable(ta.getDrawable(5));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xFF666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }
        // The title size is set in pixels, and only when index 17 is present.
        if (ta.hasValue(17)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(17, SmartUtil.dp2px(16.0F)));
        }
        // The primary color (index 9) and the accent color (index 0) are applied only when given.
        if (ta.hasValue(9)) {
            super.setPrimaryColor(ta.getColor(9, Color.TRANSPARENT));
        }
        if (ta.hasValue(0)) {
            super.setAccentColor(ta.getColor(0, Color.TRANSPARENT));
        }

        // Each text is resolved in this order: its attribute, then the static default if non-null,
        // then a string resource. For example, with no index 14 and defaultPullDownText null,
        // pullDownText comes from R.string.tl.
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

        // Recycled once every index has been read, so no attribute may be read below this line.
        ta.recycle();

        mProgressView.animate().setInterpolator(null);
        // In the layout editor preview the footer shows the refreshing text with the progress
        // view; at runtime it shows the pull text with the arrow, and the progress view starts
        // hidden.
        mTitleText.setText(isInEditMode() ? refreshingText : pullDownText);
        if (isInEditMode()) {
            mArrowView.setVisibility(GONE);
        } else {
            mProgressView.setVisibility(GONE);
        }
    }


    /**
     * Public texts fixed by the constructor; replacing one takes effect the next time the title is
     * set from it.
     */
    public String pullDownText;
    public String releaseText;
    public String refreshingText;
    public String failureText;
    public String successText;
    public String noMoreDataText;
    /**
     * When true, onStateChanged and onFinish leave the title text alone, so the no-more-data text
     * stays.
     */
    public boolean noMoreData = false;


    /**
     * Returns how long the layout waits before finishing: 0 on success, where the title is hidden
     * at once; mFinishDuration on failure, so the failure text stays visible; and 0 when there is
     * no more data.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);

        if (!noMoreData) {
            mTitleText.setText(success ? successText:failureText);
            if (success) {
                mTitleText.setVisibility(GONE);
                return 0;
            }
            return mFinishDuration;
        }
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Primary colors are applied only for the FixedBehind spinner style; otherwise the call does
        // nothing.
        if (mSpinnerStyle == SpinnerStyle.FixedBehind)
            super.setPrimaryColors(colors);
    }

    /**
     * The title changes only when the flag actually flips: false to true shows noMoreDataText, and
     * true to false restores pullDownText. The result is always true.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            View arrowView = mArrowView;
            if (noMoreData) {
                mTitleText.setText(noMoreDataText);
            } else {
                mTitleText.setText(pullDownText);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // The title is made visible on every change, so it stays hidden only in the states that
        // hide it again below.
        mTitleText.setVisibility(VISIBLE);

        if (!noMoreData) {
            // States are matched by their ordinal.
            switch (newState.ordinal()) {
                // Ordinals 0 and 2 show the pull text, 6 shows the release text, and 10 to 12 hide
                // the title; these numbers must match RefreshState's declaration order.
                case 0:
                case 2:
                    mTitleText.setText(pullDownText);
                    break;
                case 6:
                    mTitleText.setText(releaseText);
                    break;
                case 10:
                case 11:
                case 12:
                    mTitleText.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
