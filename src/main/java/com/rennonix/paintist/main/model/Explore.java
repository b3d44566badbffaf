/*
 * Holds the explore page as built through its constructor: the resource base url, the id of the
 * group placed on top and the list of groups. Unlike the Gson models in this package, it does not
 * implement IGsonUnconfuse.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The explore page: its groups of pictures and the group shown on top.
 */
public class Explore {

    public String resourceBaseUrl;
    public int topGroupId;
    public List<ExploreGroup> exploreGroupList;

    public Explore(String resourceBaseUrl, int topGroupId, List<ExploreGroup> exploreGroupList) {
        this.resourceBaseUrl = resourceBaseUrl;
        this.topGroupId = topGroupId;
        this.exploreGroupList = exploreGroupList;
    }

    public String getResourceBaseUrl() {
        return resourceBaseUrl;
    }

    public int getTopGroupId() {
        return topGroupId;
    }

    public List<ExploreGroup> getExploreGroupList() {
        return exploreGroupList;
    }
}
