/*
 * Describes the novice gift pack as the pack id, the in-app product id, the discount string and
 * the list of goods in the pack. Only the product id and the discount have setters, so those two
 * can be replaced after loading.
 */
package com.rennonix.paintist.main.model;

import com.rennonix.paintist.main.business.feature.finance.bean.GoodsInfo;
import java.util.List;

/**
 * The novice gift pack: an in-app product with its discount and the goods it holds.
 */
public class NovicePackInfo implements IGsonUnconfuse {

    /**
     * The pack id can be read but has no setter, unlike product_id and discount.
     */
    public String sale_pack_id;
    public String product_id;
    /**
     * The discount is kept as a string and is never parsed here.
     */
    public String discount;
    public List<GoodsInfo> pack_goods;

    public String getSale_pack_id() {
        return sale_pack_id;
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

    public List<GoodsInfo> getPack_goods() {
        return pack_goods;
    }
}
