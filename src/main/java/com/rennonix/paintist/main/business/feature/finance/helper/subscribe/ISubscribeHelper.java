package com.rennonix.paintist.main.business.feature.finance.helper.subscribe;

/**
 * Declares no methods. FinanceManager still hands out one shared instance.
 */
public interface ISubscribeHelper {

}
