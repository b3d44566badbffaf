/*
 * Marker interface for the presenter's listener; PresenterListener implements it.
 */
package ad.presenter;

public interface AdPresenterCallback {}
