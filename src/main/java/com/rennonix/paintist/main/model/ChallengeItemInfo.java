/*
 * Gson model of one challenge's details. Its field names match the JSON keys, which IGsonUnconfuse
 * keeps unrenamed. It carries the challenge's sessions in list order, along with the same kind of
 * style info as the challenge list.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The details of one challenge: its sessions, each with the picture to colour.
 */
public class ChallengeItemInfo implements IGsonUnconfuse {

    public String challenge_id;
    public String challenge_title;
    public String resource_base_url;
    /**
     * This stays null when the JSON has no session_items key, because Gson leaves absent fields
     * unset.
     */
    public List<ChallengeSessionInfo> session_items;
    public ChallengeStyleInfo style_info;

    public String getChallenge_id() {
        return challenge_id;
    }

    public String getChallenge_title() {
        return challenge_title;
    }

    public String getResource_base_url() {
        return resource_base_url;
    }

    public List<ChallengeSessionInfo> getSession_items() {
        return session_items;
    }

    public ChallengeStyleInfo getStyle_info() {
        return style_info;
    }
}
