/*
 * Upgrade screen for the pro license: it shows feature rows with icons, a three-column grid of
 * price options and an upgrade button, and passes purchases to the bound presenter. The grid
 * starts with three placeholder items. showProducts fills them by index, shows the grid and sets
 * the claim and button texts. The upgrade button passes the selected item's PriceInfo to the
 * presenter's showProduct, while the close icon and the restore text both finish the activity.
 * showProLayout hides the purchase views and shows the pro view; it runs at creation for users who
 * already have pro, on showLoading, and after an upgrade. A RewardReceiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welvelix.common.ui.view.FlashButton;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import app.billing.ProStatus;
import app.billing.PurchaseConstants;
import app.lib.license.billing.model.BillingPeriod;
import app.lib.license.billing.model.PriceInfo;
import app.challenge.net.RewardReceiver;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.license.StringResources;
import app.license.adapter.ProductAdapter;
import app.license.ui.upgrade.view.LicenseUpgradeActivity;
import app.ui.adapter.IconTextAdapter;
import app.ui.adapter.PriceAdapter;
import app.ui.adapter.SpacingItemDecoration;
import app.ui.listener.ProLicenseUpgradeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@PresenterBinding(LicenseUpgradePresenter.class)
public class ProLicenseUpgradeActivity extends LicenseUpgradeActivity implements View.OnClickListener {
    public FlashButton upgradeButton;
    public AppCompatTextView subtitleText;
    public RecyclerView productGrid;
    public View proView;
    public RewardReceiver presenter;
    public boolean needsRefresh;
    public View loadingView2;
    public View bannerView;
    public View footerView;
    public AppCompatTextView descriptionText;
    public static final Logger logger = Logger.create("ProLicenseUpgradeActivity");


    /**
     * Static accessors for view fields; each returns null until onCreate assigns the field.
     */
    public static RecyclerView getPriceListView(ProLicenseUpgradeActivity activity) {
        return activity.productGrid;
    }

    public static FlashButton getTrialTextView(ProLicenseUpgradeActivity activity) {
        return activity.upgradeButton;
    }

    public static AppCompatTextView getPriceSummaryView(ProLicenseUpgradeActivity activity) {
        return activity.subtitleText;
    }

    /**
     * Returns no product id; showProLicenseUpgraded appends this value to its analytics event
     * name.
     */
    @Override
    public String getProductId() {
        return null;
    }

    /**
     * Each view is null-checked because the fields are set only in onCreate; null views are
     * skipped, and the pro view is the only one made visible.
     */
    public final void showProLayout() {
        if (this.loadingView2 != null) {
            this.loadingView2.setVisibility(View.GONE);
        }
        if (this.productGrid != null) {
            this.productGrid.setVisibility(View.GONE);
        }
        if (this.bannerView != null) {
            this.bannerView.setVisibility(View.GONE);

        }
        if (this.footerView != null) {
            this.footerView.setVisibility(View.GONE);
        }

        if (this.descriptionText != null) {
            this.descriptionText.setVisibility(View.GONE);
        }

        if (this.proView != null) {
            this.proView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the inherited loading state: it hides the base loadingView and recyclerView, shows
     * licenseStatusView, then switches to the pro layout.
     */
    @Override
    public void showLoading() {
        loadingView.setVisibility(View.GONE);
        licenseStatusView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        showProLayout();
    }

    @Override
    public void showProLicenseUpgraded() {
        LOG.info("==> showProLicenseUpgraded");
        Toast.makeText(getApplicationContext(), getString(StringResources.dialog_message_license_upgraded),
                Toast.LENGTH_SHORT).show();

        // Clear products
        adapter.setProducts(null, 0);
        adapter.notifyDataSetChanged();

        licenseStatusView.setVisibility(View.VISIBLE);


        // Log upgrade succeeded event
        Analytics analytics = Analytics.getInstance();
        // Because getProductId returns null, Java string concatenation makes the event name the
        // success prefix followed by the text null.
        analytics.logEvent(PurchaseConstants.successPrefix + getProductId(), null);

        showProLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // The fullscreen flag is added before super.onCreate and setContentView, so the window is
        // configured before any content is attached.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b0);
        RecyclerView self = findViewById(R.id.y5);
        ImageView closeButton = (AppCompatImageView) findViewById(R.id.pv);
        ImageView menuButton = (AppCompatImageView) findViewById(R.id.pu);

        productGrid = (RecyclerView) findViewById(R.id.y4);
        loadingView2 = findViewById(R.id.sb);
        subtitleText = (AppCompatTextView) findViewById(R.id.a9t);
        // The subtitle starts with "--" filled into its format string.
        subtitleText.setText(getString(R.string.iw, "--"));
        upgradeButton = (FlashButton) findViewById(R.id.dm);
        bannerView = (View) findViewById(R.id.x_);
        footerView = (View) findViewById(R.id.ab9);
        descriptionText = (AppCompatTextView) findViewById(R.id.a9u);
        proView = (View) findViewById(R.id.sc);
        TextView restoreView = (AppCompatTextView) findViewById(R.id.a9v);
        // Registered here and unregistered in onDestroy, where a null check covers a destroy that
        // happens before this assignment.
        presenter = new RewardReceiver(this);
        presenter.register();
        String[] stringArray = getResources().getStringArray(R.array.e);
        TypedArray iconsArray = getResources().obtainTypedArray(R.array.d);
        List<IconTextAdapter.IconTextItem> featureItems = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            // Each row pairs a string with the icon resource at the same index, and 0 is used when
            // that entry has no resource id.
            IconTextAdapter.IconTextItem item = new IconTextAdapter.IconTextItem(iconsArray.getResourceId(i, 0), stringArray[i]);
            featureItems.add(item);
        }

        // The typed array is recycled only after the loop, because it cannot be read once it has
        // been recycled.
        iconsArray.recycle();

        IconTextAdapter self_adapter = new IconTextAdapter(this, featureItems);
        self.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // 16dp of spacing is converted to pixels and truncated by the int cast, then passed as the
        // middle argument; a density of 2.0 gives 32 px, and 1.5 gives 24.
        self.addItemDecoration(new SpacingItemDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()), 0));

        self.setAdapter(self_adapter);

        productGrid.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView.ItemAnimator itemAnimator = productGrid.getItemAnimator();
        // Change animations are turned off, so notifyDataSetChanged redraws grid items in place
        // without the default change cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Three placeholder items for positions 0 to 2; showProducts fills their priceInfo only
        // when it receives exactly three products.
        List<PriceAdapter.PriceItem> items = new ArrayList<>();
        items.add(new PriceAdapter.PriceItem(0));
        items.add(new PriceAdapter.PriceItem(1));
        items.add(new PriceAdapter.PriceItem(2));


        productGrid.setAdapter(new PriceAdapter(this, items, new ProLicenseUpgradeListener(this)));


        closeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
        restoreView.setOnClickListener(this);

        ProStatus proStatus = ProStatus.getInstance(this);
        // Users who already have pro go straight to the pro layout.
        if (proStatus.isPro()) {
            logger.debug("ProLicenseUpgradeActivity pro");

            showProLayout();

        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // showContent sets needsRefresh. On the next restart the presenter's progress is hidden
        // once and the flag is cleared, so later restarts do nothing until showContent runs again.
        if (needsRefresh) {
            getPresenter().setProgressVisible(false);
            needsRefresh = false;
        }
    }

    @Override
    public void showContent() {
        needsRefresh = true;
    }

    @Override
    public void showProducts(List<PriceInfo> products, int selectedPosition) {
        // Hide loading view
        loadingView.setVisibility(View.GONE);

        adapter.setProducts(products, selectedPosition);
        adapter.notifyDataSetChanged();
        ProductAdapter productAdapter = this.adapter;
        PriceInfo selectedProduct;
        if (productAdapter.hasSelectedPosition()) {
            // hasSelectedPosition guards this lookup, so selectedPosition is only read when a product is
            // selected.
            selectedProduct = productAdapter.products.get(productAdapter.selectedPosition);
        } else {
            selectedProduct = null;
        }
        // The claim view is always made visible, but its text is rewritten only when the selected
        // product has a free trial; otherwise the view keeps its current text.
        claimTextView.setVisibility(View.VISIBLE);
        if (selectedProduct != null && selectedProduct.hasFreeTrial) {
            PriceInfo.PriceDetails priceDetails = selectedProduct.getPriceDetails();
            Currency priceCurrency = Currency.getInstance(priceDetails.currencyCode);
            BillingPeriod billingPeriod = selectedProduct.billingPeriod;
            DecimalFormat fromat = new DecimalFormat("0.00");
            // Currency's string form is its ISO code and the amount always has two decimals, so a
            // price of 4.5 in US dollars becomes USD4.50.
            String priceText = priceCurrency + fromat.format(priceDetails.price);
            if (billingPeriod != null) {
                // The cases follow the unit's ordinal: 0 day, 1 week, 2 month, 3 year, and 4
                // lifetime, which drops the price from the text; any other ordinal leaves the bare
                // price.
                switch (billingPeriod.unit.ordinal()) {
                    case 0:
                        priceText = getString(StringResources.price_each_day, priceText);
                        break;
                    case 1:
                        priceText = getString(StringResources.price_each_week, priceText);
                        break;
                    case 2:
                        priceText = getString(StringResources.price_each_month, priceText);
                        break;
                    case 3:
                        priceText = getString(StringResources.price_each_year, priceText);
                        break;
                    case 4:
                        priceText = getString(StringResources.lifetime);
                        break;

                }
            }
            claimTextView.setText(getString(StringResources.text_claim_subscription_with_price, priceText));
        }

        if (productGrid == null) {
            return;
        }

        RecyclerView.Adapter adapterProduct = productGrid.getAdapter();
        if (adapterProduct instanceof PriceAdapter) {
            List<PriceAdapter.PriceItem> items = ((PriceAdapter) adapterProduct).items;
            if (items == null) {
                items = new ArrayList<>();
            }
            // A count mismatch returns before the grid is shown, so the grid stays hidden; with
            // three placeholders, exactly three products are needed.
            if (items.size() != products.size()) {
                return;
            }
            // Prices are copied into the placeholders by index, so products must already be in the
            // grid's display order.
            for (int i = 0, size = items.size(); i < size; ++i) {
                items.get(i).priceInfo = products.get(i);
            }
            adapterProduct.notifyDataSetChanged();
            ((PriceAdapter) adapterProduct).selectPosition(selectedPosition);

            if (loadingView2 != null) {
                loadingView2.setVisibility(View.GONE);
            }
            productGrid.setVisibility(View.VISIBLE);

            // selectedPosition must be a valid index into products here, or get throws; a null
            // entry leaves the button text unchanged.
            PriceInfo product = products.get(selectedPosition);
            if (product != null) {
                upgradeButton.setText(getString(R.string.j0, product.trialDays));
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.pv:
            // The close icon and the restore text both just finish the activity.
            case R.id.a9v:
                finish();
                break;
            case R.id.pu:
                PopupMenu popupMenu = new PopupMenu(this, v);
                popupMenu.getMenuInflater().inflate(R.menu.b, popupMenu.getMenu());
                popupMenu.show();
                // Choosing the menu item with the matching id asks the presenter to show progress;
                // every menu click is reported as handled.
                popupMenu.setOnMenuItemClickListener(item -> {
                    int itemId = item.getItemId();
                    if (itemId == R.id.vn) {
                        getPresenter().setProgressVisible(true);
                    }

                    return true;
                });
                break;
            case R.id.dm:
                if (productGrid != null) {
                    RecyclerView.Adapter adapterProduct = productGrid.getAdapter();
                    if (adapterProduct instanceof PriceAdapter) {
                        PriceAdapter.PriceItem selectedItem = ((PriceAdapter) adapterProduct).getSelectedItem();
                        // Nothing happens when no item is selected. A selected placeholder whose
                        // price has not been filled in shows a toast instead of going to the
                        // presenter.
                        if (selectedItem != null) {
                            PriceInfo priceInfo = selectedItem.priceInfo;
                            if (priceInfo == null) {
                                AppUtils.showToast(this, getString(R.string.wk));
                            } else {
                                getPresenter().showProduct(priceInfo);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Launches this screen with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProLicenseUpgradeActivity.class);
        context.startActivity(intent);
    }
}
