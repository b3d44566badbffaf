package app.ui.mvp.presenter;

import app.ui.mvp.view.PresenterView;

/**
 * A screen's presenter as the screen sees it: it takes the view on create and drops it on
 * destroy. The screens' contracts extend it.
 */
public interface BasePresenter {

    void attachView(PresenterView view);

    void detachView();

    void onStart();

    void onStop();

    void onDestroy();
}
