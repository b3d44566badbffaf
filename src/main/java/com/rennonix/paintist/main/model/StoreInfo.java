package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The store's catalogue (raw resource aa): the novice pack, the props packs for sale and the
 * exchanges of gold coins for props.
 */
public class StoreInfo implements IGsonUnconfuse {

    public NovicePackInfo novice_pack_item;
    public List<SalePackInfo> sale_pack_items;
    public List<ExchangeInfo> exchange_pack_items;

    public NovicePackInfo getNovice_pack_item() {
        return novice_pack_item;
    }

    public List<SalePackInfo> getSale_pack_items() {
        return sale_pack_items;
    }

    public List<ExchangeInfo> getExchange_pack_items() {
        return exchange_pack_items;
    }
}
