/*
 * Full-screen, non-cancelable greeting card dialog that plays an animation and a sound clip. The
 * sound toggle's selected state means sound on. It starts selected, each tap flips it and starts
 * or pauses the player, onResume resumes only when it is selected, and onPause pauses. Start opens
 * GreetingCardActivity and dismisses, while close only dismisses. onDestroyView cancels the
 * animation, then stops and releases the player.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.rennonix.paintist.main.ui.activity.GreetingCardActivity;

import app.ratedialog.BaseDialogFragment;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class GreetingCardDialog extends BaseDialogFragment<FragmentActivity> {

    public LottieAnimationView animationView;
    public AppCompatImageView soundToggle;

    public MediaPlayer player;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which
        // super.onActivityCreated does, so this runs first.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        return inflater.inflate(R.layout.bz, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppCompatImageView closeView = view.findViewById(R.id.ku);
        animationView = view.findViewById(R.id.q6);
        soundToggle = view.findViewById(R.id.kw);
        AppCompatTextView startView = view.findViewById(R.id.a3u);

        closeView.setOnClickListener(v -> dismiss());
        animationView.playAnimation();

        soundToggle.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            if (player == null) {
                return;
            }
            if (v.isSelected()) {
                player.start();
            } else {
                player.pause();
            }
        });
        // Starts selected to match the player starting as soon as it is created below.
        soundToggle.setSelected(true);

        startView.setOnClickListener(v -> {
            Context c = getContext();
            if (c == null) {
                return;
            }
            GreetingCardActivity.start(c);
            dismiss();
        });

        Context context = getContext();
        if (context != null) {
            // Created after the listeners and started at once. With no context the player stays
            // null, and each later use of player checks for that.
            player = MediaPlayer.create(context, R.raw.b);
            player.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animationView != null) {
            animationView.cancelAnimation();
        }
        if (player != null) {
            // stop comes before release, so playback halts before the player's resources are
            // freed.
            player.stop();
            player.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the toggle says sound on, so a muted card stays silent after
        // returning.
        if (player != null && soundToggle != null && soundToggle.isSelected()) {
            player.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
