/*
 * Shows a full-screen coin reward dialog whose amount comes from the remote config key
 * app_LuckyRewardCount, defaulting to 4. On first creation it also stores the show time in
 * MainPrefs and adds that many gold coins through UserAssetsManager. The no-title and fullscreen
 * window features are requested in both onCreateDialog and onCreate; onStart stretches the window,
 * and the next button dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;

import app.ads.util.AndroidUtils;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.core.MainPrefs;
import app.ratedialog.BaseDialogFragment;

import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class LuckyRewardDialog extends BaseDialogFragment<FragmentActivity> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cb, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateDialog already applies the same window features; this block acts only if a
        // dialog already exists at this point.
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        TextView amountText = view.findViewById(R.id.a6o);
        AppCompatTextView tipsText = view.findViewById(R.id.a6m);
        TextView nextText = view.findViewById(R.id.a6n);

        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        long amount = config.getLong(
            config.createSimpleKey("app_LuckyRewardCount"),
            4L);
        // For example, the default amount 4 displays as "+4 " with a trailing space.
        amountText.setText(String.format(Locale.getDefault(), "+%d ", amount));

        final Context context = getContext();
        if (context != null) {
            Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.vo);
            if (drawable != null) {
                // The icon is scaled to a 14dp square and set as a relative start drawable, so it
                // sits on the leading side in both text directions.
                int size = AndroidUtils.dipToPx(context, 14.0F);
                drawable.setBounds(0, 0 ,size, size);
                tipsText.setCompoundDrawablesRelative(drawable, null, null, null);
            }
        }

        nextText.setOnClickListener(view1 -> dismissDialog());

        // Time and coins are written only when a context exists and the view is not being
        // restored. Otherwise, the dialog still shows the amount but grants nothing.
        if (context != null && savedInstanceState == null) {
            long currentTime = System.currentTimeMillis();
            MainPrefs.config.putLong(
                context,
                "show_lucky_reward_dialog_last_time",
                currentTime);

            UserAssetsManager manager = UserAssetsManager.UserAssetsManagerHolder.INSTANCE;
            RemoteConfigBase rewardConfig = RemoteConfigInitializer.getInstance();
            // The coin count is read again from the same config key and cast to int before being
            // granted.
            manager.increasePropsCountWithCommit(
                context,
                "gold_coin",
                (int) rewardConfig.getLong(
                    rewardConfig.createSimpleKey("app_LuckyRewardCount"),
                    4L));
        }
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
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
