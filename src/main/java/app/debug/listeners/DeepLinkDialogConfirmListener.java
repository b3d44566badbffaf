/*
 * Checks the deep link source id typed into the dialog, stores it in the main preferences,
 * refreshes the developer info list and closes the dialog.
 */
package app.debug.listeners;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.core.MainPrefs;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class DeepLinkDialogConfirmListener implements View.OnClickListener {
  public final DeveloperActivity.DeepLinkDialog dialog;

  public DeepLinkDialogConfirmListener(DeveloperActivity.DeepLinkDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // getActivity is cast to DeveloperActivity, so the dialog must be hosted by that activity.
    DeveloperActivity activity = (DeveloperActivity) dialog.getActivity();
    String sourceIdStr = DeveloperActivity.DeepLinkDialog.getEditText(dialog).getText().toString();
    // Blank or space-only input plays the shake animation on the field and returns, leaving the
    // dialog open and the stored value unchanged.
    if (TextUtils.isEmpty(sourceIdStr.trim())) {
      Animation shake = AnimationUtils.loadAnimation(activity, R.anim.ap);
      DeveloperActivity.DeepLinkDialog.getEditText(dialog).startAnimation(shake);
      return;
    }
    // Trimming comes after the emptiness check, which already rejects input made only of
    // spaces.
    sourceIdStr = sourceIdStr.trim();
    // Input "  42 " is stored as "42" under deep_link_source_id.
    MainPrefs.config.setValue(activity, "deep_link_source_id", sourceIdStr);
    DeveloperActivity.refreshInfoList(activity);
    dialog.dismiss();
  }
}
