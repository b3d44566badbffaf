/*
 * Shows the update dialog for callers whose activity is not a FragmentActivity. It reads the
 * VersionInfo parcel from the launching intent, sets an empty click-handling layout as content and
 * opens the dialog fragment on top of it.
 */
package com.welvelix.common.appupdate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.core.lifecycle.BaseActivity;
import app.core.common.update.UpdateDialogClickListener;
import app.update.ui.UpdateDialogFragment;

import androidx.fragment.app.FragmentManager;

public class UpdateDialogActivity extends BaseActivity {

    public static String versionInfoKey = "version_info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 允许窗口超出屏幕边界
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                             WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOnClickListener(new UpdateDialogClickListener(this));
        setContentView(linearLayout);

        // The key must match the one UpdateController.showUpdateDialog uses for the extra.
        UpdateController.VersionInfo versionInfo = getIntent().getParcelableExtra(versionInfoKey);

        UpdateDialogFragmentInActivity updateDialogFragment = new UpdateDialogFragmentInActivity();
        updateDialogFragment.setArguments(UpdateDialogFragment.createArguments(versionInfo));
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 显示对话框：添加到事务并提交
        updateDialogFragment.show(fragmentManager, "UpdateDialogFragmentInDialogActivity");
    }

    public static class UpdateDialogFragmentInActivity extends UpdateDialogFragment {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Runs notifyDismissing, inherited from UpdateDialogFragment, before the base dismiss
            // handling.
            notifyDismissing();
            super.onDismiss(dialogInterface);
        }
    }
}
