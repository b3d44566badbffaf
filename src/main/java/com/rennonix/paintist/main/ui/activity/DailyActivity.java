/*
 * Opens a rewarded-ad coloring screen with its own layout, and posts a StatsHolder event each time
 * it starts.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ads.ui.RewardedColorFillActivity;
import app.data.StatsHolder;
import app.ui.mvp.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class DailyActivity extends RewardedColorFillActivity<BasePresenter> {

    public static void start(Context context) {
        Intent intent = new Intent(context, DailyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fixed ad unit id that the rewarded parent class asks for.
     */
    @Override
    public String getAdUnitId() {
        return "R_UnlockVipReward";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted on every start, so any subscriber such as ChallengeDetailActivity reloads its
        // data.
        EventBus.getDefault().post(new StatsHolder());
    }

    /**
     * Left empty without calling super, so a loaded reward ad triggers no action here.
     */
    @Override
    public void onRewardAdLoaded() {

    }
}
