/*
 * Validates the version code typed into the dialog when OK is pressed. Empty or non-integer text
 * shakes the field and leaves the dialog open; a valid integer is saved as
 * fresh_install_version_code, the debug list is refreshed, and only then is the dialog dismissed.
 * Field, fragment and dialog come from the VersionCodeDialogShowListener that created this
 * listener.
 */
package app.debug.listeners;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rennonix.paintist.main.ui.activity.developer.MiscInfoDebugActivity;

import app.core.MainPrefs;

import common.util.LogUtils;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class VersionCodeConfirmListener implements View.OnClickListener {

    public final VersionCodeDialogShowListener owner;

    public VersionCodeConfirmListener(VersionCodeDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final String val = owner.editText.getText().toString();
        if (TextUtils.isEmpty(val)) {
            Animation shake = AnimationUtils.loadAnimation(owner.fragment.getActivity(), R.anim.ap);
            owner.editText.startAnimation(shake);
        } else {
            LogUtils.logDebug("version code: ", val, MiscInfoDebugActivity.LOG);
            try {
                // Text that is not a plain int, such as "12a" or "3000000000" (above
                // Integer.MAX_VALUE), throws and falls into the shake branch below.
                int versionCode = Integer.parseInt(val);
                MainPrefs.config.putInt(owner.fragment.getActivity(), "fresh_install_version_code", versionCode);
                MiscInfoDebugActivity.refreshInfoList((MiscInfoDebugActivity) owner.fragment.getActivity());
                owner.dialog.dismiss();
            } catch (NumberFormatException e) {
                Animation shake = AnimationUtils.loadAnimation(owner.fragment.getActivity(), R.anim.ap);
                owner.editText.startAnimation(shake);
            }
        }
    }
}
