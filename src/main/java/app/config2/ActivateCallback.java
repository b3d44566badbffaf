package app.config2;

import e.i.b.d.n.d_2;
import e.i.b.d.n.i_2;

public final class ActivateCallback implements d_2<Boolean> {
    @Override
    public void a(i_2<Boolean> task) {
        if (task.d()) {
            RemoteConfig.logger.debug("Fetch and activate succeeded");
            RemoteConfig.onFrcRefreshed();
            return;
        }
        RemoteConfig.logger.debug("Fetch failed");
    }
}
