/*
 * Routes taps in the colour-fill gallery list. An item tap logs analytics and hands the art, the
 * activity and a tag label to the owning fragment. A header tap opens the bonus link from remote
 * config.
 */
package app.daily.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rennonix.paintist.main.model.ColorFillInfo;

import app.ads.ui.RewardedColorFillActivity;
import app.config2.RemoteConfigInitializer;
import app.core2.analytics.Analytics;
import app.ui.adapter.ColorListAdapter;

public class ItemClickListener implements ColorListAdapter.ClickListener {
    private final TagContentFragment owner;

    public ItemClickListener(TagContentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(ColorListAdapter adapter, int index, ColorFillInfo item) {
        if (item == null) {
            TagContentFragment.LOG.warn("onItemClick ===> colorFillInfo == null");
            return;
        }
        Analytics.getInstance().logEvent("click_gallery_item", Analytics.AnalyticsParams.of(item.getId()));
        Activity activity = owner.getActivity();
        if (activity == null) {
            return;
        }
        String tagName;
        // Maps the fragment's current tag to a report label: "featured" gives tag_featured, "new"
        // gives tag_new, and any other name, including null, gives tag_normal.
        if ("featured".equals(TagContentFragment.getTagName(owner)))
            tagName = "tag_featured";
        else if ("new".equals(TagContentFragment.getTagName(owner)))
            tagName = "tag_new";
        else tagName = "tag_normal";
        // The cast requires the hosting activity to be a RewardedColorFillActivity; any other host
        // throws ClassCastException here.
        owner.reportArtClick((RewardedColorFillActivity) activity, item, tagName);
    }

    @Override
    public void onHeaderClick(ColorListAdapter adapter) {
        Analytics.getInstance().logEvent("click_bonus_join", null);
        Activity activity = owner.getActivity();
        if (activity == null) {
            return;
        }
        String url = RemoteConfigInitializer.getInstance().getString("app_BonusUrl", "fb://page/123456789012345");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The link opens only when some installed app resolves the intent; otherwise the tap does
        // nothing beyond logging the event.
        if (intent.resolveActivity(owner.getActivity().getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
