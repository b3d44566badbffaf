/*
 * Finishes the developer activity it was built with when its view is clicked, closing the
 * developer screen.
 */
package app.debug.listeners;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

public class DeveloperCloseListener implements View.OnClickListener {
  public final DeveloperActivity activity;

  public DeveloperCloseListener(DeveloperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
