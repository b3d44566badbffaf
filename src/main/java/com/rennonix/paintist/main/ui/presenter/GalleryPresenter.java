/*
 * Presenter for a PanelView that adds no behaviour; its static block obtains a logger and discards
 * it.
 */
package com.rennonix.paintist.main.ui.presenter;

import app.ui.contract.PanelView;
import app.ui.contract.TipView;
import app.core2.Logger;
import app.kit.common.ui.mvp.presenter.MvpPresenter;

public class GalleryPresenter extends MvpPresenter<PanelView> implements TipView {
    static {
        Logger.getLogger(GalleryPresenter.class);
    }
}
