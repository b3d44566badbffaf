/*
 * Holds an interstitial presenter for one ad unit and shows it only once it has loaded.
 * InterstitialCallback sets the public presenter field back to null after a close or an error. For
 * that reason show and isLoaded both treat a null presenter as not loaded.
 */
package app.ads.ui;

import android.content.Context;

import ad.presenter.InterstitialPresenter;
import app.core2.Logger;
import app.base.text.util.StringUtils;

public class InterstitialAdController {
    public Context context;

    public Logger logger = Logger.getLogger("InterstitialAdDelegate");

    public String adUnitId;
    public InterstitialPresenter adPresenter;

    public InterstitialAdController(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        // Null presenter counts as not loaded, so callers need no separate null check.
        return (adPresenter != null) && adPresenter.isLoaded();
    }

    public void show() {
        if (adPresenter == null) {
            logger.debug("");
            return;
        }

        final boolean isAdPresenterLoaded;
        isAdPresenterLoaded = adPresenter.isLoaded();
        // A presenter that exists but has not finished loading is kept as is; show only logs and
        // returns.
        if (!isAdPresenterLoaded) {
            StringUtils.appendAndLog(new StringBuilder("Not loaded. Cancel show, adPresenter: "), adPresenter, logger);
            return;
        }

        StringUtils.appendAndLog(new StringBuilder("show, adPresenterStr: "), adUnitId, logger);
        adPresenter.showAd(context);
    }
}
