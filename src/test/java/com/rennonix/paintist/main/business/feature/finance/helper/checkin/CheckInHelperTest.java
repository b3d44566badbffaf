/*
 * Takes the first day of the check-in list from the helper that FinanceManager hands out and
 * claims it with the flag set to true. It then checks that the day's prop count rises by twice the
 * day's count. A fresh read of the list must also mark that day as checked in.
 */
package com.rennonix.paintist.main.business.feature.finance.helper.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.business.feature.finance.FinanceManager;
import com.rennonix.paintist.main.model.LocalDailyCheckInDayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Claiming a check-in day with the ad pays its reward twice and marks the day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckInHelperTest {

    @Test
    public void checkInDayPaysItsReward() {
        Context context = RuntimeEnvironment.getApplication();
        ICheckInHelper checkIn = FinanceManager.getCheckInHelper();
        LocalDailyCheckInDayInfo firstDay = checkIn.getLocalDailySignInInfoList(context).getDayInfoList().get(0);
        assertFalse(firstDay.isCheckIn());
        // The balance before the claim is read for the day's own prop id, so the check holds
        // whatever prop the first day pays.
        int before = UserAssetsManager.getInstance().getPropsCount(context, firstDay.getPropsId());

        // With true the reward is doubled, so a day with count 5 would move the balance from
        // before to before + 10.
        assertTrue(checkIn.receiveDailySignInReward(context, firstDay.getDay(), true));

        assertEquals(before + 2 * firstDay.getCount(),
                UserAssetsManager.getInstance().getPropsCount(context, firstDay.getPropsId()));
        assertTrue(checkIn.getLocalDailySignInInfoList(context).getDayInfoList().get(0).isCheckIn());
    }
}
