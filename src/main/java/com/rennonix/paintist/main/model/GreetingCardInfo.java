package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The greeting cards answered by the server, in groups.
 */
public class GreetingCardInfo implements IGsonUnconfuse {

    public String resource_base_url;
    public List<GreetingCardGroupItemInfo> item_groups;

    public String getResource_base_url() {
        return resource_base_url;
    }

    public List<GreetingCardGroupItemInfo> getItem_groups() {
        return item_groups;
    }
}
