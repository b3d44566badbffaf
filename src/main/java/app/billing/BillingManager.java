/*
 * Wraps a Play Billing BillingClient: start2 connects it, and the manager then serves price
 * queries, owned-purchase queries, the purchase flow and acknowledgement. Calls made before setup
 * finishes are parked in pending fields, and SetupListener replays them when the connection
 * succeeds. Price lookups chain one SkuDetails query per product type through SkuDetailsHandler.
 * Purchase results arrive in UpdatesListener, and unacknowledged purchases are acknowledged on
 * background threads. The static accessors let these helper classes read and change the manager's
 * state.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import app.billing.data.BillingConfig;
import app.billing.data.Inventory;
import app.core2.Logger;
import app.kit.license.billing.model.ProductEntry;
import app.kit.license.billing.model.ProductType;
import app.lib.license.billing.model.PriceInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillingManager {
    /**
     * Shared logger, also used by the listener and task classes in this package.
     */
    public static final Logger logger = Logger.getLogger(Logger.formatTag(""));

    /**
     * Products saved by queryProductPrices while setup is still running; SetupListener queries
     * them with pendingQueryHandler after a successful connection.
     */
    public List<ProductEntry> queryProducts;

    /**
     * When true, purchases from the flow and unacknowledged owned purchases are acknowledged
     * automatically on background threads.
     */
    public boolean autoAcknowledge = true;
    public Context context;
    public String region;
    public BillingClient billingClient;
    public BillingConfig config;
    /**
     * Moves from Inited to SettingUp in start2, then to SetupSucceeded or SetupFailed from setup,
     * and to Disposed in dispose. The query methods branch on it, and volatile makes writes from
     * the setup callback visible to other threads.
     */
    public volatile ClientState clientState = ClientState.Inited;
    public String purchaseTag;
    public PriceInfo.SkuQuery pendingQuery;
    /**
     * Owned-purchase query waiting for setup; SetupListener answers and clears it.
     */
    public QueryListener pendingQueryListener;
    public PriceListener pendingQueryHandler;
    /**
     * SetupListener consumes this purchase with pendingAckListener after a successful setup, only
     * when both are set, and then clears both.
     */
    public Purchase pendingPurchase;
    public AckResultListener pendingAckListener;
    /**
     * Listener for the purchase flow in progress; UpdatesListener calls it once and then clears
     * it.
     */
    public PurchaseListener purchaseListener;

    public PurchasesUpdatedListener purchasesUpdatedListener = new UpdatesListener(this);

    /**
     * Builds the client with pending purchases enabled but does not connect; start2 must run
     * before queries are served. The application context is stored, not the caller's context. A
     * null application context throws IllegalArgumentException.
     */
    public BillingManager(Context context, String sdkKey, String region) {
        this.context = context.getApplicationContext();
        this.config = new BillingConfig(context.getApplicationContext(), sdkKey);
        Context applicationContext = context.getApplicationContext();
        PurchasesUpdatedListener listener = this.purchasesUpdatedListener;
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        this.billingClient = BillingClient.newBuilder(applicationContext).enablePendingPurchases().setListener(listener).build();
        this.clientState = ClientState.Inited;
        this.region = region;
    }

    public static PurchaseListener getPurchaseListener(BillingManager billingManager) {
        return billingManager.purchaseListener;
    }

    public static List getQueryProducts(BillingManager billingManager) {
        return billingManager.queryProducts;
    }

    public static PriceListener getPendingQueryHandler(BillingManager billingManager) {
        return billingManager.pendingQueryHandler;
    }

    public static void clearPendingQueryListener(BillingManager billingManager) {
        billingManager.pendingQueryListener = null;
    }

    public static Purchase getPendingPurchase(BillingManager billingManager) {
        return billingManager.pendingPurchase;
    }

    public static AckResultListener getPendingAckListener(BillingManager billingManager) {
        return billingManager.pendingAckListener;
    }

    public static BillingConfig getConfig(BillingManager billingManager) {
        return billingManager.config;
    }

    public static void clearPendingPurchase(BillingManager billingManager) {
        billingManager.pendingPurchase = null;
        billingManager.pendingAckListener = null;
    }

    public static boolean isAutoAcknowledge(BillingManager billingManager) {
        return billingManager.autoAcknowledge;
    }

    public static String getPurchaseTag(BillingManager billingManager) {
        return billingManager.purchaseTag;
    }

    public static QueryListener getPendingQueryListener(BillingManager billingManager) {
        return billingManager.pendingQueryListener;
    }

    public static BillingClient getBillingClient(BillingManager billingManager) {
        return billingManager.billingClient;
    }

    public static PurchaseListener setPurchaseListener(BillingManager billingManager,
            PurchaseListener purchaseListener) {
        billingManager.purchaseListener = purchaseListener;
        return purchaseListener;
    }

    public static void queryPricesUsing(BillingManager billingManager, List products, PriceListener priceListener) {
        billingManager.queryAllPrices(products, priceListener);
    }

    public static void queryOwnedPurchasesUsing(BillingManager billingManager, QueryListener queryListener) {
        billingManager.queryOwnedPurchases(queryListener);
    }

    public static void acknowledgePurchase(BillingManager billingManager, Purchase purchase,
            AckResultListener ackResultListener) {
        billingManager.acknowledgePurchaseInternal(purchase, ackResultListener);
    }

    public static void acknowledgeToken(BillingManager billingManager, String token, AckCallback ackCallback) {
        billingManager.acknowledgeTokenAsync(token, ackCallback);
    }

    public static ClientState setClientState(BillingManager billingManager, ClientState clientState) {
        billingManager.clientState = clientState;
        return clientState;
    }

    /**
     * Same as queryPrice, but static, so SkuDetailsHandler can start the next query in a chain. A
     * null client, as after dispose, ends the chain with Misc.
     */
    public static void queryPriceUsing(BillingManager billingManager, SkuDetailsParams skuDetailsParams,
            List pending, List output, PriceListener priceListener) {
        BillingClient client = billingManager.billingClient;
        if (client == null) {
            priceListener.onError(BillingError.Misc);
        } else {
            client.querySkuDetailsAsync(skuDetailsParams,
                    new SkuDetailsHandler(billingManager, priceListener, output, pending));
        }
    }

    public static void flushPendingTag(BillingManager billingManager) {
    }

    /**
     * Ends the connection only if the client is ready; otherwise the client reference is kept, but
     * the state still becomes Disposed, so later queries fail with Misc. Pending queries and the
     * pending purchase are cleared without telling their listeners; queryProducts and
     * pendingQueryHandler are left as they are.
     */
    public void dispose() {
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
        this.clientState = ClientState.Disposed;
        this.purchaseTag = null;
        this.pendingQuery = null;
        this.pendingQueryListener = null;
        this.pendingPurchase = null;
        this.pendingAckListener = null;
    }

    /**
     * Connects asynchronously, and SetupListener completes setup. Does nothing if dispose already
     * dropped the client. When a region is set and is not supported, setup fails at once without
     * connecting.
     */
    public void start2() {
        if (this.billingClient != null) {
            logger.logDebug("start IabHelper");
            this.clientState = ClientState.SettingUp;
            if (this.region != null) {
                RegionChecker rc = RegionChecker.forContext(this.context);
                if (!rc.isSupported(this.region)) {
                    logger.logNotice("Skip PlayBilling not supported region");
                    this.clientState = ClientState.SetupFailed;
                    return;
                }
            }
            try {
                this.billingClient.startConnection(new SetupListener(this));
            } catch (Exception e) {
                logger.logError("IabHelper setup :", e);
                this.clientState = ClientState.SetupFailed;
            }
        }
    }

    /**
     * Dispatches by state. Failed or disposed reports Misc at once. Before setup the request is
     * stored for SetupListener to replay, and it replaces any earlier stored request. After setup
     * it queries immediately.
     */
    public void queryProductPrices(List<ProductEntry> list, PriceListener priceListener) {
        if (this.clientState == ClientState.SetupFailed || this.clientState == ClientState.Disposed) {
            logger.logWarning("queryPrice failed, mIabClientState: " + this.clientState);
            priceListener.onError(BillingError.Misc);
        } else if (this.clientState == ClientState.Inited
                || this.clientState == ClientState.SettingUp) {
            logger.logDebug("IabHelper is not setup, do query Multiple Iab Products after setup complete");
            this.queryProducts = list;
            this.pendingQueryHandler = priceListener;
        } else if (this.clientState == ClientState.SetupSucceeded) {
            queryAllPrices(list, priceListener);
        }
    }

    /**
     * Same dispatch as queryProductPrices, for owned purchases; a second call before setup
     * replaces the first stored listener.
     */
    public void queryPurchases(QueryListener queryListener) {
        if (this.clientState == ClientState.SetupFailed || this.clientState == ClientState.Disposed) {
            logger.logWarning("queryPrice failed, mIabClientState: " + this.clientState);
            queryListener.onError(BillingError.Misc);
        } else if (this.clientState == ClientState.Inited
                || this.clientState == ClientState.SettingUp) {
            logger.logDebug("IabHelper is not setup, do query after setup complete");
            this.pendingQueryListener = queryListener;
        } else if (this.clientState == ClientState.SetupSucceeded) {
            queryOwnedPurchases(queryListener);
        }
    }

    /**
     * Stores the listener before launching because the result arrives later in UpdatesListener. A
     * non-zero launch code is reported at once and the listener is cleared, so no later update
     * reaches it.
     */
    public void launchPurchaseFlow(Activity activity, PriceInfo.SkuDetailsInfo skuDetailsInfo,
            PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        SkuDetails skuDetails = skuDetailsInfo.skuDetails;
        builder.setSkuDetails(skuDetails);
        BillingFlowParams flowParams = builder.build();
        int launchBillingFlow = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
        logger.logDebug("Play pay result : " + launchBillingFlow);
        if (launchBillingFlow != 0) {
            purchaseListener.onPurchaseError(launchBillingFlow);
            this.purchaseListener = null;
        }
    }


    /**
     * Splits products by type: INAPP into the inapp list, any other type into subs. Both parameter
     * sets are built, even with an empty sku list, and queried in order, inapp first.
     * SkuDetailsHandler starts the subs query when the first query answers, and both results go
     * into one shared list. Example: A(INAPP), B(SUBS) gives an inapp query for [A], then a subs
     * query for [B].
     */
    public final void queryAllPrices(List<ProductEntry> products, PriceListener callback) {
        List<String> subskus = new ArrayList<>();
        List<String> inskus = new ArrayList<>();
        for (ProductEntry product : products) {
            if (product.getType() == ProductType.INAPP) {
                inskus.add(product.sku);
            } else {
                subskus.add(product.sku);
            }
        }
        List<SkuDetailsParams> skuDetailsParamsList = new ArrayList<>();
        List<SkuDetails> skuDetails = new ArrayList<>();
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(inskus);
        builder.setType("inapp");
        skuDetailsParamsList.add(builder.build());
        SkuDetailsParams.Builder builder2 = SkuDetailsParams.newBuilder();
        builder2.setSkusList(subskus);
        builder2.setType("subs");
        skuDetailsParamsList.add(builder2.build());

        List<SkuDetailsParams> pendingParams = new ArrayList<>(skuDetailsParamsList);
        if (pendingParams.size() > 0) {
            SkuDetailsParams params = pendingParams.get(0);
            pendingParams.remove(0);
            queryPrice(params, pendingParams, skuDetails, callback);
        }
    }

    /**
     * Reads cached purchases of both types synchronously with queryPurchases. A type whose result
     * code is non-zero, or whose list is null, counts as empty instead of failing the whole query.
     * Unacknowledged tokens from both types are gathered so that one AckAllTask on a new thread
     * acknowledges them, started only after the listener has its Inventory.
     */
    public final void queryOwnedPurchases(QueryListener callback) {
        if (billingClient == null) {
            callback.onError(BillingError.Misc);
            return;
        }
        List ackTokens = new ArrayList();
        List inPurchases = new ArrayList();
        Purchase.PurchasesResult inPurchaseResult = billingClient.queryPurchases("inapp");
        if (inPurchaseResult.getResponseCode() == 0) {
            List<Purchase> inPurchases2 = inPurchaseResult.getPurchasesList();
            if (inPurchases2 != null) {
                for (Purchase purchase : inPurchases2) {
                    if (!purchase.isAcknowledged()) {
                        ackTokens.add(purchase.getPurchaseToken());
                    }
                }
                inPurchases = inPurchases2;
            }
        }
        List subPurchases = new ArrayList();
        Purchase.PurchasesResult subPurchaseResult = this.billingClient.queryPurchases("subs");
        if (subPurchaseResult.getResponseCode() == 0) {
            List<Purchase> subPurchases2 = subPurchaseResult.getPurchasesList();
            if (subPurchases2 != null) {
                for (Purchase subPurchase : subPurchases2) {
                    if (!subPurchase.isAcknowledged()) {
                        ackTokens.add(subPurchase.getPurchaseToken());
                    }
                }
                subPurchases = subPurchases2;
            }
        }
        callback.onSuccess(new Inventory(inPurchases, subPurchases));
        if (this.autoAcknowledge && ackTokens.size() > 0) {
            new Thread(new AckAllTask(this, ackTokens)).start();
        }
    }

    /**
     * Starts one SkuDetails lookup. pending holds the remaining parameter sets and output holds
     * the details gathered so far; both are shared with the SkuDetailsHandler that continues the
     * chain.
     */
    public final void queryPrice(SkuDetailsParams skuDetailsParams, List<SkuDetailsParams> pending,
            List<SkuDetails> output, PriceListener priceListener) {
        BillingClient client = this.billingClient;
        if (client == null) {
            priceListener.onError(BillingError.Misc);
            return;
        }
        client.querySkuDetailsAsync(skuDetailsParams,
                new SkuDetailsHandler(BillingManager.this, priceListener, output, pending));
    }

    /**
     * Consumes the purchase with consumeAsync, and ConsumeListener reports response code 0 as
     * success. A null token throws IllegalArgumentException; billingClient must not be null here.
     */
    public final void acknowledgePurchaseInternal(Purchase purchase, AckResultListener ackResultListener) {
        ConsumeListener consumeListener = new ConsumeListener(this, ackResultListener, purchase);
        String token = purchase.getPurchaseToken();
        if (token != null) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
            this.billingClient.consumeAsync(consumeParams, consumeListener);
            return;
        }
        throw new IllegalArgumentException("Purchase token must be set");
    }

    /**
     * Returns at once: each call runs its acknowledgement on a new thread, and the result goes to
     * the callback.
     */
    public final void acknowledgeTokenAsync(String token, AckCallback ackCallback) {
        new Thread(new AckPurchaseTask(this, token, ackCallback)).start();
    }

    /**
     * onSuccess receives price details keyed by sku.
     */
    public interface PriceListener {
        public void onError(BillingError billingError);

        public void onSuccess(Map<String, PriceInfo.SkuDetailsInfo> map);
    }

    public interface QueryListener {

        void onError(BillingError billingError);

        void onSuccess(Inventory inventory);
    }

    public interface AckResultListener {
        public void onAckResult(Purchase purchase, boolean success);
    }

    public enum ClientState {
        Inited,
        SettingUp,
        SetupFailed,
        SetupSucceeded,
        Disposed
    }

    public interface PurchaseListener {
        void onPurchaseError(int errorCode);

        void onPurchaseSuccess(Purchase purchase);
    }

    /**
     * SetupListener maps response 3 to BillingUnavailable and 2 to ServiceUnavailable; other
     * failures, and a missing client, give Misc.
     */
    public enum BillingError {
        ServiceUnavailable,
        BillingUnavailable,
        Misc
    }

    /**
     * Declares no methods; AckResponseHandler casts it to AckCallbackLogger to report results.
     */
    public interface AckCallback {
    }

}
