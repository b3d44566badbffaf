package com.rennonix.paintist.main.model;

/**
 * One props offer: props_count props of props_id, sold as product_id or given for a rewarded
 * video when sale_pack_type is reward.
 */
public class SalePropsInfo implements IGsonUnconfuse {

    public String sale_pack_id;
    public String sale_pack_type;
    public String product_id;
    public String discount;
    public String props_id;
    public int props_count;

    public String getSale_pack_id() {
        return sale_pack_id;
    }

    public String getSale_pack_type() {
        return sale_pack_type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getProps_id() {
        return props_id;
    }

    public int getProps_count() {
        return props_count;
    }
}
