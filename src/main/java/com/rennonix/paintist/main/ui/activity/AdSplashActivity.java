/*
 * Supplies the splash layout for the app-open ad splash screen and, after the base onCreate has
 * run, makes one view in it invisible.
 */
package com.rennonix.paintist.main.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.welvelix.common.ad.AppOpenAdSplashActivity;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class AdSplashActivity extends AppOpenAdSplashActivity {

    @Override
    public View createSplashView() {
        return View.inflate(this, R.layout.ap, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.a6_).setVisibility(View.INVISIBLE);
    }
}
