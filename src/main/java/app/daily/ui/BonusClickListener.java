/*
 * Handles a tap on the bonus entry: it logs the click, reads the target address from remote config
 * with a built-in default, and opens it with a view intent.
 */
package app.daily.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.config2.RemoteConfigInitializer;
import app.core2.analytics.Analytics;

public class BonusClickListener implements View.OnClickListener {
    private final TagContentFragment owner;

    public BonusClickListener(TagContentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().logEvent("click_bonus_join", null);
        String url = RemoteConfigInitializer.getInstance().getString("app_BonusUrl", "fb://page/123456789012345");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Nothing starts when the fragment is detached or no installed app can handle the URI, so
        // the tap ends silently after the analytics event.
        if (owner.getActivity() != null && intent.resolveActivity(owner.getActivity().getPackageManager()) != null) {
            owner.getActivity().startActivity(intent);
        }
    }
}
