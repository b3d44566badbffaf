package com.rennonix.paintist.main.model;

/**
 * One event: its picture, text, button text and the link the button opens.
 */
public class EventInfo implements IGsonUnconfuse {

    public String title;
    public String content;
    public String picture_url;
    public String action_button;
    public String action_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getAction_button() {
        return action_button;
    }

    public String getAction_url() {
        return action_url;
    }
}
