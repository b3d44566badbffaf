/*
 * Click handler for the mine screen's settings icon; it starts SettingsActivity from the owning
 * fragment.
 */
package app.daily.ui;

import android.content.Intent;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.SettingsActivity;

public class SettingsClickListener implements View.OnClickListener {

    public final MineFragment owner;

    public SettingsClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), SettingsActivity.class);
        owner.startActivity(intent);
    }
}
