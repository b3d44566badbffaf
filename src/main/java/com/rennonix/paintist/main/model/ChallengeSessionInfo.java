/*
 * Gson model of one challenge session, read from JSON keys with the same names as its fields. It
 * pairs the session's title and story text with the one picture item to colour.
 */
package com.rennonix.paintist.main.model;

/**
 * One session of a challenge: its story text and its picture.
 */
public class ChallengeSessionInfo implements IGsonUnconfuse {

    public String session_id;
    public String session_title;
    public String session_description;
    public PictureItemInfo session_pic_item;

    public String getSession_id() {
        return session_id;
    }

    public String getSession_title() {
        return session_title;
    }

    public String getSession_description() {
        return session_description;
    }

    public PictureItemInfo getSession_pic_item() {
        return session_pic_item;
    }
}
