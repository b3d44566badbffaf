/*
 * Full-screen tip dialog about challenges. The close icon and a tap on the root view dismiss it;
 * the action button first opens the challenge detail screen, then dismisses. Window setup matches
 * the result dialog: no-title and fullscreen go before super.onActivityCreated, and the
 * match-parent size is applied in onStart.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ratedialog.BaseDialogFragment;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class ChallengeTipDialog extends BaseDialogFragment<FragmentActivity> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bv, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Skipped when the dialog or its window is null; otherwise the dialog fills the screen on
        // every start.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final AppCompatImageView ivClose = view.findViewById(R.id.kg);
        final AppCompatTextView tvEnjoy = view.findViewById(R.id.a3i);

        ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
        tvEnjoy.setOnClickListener(v -> {
            Context host = getContext();
            final Context context = host;
            // When detached, the button does nothing and the dialog stays open.
            if (context == null) {
                return;
            }
            // The challenge id is the constant "10"; this dialog reads no arguments.
            ChallengeDetailActivity.start(context, "10");
            dismissAllowingStateLoss();
        });

        // Taps on the background root dismiss as well; the two buttons handle their own taps
        // through their listeners.
        view.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // Kept ahead of super.onActivityCreated, because Window.requestFeature throws once the window
                // content has been set.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

}
