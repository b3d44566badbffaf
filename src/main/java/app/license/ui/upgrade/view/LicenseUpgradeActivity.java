/*
 * A screen that lists the pro products with their Play prices, hands each user action to its
 * presenter and takes the presenter's results through the view methods here. onContentChanged
 * finds the views and attaches the product adapter once a layout is set. onPostCreate then asks
 * the presenter for the pro products, with the recommended one selected. A tapped product goes to
 * the presenter's showProduct. Success hides the list behind the licence status view, and errors
 * show a toast or a dialog.
 */
package app.license.ui.upgrade.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import app.core2.Logger;
import app.lib.license.billing.model.PriceInfo;
import app.license.adapter.IabInfoAdapter;
import app.license.adapter.ProductAdapter;
import app.license.dialog.BillingUnavailableDialog;
import app.license.dialog.LoadPriceErrorDialog;
import app.license.view.IabUpgradeView;
import app.license.view.LicenseUpgradeView;
import app.ui.base.mvp.BaseMvpActivity;

import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The licence upgrade screen: lists the pro products with their Play prices and buys the one the
 * user picks. A subclass binds LicenseUpgradePresenter and sets the layout, which holds the views
 * with the ids read here.
 */
public abstract class LicenseUpgradeActivity extends BaseMvpActivity<LicenseUpgradeView>
        implements IabUpgradeView, UpgradeCallback {
    public static final Logger LOG = Logger.create("LicenseUpgradeActivity");

    public View loadingView;
    public View licenseStatusView;
    public RecyclerView recyclerView;
    public TextView claimTextView;
    public ProductAdapter adapter;

    /** The product the screen was opened for, named in its analytics events; null for none. */
    public abstract String getProductId();

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The subclass's layout must hold these four ids; they are read again each time content is
        // set.
        loadingView = findViewById(R.id.v_loading);
        licenseStatusView = findViewById(R.id.v_license_status);
        recyclerView = findViewById(R.id.rv_products);
        claimTextView = findViewById(R.id.tv_claim);
        adapter = new IabInfoAdapter(this);
        // The activity is the adapter's click listener, so a tapped product comes back through
        // onClick.
        adapter.listener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has set the content, so the views and the adapter exist before the
        // presenter starts calling back.
        getPresenter().showUpgradeOptions(new LicenseUpgradePresenter.UpgradeOptions(
                LicenseUpgradePresenter.PRO_PRODUCTS, LicenseUpgradePresenter.RECOMMENDED_POSITION));
    }

    @Override
    public void onClick(int position, PriceInfo priceInfo) {
        getPresenter().showProduct(priceInfo);
    }

    /** Shows that the user now holds the pro licence. */
    public void showProLicenseUpgraded() {
        licenseStatusView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showProducts(List<PriceInfo> products, int selectedPosition) {
        loadingView.setVisibility(View.GONE);
        adapter.setProducts(products, selectedPosition);
        // Every row is redrawn, since the whole list and the selection may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPriceText(String priceText) {
        claimTextView.setText(priceText);
    }

    @Override
    public void showFreeTrial() {
        // Only reveals the claim text; its words come from showPriceText.
        claimTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitleText(String titleText) {
        setTitle(titleText);
    }

    @Override
    public void showRetry() {
        // A request to retry is shown as the price-loading error dialog.
        showNetworkError();
    }

    @Override
    public void hideRetry() {
        // Only hides the loading view; an error dialog that is already open stays.
        hideLoading();
    }

    @Override
    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorText(String text) {
        showMessage(text);
    }

    @Override
    public void showRestoreOption() {
        // Hides the licence status view and leaves the product list's visibility unchanged.
        licenseStatusView.setVisibility(View.GONE);
    }

    @Override
    public void showWarningText(String text) {
        showMessage(text);
    }

    @Override
    public void showPurchaseHint(String text) {
        // The hint goes into the claim text, which is then made visible.
        showPriceText(text);
        showFreeTrial();
    }

    @Override
    public void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showPurchaseSuccess() {
        showProLicenseUpgraded();
    }

    @Override
    public void showUpgradeSuccess() {
        showProLicenseUpgraded();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showBillingError() {
        // Showing a dialog after the state is saved would throw, so in that case the error is
        // dropped, not shown later.
        if (!getSupportFragmentManager().isStateSaved()) {
            new BillingUnavailableDialogFragment().show(getSupportFragmentManager(), "BillingUnavailableDialog");
        }
    }

    @Override
    public void showNetworkError() {
        // Same guard: the price-loading error is skipped while the state is saved.
        if (!getSupportFragmentManager().isStateSaved()) {
            new LoadPriceErrorDialogFragment().show(getSupportFragmentManager(), "LoadPriceErrorDialog");
        }
    }

    @Override
    public Context getContext() {
        // The activity itself is the context the presenter asks for.
        return this;
    }

    /**
     * These dialog types are public and static with an implicit no-argument constructor, which a
     * fragment manager needs to recreate them.
     */
    public static class BillingUnavailableDialogFragment extends BillingUnavailableDialog {
    }

    public static class LoadPriceErrorDialogFragment extends LoadPriceErrorDialog {
    }
}
