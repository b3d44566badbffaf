/*
 * Opens the store, records the tip and paint bucket counts, then clicks buy view s6 of the item at
 * position 2. The stubbed billing ends the flow as cancelled, so the test checks that the counts,
 * the novice pack flag and the item are all unchanged.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.core.UserProfilePrefs;
import app.ui.adapter.StoreAdapter;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The store: buying the novice pack goes to Play billing, which answers unpaid, so nothing is granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreActivityTest {

    @Test
    public void unpaidPackPurchaseGrantsNothing() {
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Lets the stub's posted price answers reach the list before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        UserAssetsManager assets = UserAssetsManager.UserAssetsManagerHolder.INSTANCE;
        int tips = assets.getPropsCount(activity, "tip");
        int buckets = assets.getPropsCount(activity, "paint_bucket");

        RecyclerView grid = activity.storeRecyclerView;
        StoreAdapter adapter = (StoreAdapter) grid.getAdapter();
        // The cast fails if position 2 is no longer a pack, and a null priceInfo would mean prices
        // never arrived.
        StoreAdapter.PackItem pack = (StoreAdapter.PackItem) adapter.items.get(2);
        assertNotNull(pack.priceInfo);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.s6).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(tips, assets.getPropsCount(activity, "tip"));
        assertEquals(buckets, assets.getPropsCount(activity, "paint_bucket"));
        assertFalse(UserProfilePrefs.instance.getBoolean(activity, "purchased_novice_gift_pack", false));
        // The same object is still at position 2, so the unpaid attempt neither removed nor
        // replaced the pack.
        assertEquals(pack, adapter.items.get(2));
    }

}
