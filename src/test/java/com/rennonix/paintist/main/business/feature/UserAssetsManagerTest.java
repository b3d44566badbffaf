/*
 * Drives the UserAssetsManager singleton against fresh prefs. The gold-coin balance starts at 150,
 * grows by a committed increase and shows in short form. The paint-bucket count drops by a
 * committed reduction, and a reduction asking for more than is held leaves it alone.
 */
package com.rennonix.paintist.main.business.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A new user starts with 150 coins; granted and spent props are counted and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAssetsManagerTest {

    @Test
    public void coinsAndPropsAreCounted() {
        Context context = RuntimeEnvironment.getApplication();
        UserAssetsManager assets = UserAssetsManager.getInstance();
        assertEquals(150, assets.getPropsCount(context, "gold_coin"));

        assertTrue(assets.increasePropsCountWithCommit(context, "gold_coin", 1350));
        assertEquals(1500, assets.getPropsCount(context, "gold_coin"));
        // 150 + 1350 = 1500, which the formatted count shows as 1.5K.
        assertEquals("1.5K", assets.getFormattedPropsCount(context, "gold_coin"));

        int buckets = assets.getPropsCount(context, "paint_bucket");
        assertTrue(assets.reducePropsCountWithCommit(context, "paint_bucket", 1));
        assertEquals(buckets - 1, assets.getPropsCount(context, "paint_bucket"));
        // More than the user holds is refused and leaves the count alone.
        assertFalse(assets.reducePropsCountWithCommit(context, "paint_bucket", buckets));
        // After the earlier spend of one, buckets is one more than is held, so asking for buckets
        // is refused and the count stays at buckets - 1.
        assertEquals(buckets - 1, assets.getPropsCount(context, "paint_bucket"));
    }
}
