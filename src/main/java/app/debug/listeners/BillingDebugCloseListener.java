/*
 * Closes the billing debug screen when its close view is clicked, by finishing the activity it was
 * built with.
 */
package app.debug.listeners;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.developer.BillingDebugActivity;

public class BillingDebugCloseListener implements View.OnClickListener {
  public final BillingDebugActivity activity;

  public BillingDebugCloseListener(BillingDebugActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
