/*
 * Dialog that asks for a permission and logs each step under floating_window_* analytics events.
 * Creating its view stores the normalized current time in MainPrefs, and onStart sizes the window
 * to 84% of the screen width on a transparent background. Cancel only logs and dismisses. Enable,
 * when the permission is not yet granted, tells a GrantListener activity, requests the permission
 * through the storage checker and posts a direct permission check; it dismisses in either case.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import app.core2.analytics.Analytics;
import app.ratedialog.BaseDialogFragment;
import app.core.DirectPermissionCheck;
import app.core.MainPrefs;
import app.core.Permissions;
import app.core.helper.AppUtils;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class FloatingPermissionDialog extends BaseDialogFragment<FragmentActivity> {

    /**
     * Implemented by a host activity that wants to hear when the user taps enable.
     */
    public interface GrantListener {
        void onGranted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not cancelable, so back press and outside touches leave it open.
        setCancelable(false);
        Context context = getContext();
        if (context != null) {
            // Each time the view is created it saves the show time, normalized by AppUtils, under
            // "last_show_grant_float_window_permission_time". It is skipped when there is no
            // context.
            long showTime = AppUtils.normalizeTime(System.currentTimeMillis());
            MainPrefs.CONFIG.setLong(context, "last_show_grant_float_window_permission_time", showTime);
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window w = dialog.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // Report it
        Analytics.getInstance().logEvent("floating_window_show_permission_dialog", null);
        return inflater.inflate(R.layout.c9, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.fp);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window w = dialog.getWindow();
            if (w != null) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Width is 84% of the display: 1080 px gives 907 once the int cast drops the .2.
                // Height keeps the window's current value.
                w.setLayout((int) (metrics.widthPixels * 0.84), w.getAttributes().height);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppCompatImageView cancelView = view.findViewById(R.id.lp);
        AppCompatTextView enableView = view.findViewById(R.id.a58);

        cancelView.setOnClickListener(v -> {
            Analytics.getInstance().logEvent("floating_window_cancel_request_permission", null);
            dismiss();
        });

        enableView.setOnClickListener(v -> {
            Analytics.getInstance().logEvent("floating_window_agree_request_permission", null);
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // Nothing is requested when the permission is already granted. onGranted is called
            // before the request is made, not after it succeeds.
            if (!Permissions.isPermissionGranted(activity)) {
                if (activity instanceof GrantListener) {
                    ((GrantListener) activity).onGranted();
                }

                Analytics.getInstance().logEvent("floating_window_request_permission", null);
                Permissions.getStorageChecker().requestPermission(activity);
                Permissions.postPermissionCheck("Accessibility", new DirectPermissionCheck());
            }
            dismiss();
        });
    }
}
