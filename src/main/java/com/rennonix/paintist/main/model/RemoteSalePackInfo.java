package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The store's products from remote config: which product and discount each pack sells at.
 */
public class RemoteSalePackInfo implements IGsonUnconfuse {

    public RemoteSalePackItemInfo novice_pack_item;
    public List<RemoteSalePackItemInfo> sale_pack_items;

    public RemoteSalePackItemInfo getNovice_pack_item() {
        return novice_pack_item;
    }

    public List<RemoteSalePackItemInfo> getSale_pack_items() {
        return sale_pack_items;
    }
}
