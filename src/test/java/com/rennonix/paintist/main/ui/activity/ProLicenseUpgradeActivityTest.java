/*
 * Tests the pro upgrade screen against the stubbed Play billing client. setUp makes a fresh RSA
 * key pair and installs a BillingMarkerImpl holding its public half as the licence key. Each test
 * opens the screen and idles the main looper so the stub's posted answers arrive, then inspects
 * the product grid or clicks the buy view. PaidCheckout decides whether a purchase flow pays.
 * tearDown resets it, sets the licence back to free and clears the installed instance, so no test
 * inherits another's purchase.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.android.billingclient.api.PaidCheckout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import app.ads.util.AndroidUtils;
import app.billing.ProStatus;
import app.purchase.core.client.BillingMarkerImpl;
import app.ui.adapter.PriceAdapter;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The pro upgrade: the screen lists the pro products with prices, and only a paid purchase makes the user pro. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProLicenseUpgradeActivityTest {
    /**
     * Made per test. paidPurchaseMakesTheUserPro hands its private half to PaidCheckout, matching
     * the public half installed as the licence key.
     */
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        // The app's licence key, whose private half Play would sign with.
        AndroidUtils.sdkInstance = new BillingMarkerImpl(RuntimeEnvironment.getApplication(),
                Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
    }

    @After
    public void tearDown() {
        PaidCheckout.reset();
        ProStatus.getInstance(RuntimeEnvironment.getApplication()).setLicenseType(ProStatus.LICENSE_FREE);
        AndroidUtils.sdkInstance = null;
    }

    private ProLicenseUpgradeActivity openScreen() {
        ProLicenseUpgradeActivity activity = Robolectric.buildActivity(ProLicenseUpgradeActivity.class).setup().get();
        // The stub posts its setup and price answers to the main looper, so the grid fills only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void buySelectedProduct(ProLicenseUpgradeActivity activity) {
        // The view dm starts the purchase of the selected product, and the idle delivers the
        // stub's purchase result.
        activity.findViewById(R.id.dm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void upgradeScreenListsTheProductsWithTheirPrices() {
        ProLicenseUpgradeActivity activity = openScreen();

        PriceAdapter adapter = (PriceAdapter) activity.productGrid.getAdapter();
        assertEquals(View.VISIBLE, activity.productGrid.getVisibility());
        // Three products, each priced by the stub in USD with a positive amount. The second one is
        // selected on opening.
        assertEquals(3, adapter.items.size());
        for (PriceAdapter.PriceItem item : adapter.items) {
            assertEquals("USD", item.priceInfo.getPriceDetails().currencyCode);
            assertTrue(item.priceInfo.getPriceDetails().price > 0);
        }
        assertEquals(adapter.items.get(1), adapter.getSelectedItem());
    }

    @Test
    public void purchaseLeftUnpaidKeepsTheUserFree() {
        ProLicenseUpgradeActivity activity = openScreen();

        buySelectedProduct(activity);

        // The purchase flow was started (showContent) and ended unpaid.
        assertTrue(activity.needsRefresh);
        // Without payWith the stub's checkout stays unset, so the flow ends as USER_CANCELED. The
        // licence stays free and proView stays gone.
        assertFalse(ProStatus.getInstance(activity).isPro());
        assertEquals(View.GONE, activity.proView.getVisibility());
    }

    @Test
    public void paidPurchaseMakesTheUserPro() {
        // Set before the flow is launched, because the stub reads its checkout at launch time.
        PaidCheckout.payWith(keys.getPrivate());
        ProLicenseUpgradeActivity activity = openScreen();

        buySelectedProduct(activity);

        // Here the stub records the purchase as owned and answers OK with it, which is what lets
        // the app turn pro and show proView.
        assertTrue(ProStatus.getInstance(activity).isPro());
        assertEquals(View.VISIBLE, activity.proView.getVisibility());
    }
}
