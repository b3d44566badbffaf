package com.rennonix.paintist.main.model;

/**
 * An exchange of gold_price gold coins for target_props_count props of target_props_id.
 */
public class ExchangeInfo implements IGsonUnconfuse {

    public int gold_price;
    public String target_props_id;
    public int target_props_count;

    public int getGold_price() {
        return gold_price;
    }

    public String getTarget_props_id() {
        return target_props_id;
    }

    public int getTarget_props_count() {
        return target_props_count;
    }
}
