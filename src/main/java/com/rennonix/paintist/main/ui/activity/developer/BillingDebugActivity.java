/*
 * Offers a developer screen with two list rows, "Reset billing" and "Query billing", both routed
 * through one BillingDebugOptionListener. The listener reaches the work through the static
 * requestResetLicense and requestCheckLicense forwarders. checkLicense zeroes the stored check
 * time and asks the LicenseCheckHelper to query the license, so that helper must already be set up
 * by onCreate. resetLicense clears the stored "LicenseInfo" entry and zeroes the check time
 * without querying, and each action confirms with a short toast.
 */
package com.rennonix.paintist.main.ui.activity.developer;

import android.os.Bundle;
import android.widget.Toast;

import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.view.TitleBar;

import app.core2.Logger;
import app.framework.common.ui.list.ListItem;
import app.framework.common.ui.list.ItemListAdapter;
import app.framework.common.ui.list.ItemListView;
import app.framework.common.ui.list.ItemListTextView;
import app.billing.ProStatus;
import app.license.ui.LicenseCheckHelper;
import app.ui.base.mvp.BaseMvpActivity;
import app.debug.listeners.BillingDebugCloseListener;
import app.debug.listeners.BillingDebugOptionListener;

import java.util.LinkedList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class BillingDebugActivity extends BaseMvpActivity {
    /**
     * Created and set up in onCreate; checkLicense uses it, so it must not run before onCreate.
     */
    public LicenseCheckHelper billingHelper;
    public ItemListView.OnItemClickListener itemClickListener = new BillingDebugOptionListener(this);

    static {
        // The created logger is not kept
        Logger.forTag(Logger.buildTag(""));
    }

    public static void requestResetLicense(BillingDebugActivity activity) {
        activity.resetLicense();
    }

    public static void requestCheckLicense(BillingDebugActivity activity) {
        activity.checkLicense();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aa);
        TitleBar titleBar = (TitleBar) findViewById(com.mopub.mobileads.base.R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, "Billing Debug Info");
        configure.setBackListener(new BillingDebugCloseListener(this));
        configure.apply();
        List<ListItem> linkedList = new LinkedList<>();
        // Each row gets its own id, 1 or 2, while both share the same click listener.
        ItemListView item = new ItemListTextView(this, 1, "Reset billing");
        item.setThinkItemClickListener(this.itemClickListener);
        linkedList.add(item);
        item = new ItemListTextView(this, 2, "Query billing");
        item.setThinkItemClickListener(this.itemClickListener);
        linkedList.add(item);
        ((ThinkList) findViewById(R.id.a2s)).setAdapter(new ItemListAdapter(linkedList));
        this.billingHelper = new LicenseCheckHelper(this);
        this.billingHelper.setup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void checkLicense() {
        ProStatus.getInstance(this).setLicenseCheckTime(0L);
        this.billingHelper.queryLicense();
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, "Start check license", 0).show();
    }

    public final void resetLicense() {
        ProStatus proStatus = ProStatus.getInstance(this);
        // Writing null under "LicenseInfo" through the status's own config and context clears the
        // saved license record.
        proStatus.config.putString(proStatus.context, "LicenseInfo", null);
        ProStatus.getInstance(this).setLicenseCheckTime(0L);
        Toast.makeText(this, "User License has been reset!", 0).show();
    }
}
