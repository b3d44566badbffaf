package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * A group of props offers of one kind (tip or paint_bucket).
 */
public class SalePackInfo implements IGsonUnconfuse {

    public String pack_group_type;
    public List<SalePropsInfo> sale_props_items;

    public String getPack_group_type() {
        return pack_group_type;
    }

    public List<SalePropsInfo> getSale_props_items() {
        return sale_props_items;
    }
}
