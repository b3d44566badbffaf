/*
 * The positive-button handler of the developer password dialog. It encodes the entered text with
 * AboutActivity.encodeDigest and compares the result to a fixed string. A match records the door
 * as opened, starts DeveloperActivity, and closes both the dialog and the About screen. Any other
 * input, including empty input, leaves the dialog open.
 */
package app.ui.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rennonix.paintist.main.ui.activity.AboutActivity;
import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.core.MainPrefs;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 开发者入口密码校验：正确时打开开发者页面，否则输入框抖动。
 */
public class DeveloperDoorClickListener implements View.OnClickListener {

    public final AboutDialogShowListener owner;

    public DeveloperDoorClickListener(AboutDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String passwordText = owner.passwordField.getText().toString();
        // Empty input is rejected before encoding, so encodeDigest is never called with an empty
        // string.
        if (!TextUtils.isEmpty(passwordText) && AboutActivity.encodeDigest(passwordText)
                .equals("D2145DBF69B4138D5909B1339BE6DEB3CB984DD881E5730A9597D6668436216208411595")) {
            // The "developer_door_opened" flag is written before leaving, so it is stored even
            // though the About activity finishes right after.
            MainPrefs.prefs.putBoolean(owner.aboutActivity.getActivity(), "developer_door_opened", true);
            Intent i = new Intent(owner.aboutActivity.getActivity(), DeveloperActivity.class);
            owner.aboutActivity.startActivity(i, null);
            owner.dialog.dismiss();
            // The dialog is dismissed first, so it is closed before the activity it belongs to
            // finishes.
            owner.aboutActivity.getActivity().finish();
        } else {
            Animation shake = AnimationUtils.loadAnimation(owner.aboutActivity.getActivity(), R.anim.ap);
            owner.passwordField.startAnimation(shake);
        }
    }
}
