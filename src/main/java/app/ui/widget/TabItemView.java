/*
 * Custom view for one tab, built by inflating tab_item_view into itself. Its icon, title, subtitle
 * and Lottie dot are looked up once in the constructor and kept as fields. The setters style the
 * icon and title, and bind sets the subtitle and the selected state. The dot methods load, play,
 * pause, resume and jump the animation.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The custom view of one tab: an icon, a title, an optional subtitle and an animated dot badge.
 */
public class TabItemView extends FrameLayout {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LottieAnimationView lottieDot;

    public TabItemView(Context context) {
        super(context);
        inflate(context, R.layout.tab_item_view, this);
        // These lookups must come after the inflate, because it is the inflate that attaches the
        // layout's children under this view.
        iconView = findViewById(R.id.tab_item_icon);
        titleView = findViewById(R.id.tab_item_title);
        subtitleView = findViewById(R.id.tab_item_subtitle);
        lottieDot = findViewById(R.id.tab_item_dot);
    }

    public void hideIcon() {
        iconView.setVisibility(GONE);
    }

    public void hideTitle() {
        titleView.setVisibility(GONE);
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    public void setIconColorFilter(int color) {
        iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleTextStyle(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Shows the subtitle, if any, and the selected or unselected state.
     */
    public void bind(int tabType, String subtitle, boolean selected) {
        subtitleView.setText(subtitle);
        // Only a null subtitle hides the line; an empty string leaves it visible with no text.
        subtitleView.setVisibility(subtitle == null ? GONE : VISIBLE);
        if (selected) {
            applySelectedState();
        } else {
            applyUnselectedState();
        }
    }

    public void applySelectedState() {
        setSelected(true);
        // setSelected passes the state down to the title, whose current colour can then follow it,
        // for example through a colour state list. Copying that colour afterwards lets the
        // subtitle match the title in each state.
        subtitleView.setTextColor(titleView.getCurrentTextColor());
    }

    public void applyUnselectedState() {
        setSelected(false);
        // This is the same colour copy as in the selected case, so the subtitle also follows the
        // title back to its unselected colour.
        subtitleView.setTextColor(titleView.getCurrentTextColor());
    }

    public void setLottieDotRawResId(int rawRes) {
        lottieDot.setAnimation(rawRes);
        // Loading an animation also shows the dot, and this class never hides it again.
        lottieDot.setVisibility(View.VISIBLE);
    }

    public void playLottie() {
        lottieDot.playAnimation();
    }

    public void resumeLottie() {
        lottieDot.resumeAnimation();
    }

    public void stopLottie() {
        // The animation is paused rather than cancelled, so resumeLottie carries on from the same
        // frame.
        lottieDot.pauseAnimation();
    }

    public void showLottieEndFrame() {
        lottieDot.cancelAnimation();
        // cancelAnimation runs first so that no running playback moves the progress of 1 off the
        // last frame.
        lottieDot.setProgress(1f);
    }
}
