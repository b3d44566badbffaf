package com.welvelix.common.ad;

import b.o.e_2;
import b.o.h_2;
import b.o.l_2;
import b.o.r;

public class AppOpenAdController_LifecycleAdapter implements e_2 {

    public final AppOpenAdController controller;

    public AppOpenAdController_LifecycleAdapter(AppOpenAdController controller) {
        this.controller = controller;
    }

    /**
     * Ignores the onAny pass and forwards only ON_START and ON_STOP. With a non-null logger,
     * forwarding also requires logger.a to return true.
     */
    @Override
    public void a(l_2 owner, h_2.a_2 event,
                  boolean onAny, r logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == h_2.a_2.ON_START) {
            if (!hasLogger || logger.a("onStart", 1)) {
                controller.onStart();
            }
            return;
        }
        if (event == h_2.a_2.ON_STOP) {
            if (!hasLogger || logger.a("onStop", 1)) {
                controller.onStop();
            }
            return;
        }
    }
}
