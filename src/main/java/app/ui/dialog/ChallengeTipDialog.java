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

import b.l.a.k_2;
import b.l.a.v;

import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Full-screen challenge tip. Enjoy opens challenge detail, and the close icon or any tap on the
 * root calls Na.
 */
public final class ChallengeTipDialog extends BaseDialogFragment<k_2> {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bv, container, false);
    }

    @Override
    public void wa() {
        super.wa();
        final Dialog dialog = ga;
        // If the dialog or its window is missing, the layout is left unchanged.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        final AppCompatImageView ivClose = view.findViewById(R.id.kg);
        final AppCompatTextView tvEnjoy = view.findViewById(R.id.a3i);

        ivClose.setOnClickListener(v -> Na());
        tvEnjoy.setOnClickListener(v -> {
            // The click does nothing when the host or its context is null.
            v host = t;
            final Context context = host == null ? null : host.b;
            if (context == null) {
                return;
            }
            ChallengeDetailActivity.start(context, "10");
            Na();
        });

        // A tap anywhere on the root view behaves like the close icon.
        view.setOnClickListener(v -> Na());
    }

    @Override
    public void b(Bundle savedInstanceState) {
        final Dialog dialog = ga;
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // Kept ahead of super.b, because Window.requestFeature throws once the window
                // content has been set.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        super.b(savedInstanceState);
    }

}
