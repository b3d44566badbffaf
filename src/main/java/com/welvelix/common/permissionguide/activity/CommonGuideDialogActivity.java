/*
 * Shows a one-button guide dialog whose message is chosen by an integer index that arrives as an
 * Intent extra. start launches the activity, and setupContent forwards the index to the fragment
 * through its arguments. The fragment maps the index to a string resource and formats that string
 * with the app name. Each time the dialog stops, the fragment registers a ShowGuideListener with
 * PermissionGuideHelper for that index, and onStart unregisters it; the listener calls start again
 * with the request's sayWhat. Dismissing the dialog finishes the transparent host activity.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import lib.toolkit.core.permissionguide.AppInfo;
import lib.toolkit.core.permissionguide.AppInfoProvider;
import lib.toolkit.core.permissionguide.PermissionGuideHelper;
import lib.toolkit.core.permissionguide.StringResources;
import app.ui.base.TransparentActivity;
import app.ratedialog.BaseDialogFragment;

public class CommonGuideDialogActivity extends TransparentActivity {

    /**
     * @param context basic context
     * @param sayWhat say what
     * @see PermissionGuideHelper.GuideRequest
     */
    public static void start(Context context, int sayWhat) {
        Intent intent = new Intent(context, CommonGuideDialogActivity.class);
        // The new-task flag lets start be called from a context that is not an Activity, such as a
        // service or application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SayWhat", sayWhat);
        context.startActivity(intent);
    }

    @Override
    public void setupContent() {
        int sayWhatIndex = getIntent().getIntExtra("SayWhat", -1);
        // getIntExtra yields -1 when the extra is absent, so a launch without SayWhat, or with any
        // negative value, finishes at once and shows no dialog.
        if (sayWhatIndex < 0) {
            finish();
            return;
        }

        CommonGuideDialogFragment commonGuideDialogFragment = new CommonGuideDialogFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in CommonGuideDialogFragment.onCreateDialog.
        bundle.putInt("say_what_index", sayWhatIndex);
        commonGuideDialogFragment.setArguments(bundle);
        commonGuideDialogFragment.showDialog(this, "CommonGuideDialogFragment");
    }

    public static class CommonGuideDialogFragment extends BaseDialogFragment {

        /**
         * The index goes into the GuideRequest registered in the onStop override. It stays 0 until onCreateDialog
         * reads it from the arguments.
         */
        public int sayWhatIndex = 0;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // getArguments is read without a null check; it holds the bundle set in setupContent.
            // Fragment arguments come back when the fragment is recreated, so the index survives
            // recreation.
            sayWhatIndex = getArguments().getInt("say_what_index");

            // Each listed index picks one message resource, and an index with no case leaves msgId
            // at 0. For example, 16, 18 and 129 all fall through to the same message as 2.
            int msgId = 0;
            switch (sayWhatIndex) {
                case 0:
                    msgId = StringResources.th_dialog_msg_bind_notification;
                    break;
                case 1:
                    msgId = StringResources.dialog_msg_how_to_enable_auto_start;
                    break;
                case 2:
                case 16:
                case 18:
                case 129:
                    msgId = StringResources.dialog_msg_find_and_enable;
                    break;
                case 3:
                    msgId = StringResources.dialog_msg_single_option_enable;
                    break;
                case 17:
                    msgId = StringResources.dialog_msg_find_and_disable;
                    break;
                case 19:
                    msgId = StringResources.dialog_msg_huawei_how_to_enable_camera;
                    break;
                case 20:
                    msgId = StringResources.dialog_msg_huawei_how_to_enable_auto_start_above_emui8;
                    break;
                case 21:
                    msgId = StringResources.dialog_msg_huawei_how_to_allow_background_running_above_emui8;
                    break;
                case 32:
                    msgId = StringResources.dialog_msg_miui_how_to_allow_float_window;
                    break;
                case 33:
                    msgId = StringResources.dialog_msg_miui_how_to_allow_float_window_on_lock_screen;
                    break;
                case 48:
                    msgId = StringResources.dialog_msg_oppo_how_to_allow_float_window;
                    break;
                case 49:
                    msgId = StringResources.dialog_msg_oppo_how_to_enable_auto_start;
                    break;
                case 50:
                    msgId = StringResources.dialog_msg_oppo_how_to_enable_call;
                    break;
                case 64:
                    msgId = StringResources.dialog_msg_vivo_how_to_allow_float_window;
                    break;
                case 65:
                    msgId = StringResources.dialog_msg_vivo_how_to_enable_auto_start;
                    break;
                case 66:
                    msgId = StringResources.dialog_msg_vivo_how_to_allow_float_window_on_lock_screen;
                    break;
                case 80:
                    msgId = StringResources.dialog_msg_samsung_s8_how_to_enable_background_running;
                    break;
                case 81:
                    msgId = StringResources.dialog_msg_samsung_other_how_to_enable_background_running;
                    break;
                case 96:
                    msgId = StringResources.dialog_msg_meizu_how_to_allow_float_window;
                    break;
                case 97:
                    msgId = StringResources.dialog_msg_meizu_how_to_enable_auto_start;
                    break;
                case 112:
                    msgId = StringResources.dialog_msg_smartisan_how_to_allow_float_window;
                    break;
                case 128:
                    msgId = StringResources.dialog_msg_oneplus_how_to_allow_background_running;
                    break;
            }

            AppInfo appInfo = AppInfoProvider.getInstance().getAppInfo();

            BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getActivity());
            builder.iconResId = appInfo.getIconResId();
            builder.setTitle(StringResources.dialog_title_how_to_do);

            // The resource is formatted with the app name as its single argument and then parsed
            // as HTML, so tags in the string render as styling.
            builder.message = Html.fromHtml(getString(msgId, new Object[]{appInfo.getAppName()}));

            // No click action is attached to the button, so closing the dialog goes through
            // onDismiss below.
            builder.setPositiveButton(StringResources.got_it, null);
            return builder.create();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Removes the listener registered in the onStop override, using the same context lookup.
            PermissionGuideHelper.unregisterListener(getContext());
        }

        @Override
        public void onStop() {
            // Registration runs each time the dialog stops, for example when the user leaves for
            // system settings. A detached fragment has no context and registers nothing.
            Context context = getContext();
            if (context != null) {
                // The request carries the index read in onCreateDialog, so the listener can reopen
                // this same guide later.
                PermissionGuideHelper.registerListener(context,
                        new PermissionGuideHelper.GuideRequest(sayWhatIndex), new ShowGuideListener());
            }
            super.onStop();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Closing the dialog also closes the transparent host activity. getActivity is null
            // once the fragment is detached, which is why the check is needed.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Passed to PermissionGuideHelper.registerListener in onStop. onGuideAction reopens the guide
     * for the request's sayWhat through start, which adds the new-task flag.
     */
    public static class ShowGuideListener implements PermissionGuideHelper.GuideListener {
        public ShowGuideListener() {
        }

        @Override
        public void onGuideAction(Context context, PermissionGuideHelper.GuideRequest request) {
            start(context, request.sayWhat);
        }
    }
}
