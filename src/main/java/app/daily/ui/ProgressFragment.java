/*
 * Full-screen progress fragment that fades in its root over one second and then fills its progress
 * bar from 0 to 100 over 1.5 seconds. After the fill, ProgressCompleteListener runs the finish
 * action and removes the fragment. ProgressStartListener links the end of the fade to
 * startProgress. Colors, texts, label visibility, text size, drawable and finish action come from
 * newInstance as plain fields. onDestroyView cancels both animators, clears pending handler
 * callbacks and drops the finish action, so nothing fires after the view is gone.
 */
package app.daily.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ProgressFragment extends Fragment {
    /**
     * Runs once the fill completes, just before removal; cleared in onDestroyView.
     */
    public Runnable finishAction;
    public ProgressHandler handler;
    public ObjectAnimator fadeAnimator;
    public ValueAnimator progressAnimator;
    public View root;
    public ProgressBar progressBar;
    public int backgroundColor;
    public int titleColor;
    /**
     * Applied to the text view as scaled pixels (sp).
     */
    public int textSize;
    public boolean hideLabel;
    public String titleText;
    public int textColor;
    /**
     * Drawable resource for the bar; 0 keeps the layout's own drawable. It is the only setting
     * written to the saved state.
     */
    public int progressDrawableResId;

    // Accessors used by the animation listeners
    public static ProgressHandler setHandler(ProgressFragment fragment, ProgressHandler handler) {
        fragment.handler = handler;
        return handler;
    }

    public static ProgressHandler getHandler(ProgressFragment fragment) {
        return fragment.handler;
    }

    public static Runnable getFinishAction(ProgressFragment fragment) {
        return fragment.finishAction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.db, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        root = view.findViewById(R.id.rw);
        TextView titleView = view.findViewById(R.id.a79);
        TextView textView = view.findViewById(R.id.a78);
        progressBar = view.findViewById(R.id.v7);
        view.setBackgroundColor(backgroundColor);
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // the label is hidden.
        titleView.setVisibility(hideLabel ? View.INVISIBLE : View.VISIBLE);
        titleView.setTextColor(titleColor);
        textView.setText(titleText);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        Context context = getContext();

        // When the fragment is recreated, the saved value replaces the one set by newInstance.
        if (savedInstanceState != null) {
            progressDrawableResId = savedInstanceState.getInt("key_progress_drawable_res_id");
        }

        // Skipped when there is no context or no drawable id was given.
        if (context != null && progressDrawableResId != 0) {
            progressBar.setProgressDrawable(context.getDrawable(progressDrawableResId));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("key_progress_drawable_res_id", progressDrawableResId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume starts a new fade, so coming back to the screen plays the fade and then the
        // fill again; root is set in onViewCreated.
        if (root != null) {
            if (fadeAnimator != null) {
                // Cancelling the old fade makes its ProgressStartListener record a cancel, so that
                // fade does not also start the fill.
                fadeAnimator.cancel();
                fadeAnimator = null;
            }

            fadeAnimator = ObjectAnimator.ofFloat(root, "alpha", 0F, 1F).setDuration(1000L);
            fadeAnimator.addListener(new ProgressStartListener(this));
            fadeAnimator.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the delayed removal posted by ProgressCompleteListener if it has not run yet.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        finishAction = null;
    }

    /**
     * Does nothing before the progress bar is bound. Any running fill is cancelled first, so two
     * fills never drive the bar at the same time.
     */
    public static void startProgress(ProgressFragment fragment) {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.cancelProgressAnimator();
            fragment.progressAnimator = ValueAnimator.ofInt(0, 100).setDuration(1500L);
            fragment.progressAnimator.addListener(new ProgressCompleteListener(fragment));
            fragment.progressAnimator.addUpdateListener((animation -> {
                // ofInt yields Integer values, so the cast unboxes each step between 0 and 100.
                fragment.progressBar.setProgress((int) animation.getAnimatedValue());
            }));

            fragment.progressAnimator.start();
        }
    }

    public final void cancelProgressAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * invisibleLabel true hides the title label, and textSize is in sp. The values are kept in
     * fields, not in a fragment arguments bundle.
     */
    public static ProgressFragment newInstance(int backgroundColor, boolean invisibleLabel, int titleColor,
                                               String title, int textColor, int textSize, int progressDrawableResId, Runnable finishAction) {
        ProgressFragment fragment = new ProgressFragment();
        fragment.backgroundColor = backgroundColor;
        fragment.hideLabel = invisibleLabel;
        fragment.titleColor = titleColor;
        fragment.titleText = title;
        fragment.textColor = textColor;
        fragment.textSize = textSize;
        fragment.progressDrawableResId = progressDrawableResId;
        fragment.finishAction = finishAction;
        return fragment;
    }

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates it.
     */
    static class ProgressHandler extends Handler {
    }
}
