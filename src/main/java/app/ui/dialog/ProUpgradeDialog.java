/*
 * Shows a popup that invites the user to upgrade, listing the features from two parallel resource
 * arrays in a vertical RecyclerView. Confirm opens the pro license upgrade screen and cancel only
 * closes the popup. The show, confirm and close actions each send their own analytics event. The
 * window has a transparent background and a width of 84% of the screen.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;

import app.ads.util.AndroidUtils;
import app.core2.analytics.Analytics;
import app.ratedialog.BaseDialogFragment;
import app.ui.adapter.FeatureAdapter;
import app.ui.adapter.FeatureAdapter.FeatureItem;
import app.ui.adapter.SpacingItemDecoration;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog to persuade the user to upgrade to the full version
 */
public final class ProUpgradeDialog extends BaseDialogFragment<FragmentActivity> {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The show event is sent every time the view is created, so recreating the view after a
        // configuration change logs it again.
        Analytics.getInstance().sendEvent("pro_upgrade_dialog_show", null);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the inflated layout's own shape show
                // without the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        return inflater.inflate(R.layout.cf, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // no-title dialog style
        setStyle(1, R.style.fp);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The width is 84% of the display width, truncated, so 1080 px gives 907 px; the
                // height is kept at the window's current attribute value.
                window.setLayout(
                        (int) (getResources().getDisplayMetrics().widthPixels * 0.84),
                        window.getAttributes().height
                );
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView rv = view.findViewById(R.id.y0);
        TextView tvOk = view.findViewById(R.id.a86);
        TextView tvCancel = view.findViewById(R.id.a85);

        Context ctx = null;
        Context host = getContext();
        if (host != null) {
            ctx = host;
        }

        // Without a context, the list is left with no layout manager and no adapter, but both
        // buttons are still wired.
        if (ctx != null) {
            rv.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false));

            // The spacing is 8 dp converted to pixels and passed as the middle argument of the
            // decoration.
            rv.addItemDecoration(new SpacingItemDecoration(0, AndroidUtils.dipToPx(ctx, 8), 0));

            // Icons and descriptions are paired by index, so the string array needs at least as
            // many entries as the typed array, or desc[i] throws.
            final TypedArray items = ctx.getResources().obtainTypedArray(R.array.g);
            final String[] desc = ctx.getResources().getStringArray(R.array.h);

            final int n = items.length();
            final List<FeatureItem> data = new ArrayList<>(n);

            for (int i = 0; i < n; i++) {
                data.add(new FeatureItem(items.getResourceId(i, 0), desc[i]));
            }
            // The TypedArray is recycled once every resource id has been read, and it is not
            // touched after that.
            items.recycle();

            FeatureAdapter adapter = new FeatureAdapter(data);
            rv.setAdapter(adapter);
        }

        // Confirm opens the upgrade screen only when a context is available, and calls dismissAllowingStateLoss() either
        // way.
        tvOk.setOnClickListener((clicked) -> {
            Analytics.getInstance().sendEvent("pro_upgrade_dialog_confirm", null);

            Context c = null;
            Context host_ = getContext();
            if (host_ != null) {
                c = host_;
            }
            if (c != null) {
                ProLicenseUpgradeActivity.start(c);
            }
            dismissAllowingStateLoss();
        });

        // Cancel only logs the close event and dismisses, without opening any screen.
        tvCancel.setOnClickListener((clicked) -> {
            Analytics.getInstance().sendEvent("pro_upgrade_dialog_close", null);
            dismissAllowingStateLoss();
        });
    }
}
