package app.ui.listener;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ColorFillHintClickListener implements View.OnClickListener {
    public final ColorFillClickBinder parent;

    public ColorFillHintClickListener(ColorFillClickBinder parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Slides the hint down by its own height plus the bz dimension. For example, 120 px plus
        // 24 px moves it 144 px.
        ObjectAnimator animation = ObjectAnimator.ofFloat(
                ColorFillActivity.getLongClickTipTextOf(parent.parent.activity),
                View.TRANSLATION_Y,
                0f,
                ColorFillActivity.getLongClickTipTextOf(parent.parent.activity).getHeight() + parent.parent.activity.getResources().getDimensionPixelSize(R.dimen.bz)
        );
        // Lasts one second and speeds up toward the end.
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator());
        // The hide listener runs when the slide finishes.
        animation.addListener(ColorFillActivity.getTipHideAnimListenerOf(parent.parent.activity));
        animation.start();
    }
}
