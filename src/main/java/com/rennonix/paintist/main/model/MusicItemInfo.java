/*
 * Describes one track of the music library: its id, its name, the URL it is fetched from and
 * whether it needs VIP.
 */
package com.rennonix.paintist.main.model;

/**
 * One track of the music library.
 */
public class MusicItemInfo {

    public String id;
    public String name;
    public String url;
    /**
     * When true, the track is marked as VIP; access rules are not enforced here.
     */
    public boolean vip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
