/*
 * Requires every presenter to expose a destroy step taking a Context.
 */
package ad.presenter;

import android.content.Context;

import app.framework.common.ads.presenter.callback.PresenterEvents;

public interface AdPresenterContract<T extends PresenterEvents> {
    void destroy(Context context);
}
