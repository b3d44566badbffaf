/*
 * View contract that only exposes the view's Android Context.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.mvp.view.PresenterView;

public interface ThemeView extends PresenterView {
    Context getContext();
}
