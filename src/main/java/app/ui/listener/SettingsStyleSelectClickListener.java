/*
 * Opens the style selection screen from settings for a result under request code 201. Its result
 * comes back to the settings activity's result handling tagged with that code.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.SettingsActivity;
import com.rennonix.paintist.main.ui.activity.StyleSelectActivity;

import ui.widget.SelectableItemView;

public class SettingsStyleSelectClickListener implements SelectableItemView.SelectionClickListener {
    public final SettingsActivity activity;

    public SettingsStyleSelectClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStyleSelectClick(View view) {
        Intent intent = new Intent(activity, StyleSelectActivity.class);
        activity.startActivityForResult(intent, 201);
    }
}
