package app.framework.common.ui;

/** The app store a store link is built for: Google Play's web page or a market:// link. */
public enum Store {
    GooglePlay, Market
}
