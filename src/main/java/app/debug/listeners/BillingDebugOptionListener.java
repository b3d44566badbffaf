/*
 * Routes clicks in the billing debug list to the activity's license actions, choosing by the
 * item's id rather than its list position.
 */
package app.debug.listeners;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.developer.BillingDebugActivity;

import app.framework.common.ui.list.ItemListView;

public class BillingDebugOptionListener implements ItemListView.OnItemClickListener {
  public final BillingDebugActivity activity;

  public BillingDebugOptionListener(BillingDebugActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position, int id) {
    // Id 1 resets the license and id 2 checks it; any other id is ignored.
    switch (id) {
      case 1:
        BillingDebugActivity.requestResetLicense(activity);
        break;
      case 2:
        BillingDebugActivity.requestCheckLicense(activity);
        break;
    }
  }
}
