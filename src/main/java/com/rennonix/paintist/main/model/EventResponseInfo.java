package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The events answered by the server.
 */
public class EventResponseInfo implements IGsonUnconfuse {

    public List<EventInfo> activity_items;

    public List<EventInfo> getActivity_items() {
        return activity_items;
    }
}
