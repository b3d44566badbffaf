/*
 * Supplies store data and gold-coin exchanges. getStoreInfo parses the bundled raw store JSON.
 * When the remote config key holds sale data, it overlays remote product ids and discounts onto
 * the novice pack and the sale items, and drops sale items the remote list does not cover.
 * exchangePack checks the player's gold balance through UserAssetsManager and logs a gold sink and
 * a target-props source event to GameAnalytics. It then applies both changes in one
 * updatePropsCount call.
 */
package com.rennonix.paintist.main.business.feature.finance.helper.store;

import android.content.Context;
import android.text.TextUtils;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.model.ExchangeInfo;
import com.rennonix.paintist.main.model.NovicePackInfo;
import com.rennonix.paintist.main.model.PropsInfo;
import com.rennonix.paintist.main.model.RemoteSalePackInfo;
import com.rennonix.paintist.main.model.RemoteSalePackItemInfo;
import com.rennonix.paintist.main.model.SalePackInfo;
import com.rennonix.paintist.main.model.SalePropsInfo;
import com.rennonix.paintist.main.model.StoreInfo;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;

import app.media.util.GsonHelper;
import app.media.util.ResourceParser;
import app.config2.RemoteConfigInitializer;

import java.util.Iterator;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class StoreHelper implements IStoreHelper {
    /**
     * Sale item types. Reward items pass the remote filter without an id match, while other types
     * must match a remote pack by sale pack id.
     */
    public final static String SALE_PACK_TYPE_REWARD = "reward";
    public final static String SALE_PACK_TYPE_SALE = "sale";

    public static StoreHelper newInstance() {
        return new StoreHelper();
    }

    @Override
    public boolean exchangePack(Context context, ExchangeInfo exchangeInfo) {
        PropsInfo goldCoin = UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getProps(context, "gold_coin");
        // A missing gold record fails the exchange. A balance equal to the price is enough; for
        // example, 100 coins buys a pack priced at 100.
        if (goldCoin != null && goldCoin.getCount() >= exchangeInfo.getGold_price()) {
            // GameAnalytics
            GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, "gold_coin",
                    exchangeInfo.getGold_price(),
                    "Props",
                    "Exchange");
            GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, exchangeInfo.getTarget_props_id(),
                    exchangeInfo.getTarget_props_count(),
                    "Props",
                    "gold_coin");

            // Passes the gained props first and the spent gold second; the boolean that
            // updatePropsCount returns becomes the result.
            return UserAssetsManager.UserAssetsManagerHolder.INSTANCE.updatePropsCount(context, new PropsInfo(exchangeInfo.getTarget_props_id(), exchangeInfo.getTarget_props_count()), new PropsInfo("gold_coin", exchangeInfo.getGold_price()));
        }
        return false;
    }

    @Override
    public StoreInfo getStoreInfo(Context context) {
        // An empty remote value leaves remote null, so the bundled data is returned unchanged.
        String sale_info_string = RemoteConfigInitializer.getInstance().getString("com_StoreSaleIabProductItems", "");
        RemoteSalePackInfo remote = null;
        if (!TextUtils.isEmpty(sale_info_string)) {
            remote = GsonHelper.getInstance().fromJson(sale_info_string, RemoteSalePackInfo.class);
        }
        // The bundled file is required. Without it, or if it fails to parse, null is returned even
        // when remote data exists.
        String json = ResourceParser.readRawText(context, R.raw.aa);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        StoreInfo local_info = GsonHelper.getInstance().fromJson(json, StoreInfo.class);
        if (local_info == null) {
            return null;
        }
        if (remote == null) {
            return local_info;
        }
        NovicePackInfo local_novice = local_info.getNovice_pack_item();
        RemoteSalePackItemInfo remote_novice = remote.getNovice_pack_item();
        if (local_novice != null && remote_novice != null) {
            // Remote novice values replace local ones only when both carry the same sale pack id.
            // The local novice id must be non-null because equals is called on it.
            if (local_novice.getSale_pack_id().equals(remote_novice.getSale_pack_id())) {
                local_novice.setProduct_id(remote_novice.getProduct_item_id());
                local_novice.setDiscount(remote_novice.getDiscount());
            }
        }
        List<SalePackInfo> local_sale_pack_items = local_info.getSale_pack_items();
        // If either list is null, the items are left as bundled and nothing is removed.
        if (local_sale_pack_items != null && remote.getSale_pack_items() != null) {
            for (SalePackInfo salePackInfo : local_sale_pack_items) {
                if (salePackInfo != null && salePackInfo.getSale_props_items() != null) {
                    // An explicit iterator lets unmatched items be removed during the walk without
                    // a ConcurrentModificationException.
                    Iterator<SalePropsInfo> it = salePackInfo.getSale_props_items().iterator();
                    while (it.hasNext()) {
                        SalePropsInfo salePropsInfo = it.next();
                        // Items without a matching remote pack are dropped; reward items need any remote pack.
                        boolean found = false;
                        // For example, with remote packs A and B, a local sale item with id B
                        // takes B's product id and discount, one with id C is removed, and a
                        // reward item is kept at the first comparison.
                        for (RemoteSalePackItemInfo remotePackItemInfo : remote.getSale_pack_items()) {
                            if (SALE_PACK_TYPE_REWARD.equals(salePropsInfo.getSale_pack_type())) {
                                found = true;
                                break;
                            } else {
                                // The local item's sale pack id must be non-null here, and the
                                // first remote pack with an equal id supplies the values.
                                if (salePropsInfo.getSale_pack_id().equals(remotePackItemInfo.getSale_pack_id())) {
                                    salePropsInfo.setProduct_id(remotePackItemInfo.getProduct_item_id());
                                    salePropsInfo.setDiscount(remotePackItemInfo.getDiscount());
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (!found) {
                            it.remove();
                        }
                    }
                }
            }
        }
        return local_info;
    }
}
