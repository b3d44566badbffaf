/*
 * Full-screen badge dialog that fills its views from arguments, spins a logo without end and
 * offers two exits: one opens HonorActivity, the other only dismisses. Window features are
 * requested in onCreate and again in onCreateDialog, and onStart stretches the window to match the
 * parent. The rotation animator is kept in a field so onDestroyView can cancel it.
 */
package app.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.ui.activity.HonorActivity;

import app.ratedialog.BaseDialogFragment;
import app.core.helper.AppUtils;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.util.Locale;

public class HonorBadgeDialog extends BaseDialogFragment<FragmentActivity> {

    /**
     * Set in onViewCreated, then cancelled and cleared in onDestroyView.
     */
    private ValueAnimator rotateAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.c_, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDialog() can be null at this point; the checks turn the call into a no-op then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return dialog;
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppCompatImageView rotateLogoView = view.findViewById(R.id.ma);
        AppCompatImageView starView = view.findViewById(R.id.mb);
        AppCompatTextView scoreView = view.findViewById(R.id.a5t);
        AppCompatTextView levelView = view.findViewById(R.id.a5s);
        AppCompatImageView resView = view.findViewById(R.id.mc);
        AppCompatTextView rewardView = view.findViewById(R.id.a5w);
        AppCompatTextView gotoView = view.findViewById(R.id.a5r);
        final AppCompatTextView continueView = view.findViewById(R.id.a5q);

        Bundle args = getArguments();
        if (args != null) {
            // A zero id, which is also the default when the key is missing, leaves the star's
            // layout image and unselected state alone.
            int starRes = args.getInt("badge_icon_res_id");
            if (starRes != 0) {
                starView.setImageResource(starRes);
                starView.setSelected(true);
            }
            // Level defaults to 1 and goes through AppUtils.toRoman; description defaults to an
            // empty string.
            scoreView.setText(AppUtils.toRoman(args.getInt("badge_level", 1)));
            levelView.setText(args.getString("description", ""));

            int resourceRes = args.getInt("reward_icon_res_id");
            if (resourceRes != 0) {
                resView.setImageResource(resourceRes);
            }
            int reward = args.getInt("reward_count");
            // Reward count defaults to 0 and is formatted in the default locale, so 50 becomes
            // "+50 " with a trailing space.
            rewardView.setText(String.format(Locale.getDefault(), "+%d ", reward));
        }

        // One full turn every 6000 ms, repeated until cancelled. Each frame sets the logo to the
        // current angle, such as 90 degrees at 1500 ms.
        ValueAnimator animation = ValueAnimator.ofFloat(0.0f, 360F).setDuration(6000L);
        animation.addUpdateListener((anim) -> {
            if (rotateLogoView != null) {
                rotateLogoView.setRotation((float) anim.getAnimatedValue());
            }
        });
        animation.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator = animation;
        animation.start();

        gotoView.setOnClickListener(v -> {
            Context c = getContext();
            if (c != null) {
                // Dismisses even when there is no context to start the activity.
                startActivity(new Intent(c, HonorActivity.class));
            }
            dismiss();
        });

        // Underline and anti-aliasing are set on the text paint itself.
        continueView.getPaint().setUnderlineText(true);
        continueView.getPaint().setAntiAlias(true);
        continueView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so the update listener stops rotating the logo before the view is
        // torn down.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        super.onDestroyView();
    }

}
