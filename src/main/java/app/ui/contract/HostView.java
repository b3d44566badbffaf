/*
 * View contract whose only member exposes the hosting Android Context.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.mvp.view.PresenterView;

public interface HostView extends PresenterView {
    Context getContext();
}
