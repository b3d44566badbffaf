/*
 * Full-screen dialog for a challenge result. It reads the coloring item, title, description and
 * challenge and session ids from its arguments, then marks the local challenge session as having
 * shown its plot. It previews the drawing and offers a button that opens the coloring screen.
 * Window setup is split across the lifecycle: no-title and fullscreen are requested in
 * onActivityCreated before super, and the match-parent size is applied in onStart.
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

import app.core.helper.AppUtils;
import app.challenge.net.ChallengeManager;
import app.core2.Logger;
import app.media.util.StoragePaths;
import app.ratedialog.BaseDialogFragment;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import java.io.File;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class ChallengeResultDialog extends BaseDialogFragment<FragmentActivity> {
    /**
     * ShowPlotCallback also logs its warning through this logger.
     */
    public static final Logger log = Logger.create(ChallengeResultDialog.class);

    /**
     * Filled from the arguments in onViewCreated; the click handler reads it later and refuses to
     * start coloring while it is null.
     */
    public ColorFillInfo colorFillInfo;
    public String title;
    public String description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bw, container, false);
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
        // Runs on every start; if either the dialog or its window is null, the size stays
        // unchanged.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final AppCompatImageView ivDraft = view.findViewById(R.id.ki);
        final AppCompatTextView tvHeadline = view.findViewById(R.id.a3o);
        final AppCompatTextView tvContent = view.findViewById(R.id.a3m);
        final AppCompatTextView tvEnjoy = view.findViewById(R.id.a3n);

        // When there are no arguments, the fields keep their current values and no session update
        // is sent.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            colorFillInfo = bundle.getParcelable("color_fill_info");
            title = bundle.getString("title");
            description = bundle.getString("description");
            String challengeId = bundle.getString("challenge_id");
            String refId = bundle.getString("session_id");
            Context host = getContext();
            final Context context = host;
            if (context != null) {
                // ShowPlotCallback sets the plot-shown flag on the matching local session; if no
                // session is found, only a warning is logged.
                ChallengeManager.getInstance().updateLocalSession(context, challengeId, refId, new ShowPlotCallback(this));
            }
        }

        Context host = getContext();
        final Context context = host;
        // Without an attached Context the method returns early, so the title, the description and
        // the click handler are not set either.
        if (context == null) {
            return;
        }

        if (colorFillInfo == null) {
            log.error("showPicture ===> mColorFillInfo == null");
        } else {
            // Prefers the saved progress image for this item's id; the remote draft URL is used
            // only when that file does not exist.
            final File file = StoragePaths.getProgressFile(context, colorFillInfo.getId());
            if (file.exists()) {
                // Memory and disk caching are both off, so the file's current contents are decoded
                // on each load.
                AppUtils.getHelper(context).asDrawable()
                        .load(file)
                        .placeholder(R.drawable.gh)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivDraft);
            } else {
                AppUtils.getHelper(context).load(colorFillInfo.getUrlDraft())
                        .placeholder(R.drawable.gh)
                        .into(ivDraft);
            }
        }

        tvHeadline.setText(title);
        tvContent.setText(description);
        tvEnjoy.setOnClickListener(v1 -> {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (colorFillInfo == null) {
                log.error("tvEnjoy.onClick ===> mColorFillInfo == null");
                return;
            }
            // Opens coloring with the source tag "challenge" before dismissing, and the dismiss
            // allows state loss, so it does not throw after the state has been saved.
            ColorFillActivity.start(activity, colorFillInfo, false, "challenge");
            dismissAllowingStateLoss();
        });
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
