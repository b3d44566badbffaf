/*
 * Base MVP activity that finishes itself in onStop, after the superclass stop, whenever
 * finishOnStop is set.
 */
package app.ui.base.mvp;

import app.ui.base.ThemeAwareActivity;

import app.ui.mvp.presenter.BasePresenter;

public abstract class BaseMvpActivity<P extends BasePresenter> extends ThemeAwareActivity<P> {

    public boolean finishOnStop = false;

    @Override
    public void onStop() {
        super.onStop();
        if (finishOnStop) {
            finish();
        }
    }

}
