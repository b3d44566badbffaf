package com.rennonix.paintist.main.model;

/**
 * The product and discount of one pack, by its sale_pack_id.
 */
public class RemoteSalePackItemInfo implements IGsonUnconfuse {

    public String sale_pack_id;
    public String product_item_id;
    public String discount;

    public String getSale_pack_id() {
        return sale_pack_id;
    }

    public String getProduct_item_id() {
        return product_item_id;
    }

    public String getDiscount() {
        return discount;
    }
}
