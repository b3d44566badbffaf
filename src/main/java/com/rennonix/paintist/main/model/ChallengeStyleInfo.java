package com.rennonix.paintist.main.model;

/**
 * How a challenge is drawn: its cover layout type and its background layer images.
 */
public class ChallengeStyleInfo implements IGsonUnconfuse {

    public String show_type;
    public String bg_layer_bottom;
    public String bg_layer_top;

    public String getShow_type() {
        return show_type;
    }

    public String getBg_layer_bottom() {
        return bg_layer_bottom;
    }

    public String getBg_layer_top() {
        return bg_layer_top;
    }
}
