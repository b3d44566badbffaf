/*
 * Presents a bottom-anchored, full-width sheet listing four share targets in a grid. Tapping one
 * passes its name to the target fragment through OnShareTargetListener and dismisses the sheet.
 * onCreateView inflates the layout, onStart styles the window once the dialog exists, and
 * onViewCreated fills the grid.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ImageAdapter;
import app.ratedialog.BaseDialogFragment;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialogFragment<FragmentActivity> {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cm, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog, as when the fragment is not shown as one, the window is left unstyled.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.fh);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Full display width in pixels, with bottom gravity, makes the sheet span the screen edge
        // to edge.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.y1);
        Context context = getContext();
        // With no context neither the layout manager nor the adapter can be built, so the grid is
        // left without them.
        if (context == null) {
            return;
        }

        // Four columns place all four targets in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        // The listener receives each item's name rather than its position, so reordering these
        // lines changes only what is displayed.
        List<ImageAdapter.ImageItem> items = new ArrayList<>();
        items.add(new ImageAdapter.ImageItem("facebook", R.drawable.hh));
        items.add(new ImageAdapter.ImageItem("twitter", R.drawable.hj));
        items.add(new ImageAdapter.ImageItem("instagram", R.drawable.vg));
        items.add(new ImageAdapter.ImageItem("normal", R.drawable.wg));
        // Hands the chosen share target to the target fragment, then closes the dialog.
        recyclerView.setAdapter(new ImageAdapter(context, items, (view1, item, position) -> {
            Fragment parent = getTargetFragment();
            if (parent instanceof OnShareTargetListener) {
                ((OnShareTargetListener) parent).onTargetPicked(item.name);
            }
            dismiss();
        }));
    }

    /**
     * type is one of the names listed above: facebook, twitter, instagram or normal.
     */
    public interface OnShareTargetListener {
        void onTargetPicked(String type);
    }
}
