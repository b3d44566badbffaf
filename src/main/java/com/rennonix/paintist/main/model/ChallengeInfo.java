package com.rennonix.paintist.main.model;

/**
 * One challenge of the challenge list: its cover, how many sessions it has and its style.
 */
public class ChallengeInfo implements IGsonUnconfuse {

    public String challenge_id;
    public String challenge_title;
    public String challenge_cover_image_url;
    public int session_count;
    public ChallengeStyleInfo style_info;

    public String getChallenge_id() {
        return challenge_id;
    }

    public String getChallenge_title() {
        return challenge_title;
    }

    public String getChallenge_cover_image_url() {
        return challenge_cover_image_url;
    }

    public int getSession_count() {
        return session_count;
    }

    public ChallengeStyleInfo getStyle_info() {
        return style_info;
    }
}
