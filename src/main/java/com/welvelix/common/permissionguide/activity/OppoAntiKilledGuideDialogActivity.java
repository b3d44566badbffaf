/*
 * Shows a non-cancelable dialog made of two anti-killed tips, each formatted with the app name and
 * joined by a line break. It also has a big title image wired to AntiKilledClickListener and one
 * positive button. Dismissing the dialog finishes the transparent host activity.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import lib.toolkit.core.permissionguide.AppInfo;
import lib.toolkit.core.permissionguide.AppInfoProvider;
import lib.toolkit.core.permissionguide.DrawableResources;
import lib.toolkit.core.permissionguide.StringResources;
import lib.toolkit.core.permissionguide.ui.AntiKilledClickListener;
import app.ui.base.TransparentActivity;
import app.ratedialog.BaseDialogFragment;

public class OppoAntiKilledGuideDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        OppoAntiKilledGuideDialogFragment howToDoDialogFragment = new OppoAntiKilledGuideDialogFragment();
        // Setting cancelable to false means back presses and outside taps leave the dialog open.
        howToDoDialogFragment.setCancelable(false);
        howToDoDialogFragment.showDialog(this, "HowToDoDialogFragment");
    }

    public static class OppoAntiKilledGuideDialogFragment extends BaseDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppInfo appInfo = AppInfoProvider.getInstance().getAppInfo();

            String appName = appInfo.getAppName();
            // Both tips receive the app name as their single format argument, so each resource
            // needs one placeholder.
            String tip1 = getString(StringResources.dialog_msg_oppo_how_to_anti_killed_1, new Object[]{appName});
            String tip2 = getString(StringResources.dialog_msg_oppo_how_to_anti_killed_2, new Object[]{appName});

            StringBuilder sb = new StringBuilder();
            sb.append(tip1);
            // A br tag splits the tips because Html.fromHtml renders plain newlines as spaces.
            sb.append("<br>");
            sb.append(tip2);

            BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getContext());
            builder.titleImageResId = DrawableResources.dialog_title_anti_killed_oppo;
            // The listener receives this fragment and the same appInfo that supplied the app name.
            builder.titleImageClickListener = new AntiKilledClickListener(this, appInfo);
            builder.titleImageSize = BaseDialogFragment.TitleImageSize.BIG;

            builder.setTitle(StringResources.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(sb.toString());
            builder.setPositiveButton(StringResources.got_it, null);
            return builder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            Activity activity = getActivity();
            // getActivity returns null after the fragment detaches, and the host is not finished
            // in that case.
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
