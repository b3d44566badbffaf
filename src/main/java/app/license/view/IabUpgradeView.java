/*
 * MVP view contract for the in-app billing upgrade screen. A presenter pushes products with a
 * selected position, along with price, title, trial, hint, warning and error texts. It also
 * switches the screen between loading, content, empty, retry and success states, and can close the
 * view.
 */
package app.license.view;

import android.content.Context;

import app.ui.mvp.view.PresenterView;
import app.lib.license.billing.model.PriceInfo;

import java.util.List;

public interface IabUpgradeView extends PresenterView {

    void showProducts(List<PriceInfo> products, int selectedPosition);
    void showPriceText(String priceText);
    void showFreeTrial();
    void showTitleText(String titleText);
    void showRetry();
    void hideRetry();
    void showMessage(String text);
    void showErrorText(String text);
    void showRestoreOption();
    void showWarningText(String text);
    void showPurchaseHint(String text);
    void showEmptyState();
    void showLoading();
    void showContent();
    void hideLoading();
    void showPurchaseSuccess();
    void showUpgradeSuccess();
    void finishView();
    void showBillingError();
    void showNetworkError();
    Context getContext();
}
