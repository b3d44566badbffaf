package com.rennonix.paintist.ads.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** Ads developer screen: the MAX mediation debugger row opens AppLovin's mediation debugger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsDeveloperActivityTest {

    @Test
    public void mediationDebuggerRowOpensTheDebugger() {
        AdsDeveloperActivity activity = Robolectric.buildActivity(AdsDeveloperActivity.class).setup().get();
        ViewGroup rows = activity.findViewById(R.id.a2q);
        // The three switches, "Clear Think Ad Show Times Cache", then the debugger row (id 5).
        rows.getChildAt(4).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Mediation Debugger"));
    }
}
