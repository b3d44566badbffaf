/*
 * Hosts a single GalleryFragment2 for one tag. start puts the tag id and cover URL in the intent;
 * onCreate reads them, tolerating a null intent, and galleryFragment fills in defaults and passes
 * both through the fragment's arguments before the fragment replaces the container's content.
 * Every onStart posts a fresh StatsHolder to the default EventBus.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import app.ui.mvp.presenter.BasePresenter;
import app.ads.ui.RewardedColorFillActivity;
import app.data.StatsHolder;
import app.daily.ui.GalleryFragment2;

import org.greenrobot.eventbus.EventBus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class GalleryActivity extends RewardedColorFillActivity<BasePresenter> {

    public static void start(Context context, String tagId, String tagCoverUrl) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_cover_url", tagCoverUrl);
        context.startActivity(intent);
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
        setContentView(R.layout.al);

        Intent intent = getIntent();
        String tagId = null;
        String tagCoverUrl = null;
        if (intent != null) {
            tagId = intent.getStringExtra("tag_id");
            tagCoverUrl = intent.getStringExtra("tag_cover_url");
        }

        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        Fragment f = galleryFragment(tagId, tagCoverUrl);
        // replace removes any fragment already in the container, so after the commit it holds just
        // this gallery fragment.
        fragmentTransaction.replace(R.id.he, f, null);
        fragmentTransaction.commit();
    }

    private Fragment galleryFragment(String tagId, String tagCoverUrl) {
        // TextUtils.isEmpty covers both null and an empty string, so a missing tag_id becomes
        // "featured".
        if (TextUtils.isEmpty(tagId)) {
            tagId = "featured";
        }
        // A null cover URL is turned into an empty string, so the fragment always receives a
        // non-null value.
        if (tagCoverUrl == null) {
            tagCoverUrl = "";
        }

        Fragment fragment = new GalleryFragment2();
        Bundle args = new Bundle();
        args.putString("tag_id", tagId);
        args.putString("tag_cover_url", tagCoverUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new holder is posted on each start, including each time the user returns to this
        // screen.
        StatsHolder holder = new StatsHolder();
        EventBus.getDefault().post(holder);
    }
}
