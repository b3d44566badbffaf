/*
 * Shows a non-cancelable dialog with two anti-killed tips, a big clickable title image, and slide
 * animations kept in fields. onCreateDialog loads both animations, and onStart captures the title
 * panel as rootView and posts dismissRunnable on it. onStop clears any animation and cancels that
 * runnable. Static getters and setters let helper objects that hold the fragment, such as the
 * slide listeners and DismissRunnable, reach these fields. Dismissing the dialog finishes the
 * transparent host activity.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import lib.toolkit.core.permissionguide.AnimResources;
import lib.toolkit.core.permissionguide.AppInfo;
import lib.toolkit.core.permissionguide.AppInfoProvider;
import lib.toolkit.core.permissionguide.DrawableResources;
import lib.toolkit.core.permissionguide.StringResources;
import lib.toolkit.core.permissionguide.ui.DismissRunnable;
import lib.toolkit.core.permissionguide.ui.AntiKilledClickListener;
import lib.toolkit.core.permissionguide.ui.SlideDownListener;
import lib.toolkit.core.permissionguide.ui.SlideUpListener;
import app.ui.base.TransparentActivity;
import app.ratedialog.BaseDialogFragment;

public class MiuiAntiKilledGuideDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        MiuiAntiKilledGuideDialogFragment howToDoDialogFragment = new MiuiAntiKilledGuideDialogFragment();
        // Setting cancelable to false keeps back presses and outside taps from dismissing the
        // dialog.
        howToDoDialogFragment.setCancelable(false);
        howToDoDialogFragment.showDialog(this, "HowToDoDialogFragment");
    }

    public static class MiuiAntiKilledGuideDialogFragment extends BaseDialogFragment {

        /**
         * rootView, the dialog's picture panel, is assigned through setRootView in the onStart override;
         * onStop uses it without a null check.
         */
        public View rootView;
        /**
         * iconView is written only through setIconView and read through getIconView; nothing in
         * this class assigns it directly.
         */
        public ImageView iconView;

        /**
         * Both animations get their listeners only when setupAnimationListeners is called.
         */
        public Animation slideDownAnimation;
        public Animation slideUpAnimation;

        /**
         * This is final so that the exact instance posted in onStart is the one removeCallbacks later
         * finds and cancels.
         */
        public final Runnable dismissRunnable = new DismissRunnable(this);

        /**
         * These static accessors expose the fields to helper classes that are given the fragment.
         */
        public static ImageView getIconView(MiuiAntiKilledGuideDialogFragment fragment) {
            return fragment.iconView;
        }

        public static View getRootView(MiuiAntiKilledGuideDialogFragment fragment) {
            return fragment.rootView;
        }

        // Attaches the listeners that chain the slide animations
        public static void setupAnimationListeners(MiuiAntiKilledGuideDialogFragment fragment) {
            // This must run after onCreateDialog, since the animations are null before then. Each
            // listener is given the fragment.
            fragment.slideDownAnimation.setAnimationListener(new SlideDownListener(fragment));
            fragment.slideUpAnimation.setAnimationListener(new SlideUpListener(fragment));
        }

        public static Animation getSlideUpAnimation(MiuiAntiKilledGuideDialogFragment fragment) {
            return fragment.slideUpAnimation;
        }

        public static Runnable getDismissRunnable(MiuiAntiKilledGuideDialogFragment fragment) {
            return fragment.dismissRunnable;
        }

        public static Animation getSlideDownAnimation(MiuiAntiKilledGuideDialogFragment fragment) {
            return fragment.slideDownAnimation;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppInfo appInfo = AppInfoProvider.getInstance().getAppInfo();

            String appName = appInfo.getAppName();
            // Only the second tip is formatted with the app name; the first resource takes no
            // argument.
            String tip1 = getString(StringResources.dialog_msg_miui_how_to_anti_killed_1);
            String tip2 = getString(StringResources.dialog_msg_miui_how_to_anti_killed_2, new Object[]{appName});

            StringBuilder sb = new StringBuilder();
            sb.append(tip1);
            // The br tag keeps the tips on separate lines after Html.fromHtml, which treats
            // newlines as spaces.
            sb.append("<br>");
            sb.append(tip2);

            // Both animations are created here, each time the dialog is built, so they are null
            // before onCreateDialog runs.
            slideDownAnimation = AnimationUtils.loadAnimation(getContext(),
                    AnimResources.miui_anti_killed_slide_down);

            slideUpAnimation = AnimationUtils.loadAnimation(getContext(),
                    AnimResources.miui_anti_killed_slide_up);

            BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getContext());
            builder.titleImageResId = DrawableResources.dialog_title_anti_killed_miui;
            // The click listener receives this fragment and the app info.
            builder.titleImageClickListener = new AntiKilledClickListener(this, appInfo);
            builder.titleImageSize = BaseDialogFragment.TitleImageSize.BIG;

            builder.setTitle(StringResources.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(sb.toString());
            builder.setPositiveButton(StringResources.got_it, null);
            return builder.create();
        }

        @Override
        public void onStart() {
            super.onStart();
            // getDialog is non-null here because onCreateDialog has already run. topPanel is the
            // AppCompat alert dialog's title area, and findViewById returns null if the layout has
            // no such view.
            setRootView(this, getDialog().findViewById(androidx.appcompat.R.id.topPanel));
            // Runs dismissRunnable 2000 ms (2 s) after this point, unless the onStop override cancels
            // it first.
            rootView.postDelayed(dismissRunnable, 2000);
        }

        @Override
        public void onStop() {
            // Stops any running slide and cancels the pending runnable before super.onStop, so neither
            // acts after this point.
            rootView.clearAnimation();
            rootView.removeCallbacks(dismissRunnable);
            super.onStop();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            Activity activity = getActivity();
            // The host activity is finished on dismiss. A detached fragment returns null here and
            // skips that step.
            if (activity != null) {
                activity.finish();
            }
        }

        /**
         * The method returns its argument so a caller can assign the view and use it in one
         * expression.
         */
        public static ImageView setIconView(MiuiAntiKilledGuideDialogFragment fragment, ImageView iconView) {
            fragment.iconView = iconView;
            return iconView;
        }

        /**
         * onStart uses this method. It returns rootView so the assignment can be chained.
         */
        public static View setRootView(MiuiAntiKilledGuideDialogFragment fragment, View rootView) {
            fragment.rootView = rootView;
            return rootView;
        }
    }
}
