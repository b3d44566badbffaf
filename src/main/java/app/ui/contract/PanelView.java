/*
 * Marker view contract that adds nothing to PresenterView.
 */
package app.ui.contract;

import app.ui.mvp.view.PresenterView;

public interface PanelView extends PresenterView {
}
