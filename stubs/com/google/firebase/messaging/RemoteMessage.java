/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (no registry serves it): the data of one
 * push, as a host would hand it to the messaging service.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }
}
