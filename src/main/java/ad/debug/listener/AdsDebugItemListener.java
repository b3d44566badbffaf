/*
 * Handles taps on the ads debug list by row position. One row wipes the stored debug settings and
 * kills the process, and two others open the provider status screen and the test ads screen. Only
 * cellIndex is read, so groupIndex is ignored and a row at any other index does nothing.
 */
package ad.debug.listener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.welvelix.common.ad.debug.AdProviderStatusActivity;
import com.welvelix.common.ad.debug.AdsDebugActivity;
import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import app.framework.common.ads.config.AdDebugSettings;
import app.framework.common.ui.list.ItemListView;

public class AdsDebugItemListener implements ItemListView.OnItemClickListener {

    public final AdsDebugActivity activity;

    public AdsDebugItemListener(AdsDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View cellView, int groupIndex, int cellIndex) {
        switch (cellIndex) {
            case 4:
                SharedPreferences.Editor editor = AdDebugSettings.getEditor(activity);
                if (editor != null) {
                    editor.clear();
                    editor.commit();
                }
                Toast.makeText(activity, "Cleared!", Toast.LENGTH_SHORT).show();
                // The process is killed straight after the clear so the app starts again from
                // default settings. The editor uses commit rather than apply, which writes
                // synchronously, so the cleared values reach storage before the kill.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case 5: {
                Intent intent = new Intent(activity, AdProviderStatusActivity.class);
                activity.startActivity(intent);
                break;
            }
            case 7: {
                Intent intent = new Intent(activity, AdsDebugTestAdsActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
