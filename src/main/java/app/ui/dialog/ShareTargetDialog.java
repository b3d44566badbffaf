/*
 * Bottom-anchored dialog that lists four share targets in a four-column grid and hands the name of
 * the picked target to the host activity. Each time the dialog starts, onStart styles its window
 * with a transparent background, an animation style, bottom gravity and the full screen width. A
 * tap on a grid item goes through ShareTargetListener when the activity implements it, then the
 * dialog closes itself.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import app.ratedialog.BaseDialogFragment;
import app.ui.adapter.ImageAdapter;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

public class ShareTargetDialog extends BaseDialogFragment<FragmentActivity> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cm, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (null == dialog) {
            return;
        }

        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.fh);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Width is the display's pixel width, so the dialog spans the screen edge to edge; its
        // height stays as the layout gives it.
        wlp.width = this.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(wlp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.y1);
        final Context context = this.getContext();
        // Without a context the grid gets no layout manager or adapter and stays empty.
        if (null == context) {
            return;
        }

        // Four columns hold the four items in a single row; the names given here are the exact
        // strings passed to onShareTargetChosen.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        List<ImageAdapter.ImageItem> imageItems = new ArrayList<>();
        imageItems.add(new ImageAdapter.ImageItem("facebook", R.drawable.hh));
        imageItems.add(new ImageAdapter.ImageItem("whatsapp", R.drawable.hm));
        imageItems.add(new ImageAdapter.ImageItem("messenger", R.drawable.wf));
        imageItems.add(new ImageAdapter.ImageItem("normal", R.drawable.wg));
        ImageAdapter imageAdapter = new ImageAdapter(context, imageItems, (v, item, position) -> {
            FragmentActivity activity = getActivity();
            // The pick is delivered only if getActivity() implements ShareTargetListener. The dialog closes
            // either way.
            if (null != activity && activity instanceof ShareTargetDialog.ShareTargetListener) {
                ((ShareTargetDialog.ShareTargetListener) activity).onShareTargetChosen(item.name);
            }

            dismissAllowingStateLoss();
        });
        recyclerView.setAdapter(imageAdapter);
    }

    public interface ShareTargetListener {

        /**
         * called with the share target picked by the user
         *
         * @param shareTo the share target picked by user
         */
        void onShareTargetChosen(String shareTo);
    }
}
