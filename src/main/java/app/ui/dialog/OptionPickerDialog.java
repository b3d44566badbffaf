/*
 * Shows a bottom-anchored, full-width dialog with two image buttons, each reporting a fixed
 * integer to the target fragment through OnOptionPickedListener before dismissing. onCreateView
 * supplies the layout, onStart styles the window once the dialog exists, and onViewCreated wires
 * the click handlers.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ratedialog.BaseDialogFragment;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class OptionPickerDialog extends BaseDialogFragment<FragmentActivity> {
    public static OptionPickerDialog newInstance() {
        return new OptionPickerDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cl, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when this fragment is not shown as a dialog, and then no window
        // styling is applied.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Replaces the default window background with transparency, so only the inflated layout is
        // drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.fh);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Uses the full display width in pixels, for example 1080 on a 1080-pixel-wide screen, so
        // the dialog spans the screen along the bottom edge.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both views are cast to AppCompatImageView, so a layout that gives these ids another view
        // type throws ClassCastException here.
        ImageView moveRightButton = (AppCompatImageView) view.findViewById(R.id.ol);
        ImageView moveLeftButton = (AppCompatImageView) view.findViewById(R.id.ok);

        // The right button sends 0 and the left button sends 1. Only a target fragment that implements the
        // listener is told, and the dialog closes either way.
        moveRightButton.setOnClickListener(v -> {
            Fragment parent = getTargetFragment();
            if (parent instanceof OnOptionPickedListener) {
                ((OnOptionPickedListener) parent).onOptionPicked(0);
            }
            dismiss();
        });

        moveLeftButton.setOnClickListener(v -> {
            Fragment parent = getTargetFragment();
            if (parent instanceof OnOptionPickedListener) {
                ((OnOptionPickedListener) parent).onOptionPicked(1);
            }
            dismiss();
        });
    }

    /**
     * Implemented by the fragment set as this dialog's target, type is 0 for the right button and
     * 1 for the left.
     */
    public interface OnOptionPickedListener {
        void onOptionPicked(int type);
    }
}
