/*
 * Plain holder, filled through setters, of all jigsaw groups and the resource base url that goes
 * with them. It does not implement IGsonUnconfuse.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The jigsaw groups with the base url of their pictures.
 */
public class JigsawGroupInfo {

    public String resourceBaseUrl;
    public List<JigsawGroupItemInfo> jigsawGroups;

    public String getResourceBaseUrl() {
        return resourceBaseUrl;
    }

    public void setResourceBaseUrl(String resourceBaseUrl) {
        this.resourceBaseUrl = resourceBaseUrl;
    }

    public List<JigsawGroupItemInfo> getJigsawGroups() {
        return jigsawGroups;
    }

    public void setJigsawGroups(List<JigsawGroupItemInfo> jigsawGroups) {
        this.jigsawGroups = jigsawGroups;
    }
}
