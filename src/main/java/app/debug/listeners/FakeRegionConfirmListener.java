/*
 * Reads the region typed into the fake region dialog, rejects blank input with a shake, and
 * otherwise stores it under fake_region, redraws the debug list and closes the dialog.
 */
package app.debug.listeners;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.core.MainPrefs;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class FakeRegionConfirmListener implements View.OnClickListener {
  public final DeveloperActivity.FakeRegionDialog dialog;

  public FakeRegionConfirmListener(DeveloperActivity.FakeRegionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // getActivity is cast to DeveloperActivity, so the dialog must be hosted by that activity.
    DeveloperActivity activity = (DeveloperActivity) dialog.getActivity();
    String textStr = DeveloperActivity.FakeRegionDialog.getEditText(dialog).getText().toString();
    if (TextUtils.isEmpty(textStr.trim())) {
      Animation shake = AnimationUtils.loadAnimation(activity, R.anim.ap);
      DeveloperActivity.FakeRegionDialog.getEditText(dialog).startAnimation(shake);
      return;
    }
    // The text is trimmed, then upper-cased with the default locale, so " us " is stored as "US".
    textStr = textStr.trim().toUpperCase();
    MainPrefs.config.setValue(activity, "fake_region", textStr);
    DeveloperActivity.refreshDebugList(activity);
    dialog.dismiss();
  }
}
