package app.framework.common.ads.presenter.callback;

/** Base for a screen's listener that takes only some of the presenter's events. */
public abstract class AdListenerBase implements PresenterEvents {
}
