/*
 * Shows one explore group as a header plus a two-column grid of color-fill items. start copies the
 * group's id, title, subtitle, cover URL and parcelable item list into the intent, and onCreate
 * reads them back, fills the header, loads the cover with a placeholder and wraps each item for
 * ColorListAdapter. Clicks go to an ExploreItemClickListener that holds this activity, and the
 * static accessors let code with an activity reference read the adapter and read or write
 * selectedItem. onStart runs an ExploreLoadTask only once selectedItem is set, and onDestroy
 * cancels the pending fill check on the shared ItemClickController.
 */
package com.rennonix.paintist.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.ExploreGroup;
import com.welvelix.common.ui.view.ThinkRecyclerView;

import app.core2.Logger;
import app.ads.ui.RewardedColorFillActivity;
import app.core.RemoteConfig;
import app.core.helper.AppUtils;
import app.challenge.net.ItemClickController;
import app.ui.adapter.ColorListAdapter;
import app.ui.listener.ExploreDetailsCloseListener;
import app.ui.listener.ExploreItemClickListener;
import app.ui.listener.ExploreLoadTask;

import java.util.ArrayList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ExploreDetailsActivity extends RewardedColorFillActivity {

    static {
        Logger.create(ExploreDetailsActivity.class);
    }

    public String mGroupTitle;
    public String mGroupSubtitle;
    public String mCoverImageUrl;
    /**
     * Null when the intent carries no item list; onCreate then leaves the grid empty.
     */
    public ArrayList<ColorFillInfo> mColorFillInfos;
    public ColorListAdapter adapter;
    /**
     * Stays null until setSelectedItem is called, which keeps onStart from running the load task
     * on the first launch.
     */
    public ColorFillInfo selectedItem;

    public static ColorFillInfo getSelectedItem(ExploreDetailsActivity activity) {
        return activity.selectedItem;
    }

    public static ColorListAdapter getColorListAdapter(ExploreDetailsActivity activity) {
        return activity.adapter;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static ColorFillInfo setSelectedItem(ExploreDetailsActivity activity, ColorFillInfo selectedItem) {
        activity.selectedItem = selectedItem;
        return selectedItem;
    }

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void start(Activity activity, ExploreGroup exploreGroup) {
        Intent intent = new Intent(activity, ExploreDetailsActivity.class);
        intent.putExtra("group_id", exploreGroup.getGroupId());
        intent.putExtra("group_title", exploreGroup.getGroupTitle());
        intent.putExtra("group_subtitle", exploreGroup.getGroupSubtitle());
        intent.putExtra("group_cover_image_url",
                exploreGroup.getGroupCoverImageUrl());
        intent.putParcelableArrayListExtra("color_fill_items",
                exploreGroup.getColorFillInfoList());
        activity.startActivity(intent);
    }

    @Override
    public String getAdUnitId() {
        return "R_UnlockVipReward";
    }

    @Override
    public void onRewardAdLoaded() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);
        Intent intent = getIntent();
        intent.getIntExtra("group_id", -1);
        mGroupTitle = intent.getStringExtra("group_title");
        mGroupSubtitle = intent.getStringExtra("group_subtitle");
        mCoverImageUrl = intent.getStringExtra("group_cover_image_url");
        // Returns null if the extra is absent, hence the null check before the rows are built.
        mColorFillInfos = intent.getParcelableArrayListExtra("color_fill_items");
        View loading = findViewById(R.id.wn);
        // A remote config flag swaps the loading view's background drawable; otherwise the
        // layout's own background stays.
        if (RemoteConfig.isShouldShowChristmasLoadingStyle()) {
            loading.setBackgroundResource(R.drawable.yw);
        }
        ImageView closeView = findViewById(R.id.od);
        closeView.setOnClickListener(new ExploreDetailsCloseListener(this));
        ImageView coverImage = findViewById(R.id.a42);
        AppUtils.getForActivity(this)
                .load(mCoverImageUrl)
                .placeholder(R.drawable.fl)
                .into(coverImage);
        TextView titleText = findViewById(R.id.m6);
        titleText.setText(mGroupTitle);
        TextView descText = findViewById(R.id.m5);
        descText.setText(mGroupSubtitle);
        // 初始化ColorFillItem相关的items
        ThinkRecyclerView recyclerView = findViewById(R.id.a32);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager =
                new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created empty; the click listener is set before setItems supplies the
        // rows.
        adapter = new ColorListAdapter(this, null);
        adapter.listener = new ExploreItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Each ColorFillInfo becomes one ColorFillItem in the same order, so five infos give five
        // cells, three rows deep in the two-column grid.
        List<ColorListAdapter.ListItem> items = new ArrayList<>();
        if (mColorFillInfos != null) {
            for (int i = 0, size = mColorFillInfos.size(); i < size; i++) {
                ColorFillInfo colorFillInfo = mColorFillInfos.get(i);
                items.add(new ColorListAdapter.ColorFillItem(colorFillInfo));
            }
        }
        adapter.setItems(items, "explore");
    }

    @Override
    public void onDestroy() {
        // The fill check is cancelled before the base class runs its own teardown.
        ItemClickController.getInstance().cancelFillCheck();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs when the user comes back to this screen, and the task is started only
        // after an item has been selected.
        if (this.selectedItem != null) {
            new ExploreLoadTask(this).execute();
        }
    }
}
