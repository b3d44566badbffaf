/*
 * Holds one shared instance of each finance helper (subscription, store and daily check-in) and
 * hands them out through static getters. All three helpers are built together when the nested
 * holder class first loads, which happens on the first getter call. Every later call returns those
 * same objects.
 */
package com.rennonix.paintist.main.business.feature.finance;

import com.rennonix.paintist.main.business.feature.finance.helper.checkin.CheckInHelper;
import com.rennonix.paintist.main.business.feature.finance.helper.checkin.ICheckInHelper;
import com.rennonix.paintist.main.business.feature.finance.helper.store.IStoreHelper;
import com.rennonix.paintist.main.business.feature.finance.helper.store.StoreHelper;
import com.rennonix.paintist.main.business.feature.finance.helper.subscribe.ISubscribeHelper;
import com.rennonix.paintist.main.business.feature.finance.helper.subscribe.SubscribeHelper;

public final class FinanceManager {
    public final ISubscribeHelper mSubscribeHelper = new SubscribeHelper();
    public final IStoreHelper mStoreHelper = new StoreHelper();
    public final ICheckInHelper mCheckInHelper = new CheckInHelper();

    public static ICheckInHelper getCheckInHelper() {
        return FinanceManagerHolder.INSTANCE.mCheckInHelper;
    }

    public static IStoreHelper getStoreHelper() {
        return FinanceManagerHolder.INSTANCE.mStoreHelper;
    }

    public static ISubscribeHelper getSubscribeHelper() {
        return FinanceManagerHolder.INSTANCE.mSubscribeHelper;
    }

    /**
     * Private so that the holder's INSTANCE stays the only FinanceManager and the getters always
     * share one set of helpers.
     */
    private FinanceManager() {
    }

    public static class FinanceManagerHolder {
        public static final FinanceManager INSTANCE = new FinanceManager();
    }
}
