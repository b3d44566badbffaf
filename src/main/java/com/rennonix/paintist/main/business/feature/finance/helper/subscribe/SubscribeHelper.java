package com.rennonix.paintist.main.business.feature.finance.helper.subscribe;

/**
 * An empty implementation that holds no state and adds no behaviour.
 */
public final class SubscribeHelper implements ISubscribeHelper {
}
