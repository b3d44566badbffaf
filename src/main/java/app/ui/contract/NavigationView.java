/*
 * Presenter contract that opens the color-fill screen from a given Context.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.mvp.presenter.BasePresenter;

public interface NavigationView extends BasePresenter {
    void openColorFill(Context context);
}
