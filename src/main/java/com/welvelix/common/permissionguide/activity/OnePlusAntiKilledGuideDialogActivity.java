/*
 * Shows a non-cancelable dialog made of two anti-killed tips joined by a line break, a big title
 * image wired to AntiKilledClickListener, and one positive button. Dismissing the dialog finishes
 * the transparent host activity.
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

public class OnePlusAntiKilledGuideDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        OnePlusAntiKilledGuideDialogFragment howToDoDialogFragment = new OnePlusAntiKilledGuideDialogFragment();
        // With cancelable set to false, neither the back key nor an outside tap dismisses the
        // dialog.
        howToDoDialogFragment.setCancelable(false);
        howToDoDialogFragment.showDialog(this, "HowToDoDialogFragment");
    }

    public static class OnePlusAntiKilledGuideDialogFragment extends BaseDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppInfo appInfo = AppInfoProvider.getInstance().getAppInfo();

            // Neither tip takes a format argument, but appInfo is still needed for the title image
            // listener.
            String tip1 = getString(StringResources.dialog_msg_oneplus_how_to_anti_killed_1);
            String tip2 = getString(StringResources.dialog_msg_oneplus_how_to_anti_killed_2);

            StringBuilder sb = new StringBuilder();
            sb.append(tip1);
            // Html.fromHtml treats plain newlines as spaces, so the tips are separated by a br
            // tag.
            sb.append("<br>");
            sb.append(tip2);

            BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getContext());
            builder.titleImageResId = DrawableResources.dialog_title_anti_killed_oneplus;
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
            // getActivity is null once the fragment is detached, and finishing is skipped in that
            // case.
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
