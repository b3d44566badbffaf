/*
 * Contract for the store: loading the store contents and spending gold coins on a props pack, with
 * success reported as a boolean.
 */
package com.rennonix.paintist.main.business.feature.finance.helper.store;

import android.content.Context;

import com.rennonix.paintist.main.model.ExchangeInfo;
import com.rennonix.paintist.main.model.StoreInfo;

public interface IStoreHelper {
    StoreInfo getStoreInfo(Context context);
    boolean exchangePack(Context context, ExchangeInfo exchangeInfo);
}
