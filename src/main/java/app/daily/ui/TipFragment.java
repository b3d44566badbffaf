/*
 * Overlay fragment that shows a queue of guide tips one at a time. Each tip is a label placed by
 * its type and anchor points, with an optional marker view at the anchor. A tip appears through a
 * 300 ms fade and slide, and taps count only while clickable is true. A hit runs the tip's action
 * and moves to the next tip, while a miss shows the label text as a toast. When the queue runs
 * out, the fragment fades out a type 2 label or removes itself, and it consumes every touch
 * meanwhile.
 */
package app.daily.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedList;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class TipFragment extends Fragment {
    /**
     * Carries the delayed start of the hide animation; set to null in onDestroyView.
     */
    public TipHandler handler = new TipHandler();
    /**
     * showNextTip takes tips from the head, so they appear in list order.
     */
    public LinkedList<Tip> tipQueue = new LinkedList<>();
    public AppCompatTextView plainLabel;
    public AppCompatTextView leftLabel;
    public AppCompatTextView rightLabel;
    public View tipView;

    public Tip currentTip;
    /**
     * Subtracted from anchor y values when the marker and labels are placed; 0 unless a caller
     * sets it.
     */
    public int verticalOffset;
    /**
     * Gates tap handling, and is cleared each time a tip starts to show.
     */
    public boolean clickable;
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;

    // Accessor used by the show animation listener
    public static boolean setClickable(TipFragment fragment, boolean clickable) {
        fragment.clickable = clickable;
        return clickable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.da, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        // Posting defers the first tip until after layout, so the label widths and heights read
        // during placement are measured values rather than 0.
        view.post(this::showNextTip);
    }

    /**
     * Replaces the queue wholesale. When the view is null, only the queue is stored. Otherwise every
     * label is hidden first, so the previous tip is not left on screen while the next one is
     * placed.
     */
    public void setTipQueue(LinkedList<Tip> tipQueue) {
        // The list is kept by reference, so later changes the caller makes to it change the queue.
        this.tipQueue = tipQueue;
        View view = getView();

        if (view == null) {
            return;
        }

        // Rebinding picks up the current views and installs the touch listener again.
        bindViews(view);

        if (tipView != null) {
            tipView.setVisibility(View.INVISIBLE);
        }

        if (plainLabel != null) {
            plainLabel.setVisibility(View.INVISIBLE);
        }

        if (leftLabel != null) {
            leftLabel.setVisibility(View.INVISIBLE);
        }

        if (rightLabel != null) {
            rightLabel.setVisibility(View.INVISIBLE);
        }

        view.post(this::showNextTip);
    }

    public final void bindViews(View view) {
        tipView = view.findViewById(R.id.x0);
        plainLabel = view.findViewById(R.id.a75);
        leftLabel = view.findViewById(R.id.a76);
        rightLabel = view.findViewById(R.id.a77);
        // Always returns true, so the overlay consumes every touch and nothing underneath receives
        // it.
        view.setOnTouchListener((v, event) -> {
            // With no tip on screen, any touch event removes the overlay.
            if (currentTip == null) {
                close();
                return true;
            }

            if (clickable && event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
                // A tap is a hit when the hit tester accepts the view-local point, when there are
                // no bounds, or when the bounds contain the raw screen point. The hit tester and
                // the bounds use different coordinate spaces.
                Rect bounds = currentTip.bounds;

                TipHitTester hitTester = currentTip.hitTester;
                if ((hitTester != null && hitTester.contains(event.getX(), event.getY()))
                || bounds == null || bounds.contains((int)event.getRawX(), (int)event.getRawY())) {
                    Runnable action = currentTip.action;

                    if (action != null) {
                        action.run();
                    }

                    // Moves straight on; showNextTip clears clickable, so further taps wait until
                    // the next tip is shown.
                    showNextTip();
                } else if (currentTip != null) {
                    Context context = getContext();

                    if (context == null) {
                        return true;
                    }

                    // Picks the same label that showNextTip uses for this type, so the toast
                    // repeats the text already on screen.
                    int type = currentTip.type;

                    AppCompatTextView labelView;

                    if (type == 1) {
                        labelView = leftLabel;
                    } else if (type == 2) {
                        labelView = rightLabel;
                    } else {
                        labelView = plainLabel;
                    }

                    String text = labelView.getText().toString().trim();
                    Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                    // The toast appears near the top, 60 dp down, converted to pixels with the
                    // display density.
                    toast.setGravity(Gravity.TOP, 0,
                            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    60f, getResources().getDisplayMetrics()));
                    toast.show();
                }
            }

            return true;
        });
    }

    public final void showNextTip() {
        // An empty queue ends the sequence: hideLabel either fades out a visible label of a type 2
        // tip or removes the fragment.
        if (tipQueue.isEmpty()) {
            hideLabel(rightLabel, 0);
            return;
        }

        currentTip = tipQueue.poll();

        // LinkedList allows null elements, so a null entry in the queue also closes the overlay.
        if (currentTip == null) {
            close();
            return;
        }

        // The tip has already been taken from the queue, so when there is no view it is dropped.
        if (getView() == null) {
            return;
        }

        clickable = false;
        int type = currentTip.type;
        Point anchor = currentTip.anchor;
        Point fallbackAnchor = currentTip.fallbackAnchor;

        // The marker shows only when the tip has an anchor, and it is raised by verticalOffset.
        if (anchor == null) {
            tipView.setVisibility(View.INVISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                    tipView.getLayoutParams();
            params.leftMargin = anchor.x;
            params.topMargin = anchor.y - verticalOffset;
            tipView.invalidate();
        }

        AppCompatTextView labelView;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        if (type == 1) {
            labelView = leftLabel;

            rightLabel.setVisibility(View.INVISIBLE);
            plainLabel.setVisibility(View.INVISIBLE);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                    labelView.getLayoutParams();
            int margin;

            // Horizontal: start at anchor.x, pulled left so the label ends at the screen edge.
            // Example: width 1080, label 400, anchor.x 800 gives 800 + 400 > 1080, so 680.
            if (anchor == null) {
                margin = 0;
            } else {
                margin = anchor.x;

                if (labelView.getWidth() + margin > screenWidth) {
                    margin = screenWidth - labelView.getWidth();
                }
            }

            // fallbackAnchor then overrides this: an x of -1 centres, any other non-zero x is used
            // as is, and an x of 0 keeps the anchor result. With no fallbackAnchor the label is
            // centred, e.g. (1080 - 400) / 2 = 340.
            if (fallbackAnchor != null) {
                if (fallbackAnchor.x == -1) {
                    margin = (screenWidth - labelView.getWidth()) / 2;
                } else if (fallbackAnchor.x != 0) {
                    margin = fallbackAnchor.x;
                }
            } else {
                margin = (screenWidth - labelView.getWidth()) / 2;
            }

            params.leftMargin = margin;

            // Vertical: centred without fallbackAnchor, 0 without anchor, otherwise above the
            // anchor by label height, verticalOffset and 20 dp. Example: anchor.y 900, height 120,
            // offset 0 and density 3 give 900 - 120 - 0 - 60 = 720.
            if (fallbackAnchor == null) {
                margin = (screenHeight - labelView.getHeight()) / 2;
            } else if (anchor == null) {
                margin = 0;
            } else {
                margin = (int)(anchor.y - labelView.getHeight() - verticalOffset
                        - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20f, getResources().getDisplayMetrics()));
            }

            params.topMargin = margin;
        } else if (type == 2) {
            labelView = rightLabel;
            leftLabel.setVisibility(View.INVISIBLE);
            plainLabel.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                    labelView.getLayoutParams();
            // Type 2 labels are centred on both axes; the anchors only place the marker.
            params.leftMargin = (screenWidth - labelView.getWidth()) / 2;
            params.topMargin = (screenHeight - labelView.getHeight()) / 2;
        } else {
            labelView = plainLabel;
            leftLabel.setVisibility(View.INVISIBLE);
            rightLabel.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                    labelView.getLayoutParams();
            int margin;

            // The assignment inside the condition reads fallbackAnchor.x; a missing fallbackAnchor
            // or an x of -1 centres horizontally.
            if (fallbackAnchor == null ||
                    (margin = fallbackAnchor.x) == -1) {
                margin = (screenWidth - labelView.getWidth()) / 2;

            }

            params.leftMargin = margin;

            // Vertical: centred without fallbackAnchor, otherwise the label's bottom sits
            // verticalOffset above fallbackAnchor.y.
            if (fallbackAnchor == null) {
                margin = (screenHeight - labelView.getHeight()) / 2;
            } else {
                margin = fallbackAnchor.y - labelView.getHeight() -
                        verticalOffset;
            }

            params.topMargin = margin;
        }

        labelView.setVisibility(View.VISIBLE);
        // requestLayout is needed for the changed margins to take effect.
        labelView.requestLayout();
        labelView.invalidate();

        // A show animation still running from the previous tip is cancelled before the new one
        // starts.
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        showAnimator = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(labelView,
                "alpha", 0F, 1F);
        // The label rises 100 px into place while it fades in over 300 ms.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(labelView,
                "translationY", 100F, 0F);

        showAnimator.setDuration(300L);
        showAnimator.addListener(new ViewFadeEndListener(this, labelView));
        showAnimator.playTogether(alphaAnimator, yAnimator);
        showAnimator.start();
    }

    // Fades out the label of a type 2 tip after the given delay; closes when the label is not shown
    public final void hideLabel(AppCompatTextView labelView, int delay) {
        if (labelView == null || labelView.getVisibility() != View.VISIBLE) {
            close();
            return;
        }

        // When a label is visible but the current tip is not type 2, the method returns and the
        // fragment stays open.
        if (currentTip == null || currentTip.type != 2) {
            return;
        }

        // A hide that was already set up is cancelled and replaced.
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        hideAnimator = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(labelView,
                "alpha", 1F, 0F);
        ValueAnimator yAnimator = ObjectAnimator.ofFloat(labelView,
                "translationY", 0F, 100F);
        hideAnimator.setDuration(300L);
        hideAnimator.addListener(new OwnerFadeEndListener(this));
        // Clearing the handler first leaves only the latest delayed hide pending.
        handler.removeCallbacksAndMessages(null);
        // The animators are built now but played after delay ms; with 0 they play on a later pass
        // of the handler's looper.
        handler.postDelayed(() -> {
            hideAnimator.playTogether(alphaAnimator, yAnimator);
            hideAnimator.start();
        }, delay);
    }

    /**
     * Removes this fragment; does nothing when getActivity() returns null.
     */
    public final void close() {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(TipFragment.this);
        // Allowing state loss lets the removal commit even after the activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing pending callbacks stops a delayed hide from starting after the view is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }

    // Accessors used by the animation listeners
    public static void hideLabelFrom(TipFragment fragment, AppCompatTextView labelView, int delay) {
        fragment.hideLabel(labelView, delay);
    }

    public static void closeFrom(TipFragment fragment) {
        fragment.close();
    }

    private static class TipHandler extends Handler {
    }

    /**
     * One queued tip; the constructor does not set hitTester, so it stays null unless assigned.
     */
    public static class Tip {
        /**
         * The type of tip: 1 is left text tip, 2 is right text tip, anything else is plain text tip.
         */
        public int type;

        /**
         * Position to put tip's content
         */
        public Point anchor;

        /**
         * Position to put tip's text label
         */
        public Point fallbackAnchor;

        /**
         * Screen area that accepts a click when hitTester misses; null accepts any click
         */
        public Rect bounds;

        /**
         * Run after tip is clicked
         */
        public Runnable action;

        /**
         * Tests whether a touch point hits the tip
         */
        public TipHitTester hitTester;

        public Tip(int type, Point anchor, Point fallbackAnchor, Rect bounds, Runnable action) {
            this.type = type;
            this.anchor = anchor;
            this.fallbackAnchor = fallbackAnchor;
            this.bounds = bounds;
            this.action = action;
        }
    }

    /**
     * Receives coordinates from MotionEvent.getX and getY, relative to the overlay view rather
     * than raw screen coordinates.
     */
    public interface TipHitTester {
        boolean contains(float x, float y);
    }
}
