/*
 * Presenter contract that starts color fill from a Context and shows a given color-fill item.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.mvp.presenter.BasePresenter;

import com.rennonix.paintist.main.model.ColorFillInfo;

public interface ColorFillView extends BasePresenter {
    void startColorFill(Context context);

    void showColorFill(ColorFillInfo colorFillInfo);
}
