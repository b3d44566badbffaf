/*
 * Forwards process lifecycle events to AppOpenAdController through the androidx GeneratedAdapter
 * interface. It calls onStart for ON_START and onStop for ON_STOP and ignores every other event.
 */
package com.welvelix.common.ad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenAdController_LifecycleAdapter implements GeneratedAdapter {

    /**
     * Fixed at construction; every forwarded call goes to this one controller instance.
     */
    public final AppOpenAdController controller;

    public AppOpenAdController_LifecycleAdapter(AppOpenAdController controller) {
        this.controller = controller;
    }

    /**
     * Ignores the onAny pass and forwards only ON_START and ON_STOP. With a non-null logger,
     * forwarding also requires logger.approveCall to return true.
     */
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                  boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // The approveCall gate lets a supplied MethodCallsLogger suppress a call. Without a
            // logger, the call is made unconditionally.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                controller.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                controller.onStop();
            }
            return;
        }
    }
}
