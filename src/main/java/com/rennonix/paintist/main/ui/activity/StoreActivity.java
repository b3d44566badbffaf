/*
 * Runs an in-app store screen. onCreate shows four asset balances, builds store rows from the
 * store configuration (license row, optional novice pack, sale-pack groups, exchange offers) on a
 * six-span grid, and asks the presenter for prices of products that have both ids. A props click
 * either plays a reward video, keeping the goods in currentGoods until onAdClosedAndRewarded
 * grants them, or launches billing, whose inventory result reaches onInventoryFinished. Exchanges
 * spend gold coins after a confirm dialog. A RefreshEvent, posted and received here, re-animates
 * balances and redraws the list. Static "For" methods forward to instance methods.
 */
package com.rennonix.paintist.main.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.business.feature.finance.FinanceManager;
import com.rennonix.paintist.main.business.feature.finance.bean.GoodsInfo;
import com.rennonix.paintist.main.model.ExchangeInfo;
import com.rennonix.paintist.main.model.NovicePackInfo;
import com.rennonix.paintist.main.model.PropsInfo;
import com.rennonix.paintist.main.model.SalePackInfo;
import com.rennonix.paintist.main.model.SalePropsInfo;
import com.rennonix.paintist.main.model.StoreInfo;
import com.rennonix.paintist.main.ui.presenter.StorePresenter;

import app.ads.ui.RewardVideoBaseActivity;
import app.core.helper.AppUtils;
import app.core.UserProfilePrefs;
import app.core2.Logger;
import app.paint.color.main.event.RefreshEvent;
import app.media.util.GsonHelper;
import app.media.util.Options;
import app.ratedialog.BaseDialogFragment;
import app.ui.adapter.StoreAdapter;
import app.ui.contract.BillingView;
import app.ui.contract.HostView;
import app.ui.dialog.GoodsInfoDialog;
import app.ui.dialog.PropsRewardDialog;
import app.ui.listener.ProductPriceQueryListener;
import app.ui.listener.PropsPurchaseCallback;
import app.ui.listener.StoreAdapterHolder;
import app.ui.listener.StoreIabListener;
import app.ui.listener.StoreInAppItem;
import app.ui.listener.StoreInAppItemCopy;
import app.ui.listener.StoreInventoryListener;
import app.ui.listener.StoreSpanSizeLookup;
import com.android.billingclient.api.Purchase;
import app.core2.analytics.Analytics;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.lib.license.billing.model.PriceInfo;
import app.kit.license.billing.model.ProductEntry;
import app.billing.data.Inventory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@PresenterBinding(StorePresenter.class)
public class StoreActivity extends RewardVideoBaseActivity<BillingView> implements HostView {
    public static final Logger logger = Logger.forClass(StoreActivity.class);
    public AppCompatTextView diamondCountText;
    public AppCompatTextView goldCoinCountText;
    public AppCompatTextView tipCountText;
    public AppCompatTextView paintBucketCountText;
    public View diamondView;
    public View goldCoinView;
    public View tipView;
    public View paintBucketView;
    public RecyclerView storeRecyclerView;
    /**
     * Products queued for a price query; stays null when the store configuration is null, and that
     * null also skips the showProducts call at the end of onCreate.
     */
    public List<ProductEntry> pendingSkuList;
    /**
     * Goods chosen for a reward video in onPropsItemClick; read when the ad reports a reward and
     * cleared in onDestroy.
     */
    public GoodsInfo currentGoods;
    /**
     * Created lazily on the first reward and used only to delay reloading the next reward ad.
     */
    public StoreActivity.DelayHandler delayHandler;
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.b4);
        // Registration is needed for onEvent to receive RefreshEvent; it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        diamondView = findViewById(R.id.em);
        goldCoinView = findViewById(R.id.en);
        tipView = findViewById(R.id.x8);
        paintBucketView = findViewById(R.id.x7);
        diamondCountText = findViewById(R.id.a8r);
        goldCoinCountText = findViewById(R.id.a8u);
        tipCountText = findViewById(R.id.a99);
        paintBucketCountText = findViewById(R.id.a90);
        ImageView imageView = (AppCompatImageView) findViewById(R.id.os);
        storeRecyclerView = findViewById(R.id.y2);
        // One snapshot of all props feeds the four balance labels, so all four show counts from
        // the same moment.
        List<PropsInfo> propsInfoList = UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getAllProps(this);
        bindAssetCount(diamondCountText, propsInfoList, "diamond");
        bindAssetCount(goldCoinCountText, propsInfoList, "gold_coin");
        bindAssetCount(tipCountText, propsInfoList, "tip");
        bindAssetCount(paintBucketCountText, propsInfoList, "paint_bucket");
        imageView.setOnClickListener(view -> finish());
        RecyclerView rv = storeRecyclerView;
        List<StoreAdapter.Item> dataList = new ArrayList<>();
        // The license row is always first and is the only row when the store configuration is
        // null.
        dataList.add(new StoreAdapter.ProLicenseItem());
        StoreInfo storeInfo = FinanceManager.FinanceManagerHolder.INSTANCE.mStoreHelper.getStoreInfo(this);
        if (storeInfo != null) {
            pendingSkuList = new ArrayList<>();
            // The flag defaults to false, so the novice header appears until the purchased flag is
            // saved; the header is added even if the novice item itself turns out null.
            if (!UserProfilePrefs.instance.getBoolean(this, "purchased_novice_gift_pack", false)) {
                dataList.add(new StoreAdapter.HeaderItem(R.drawable.a05, getString(R.string.u6)));
                NovicePackInfo noviceItem = storeInfo.getNovice_pack_item();
                if (noviceItem != null) {
                    // Only items with both a sale pack id and a product id are price-queried, but
                    // the pack row is added either way.
                    if (!TextUtils.isEmpty(noviceItem.getSale_pack_id()) && !TextUtils.isEmpty(noviceItem.getProduct_id())) {
                        pendingSkuList.add(new StoreInAppItem(this, noviceItem.getProduct_id(), 0.0D));
                    }
                    dataList.add(new StoreAdapter.PackItem(noviceItem));
                }
            }
            List<SalePackInfo> salePackList = storeInfo.getSale_pack_items();
            if (salePackList != null) {
                for (SalePackInfo salePack : salePackList) {
                    if (salePack != null) {
                        List<SalePropsInfo> propsList = salePack.getSale_props_items();
                        if (propsList != null) {
                            int headerIcon;
                            int headerText;
                            // The header depends on the group type: "tip" and "paint_bucket" get
                            // their own text, and any other type uses the app name with the paint
                            // bucket icon.
                            if ("tip".equals(salePack.getPack_group_type())) {
                                headerIcon = R.drawable.a04;
                                headerText = R.string.kw;
                            } else if ("paint_bucket".equals(salePack.getPack_group_type())) {
                                headerIcon = R.drawable.a06;
                                headerText = R.string.pp;
                            } else {
                                headerIcon = R.drawable.a06;
                                headerText = R.string.app_name;
                            }
                            dataList.add(new StoreAdapter.HeaderItem(headerIcon, getString(headerText)));
                            // Items are taken by index with no null check, unlike the pack list
                            // above.
                            for (int i = 0; i < propsList.size(); i++) {
                                SalePropsInfo propsItem = propsList.get(i);
                                if (!TextUtils.isEmpty(propsItem.getSale_pack_id()) && !TextUtils.isEmpty(propsItem.getProduct_id())) {
                                    pendingSkuList.add(new StoreInAppItemCopy(this, propsItem.getProduct_id(), 0.0D));
                                }
                                // The second argument is false only for the first item of each
                                // group, so a three-item group gets false, true, true.
                                dataList.add(new StoreAdapter.PropsItem(propsItem, i != 0));
                            }
                        }
                    }
                }
            }
            // The exchange header is added whenever storeInfo exists, even when the exchange list
            // is null or empty.
            dataList.add(new StoreAdapter.HeaderItem(R.drawable.a03, getString(R.string.r2)));
            List<ExchangeInfo> exchangeList = storeInfo.getExchange_pack_items();
            if (exchangeList != null) {
                for (int j = 0; j < exchangeList.size(); j++) {
                    // j % 3 cycles 0, 1, 2, 0 and so on; for example, the fifth exchange (j = 4)
                    // gets 1. exchangeItem later passes this value to getPropsIconRes as the
                    // item's size level.
                    dataList.add(new StoreAdapter.ExchangeItem(exchangeList.get(j), j % 3));
                }
            }
        }
        // Six spans per row; StoreSpanSizeLookup decides how many spans each row type takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        gridLayoutManager.setSpanSizeLookup(new StoreSpanSizeLookup(this, dataList));
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(new StoreAdapter(this, dataList, new StoreAdapterHolder(this, rv)));
        if (pendingSkuList != null) {
            BillingView presenter = getPresenter();
            // Prices arrive through ProductPriceQueryListener, which is bound to this RecyclerView
            // so rows can show them.
            presenter.showProducts(pendingSkuList, new ProductPriceQueryListener(this, rv));
        }
        loadRewardAd();
        // Queries the purchases already on record, using the same listener type as
        // refreshPurchasesFor.
        getPresenter().onPurchasesUpdated(new StoreInventoryListener(this));
    }
    
    @Override
    public void onAdClosedAndRewarded() {
        boolean rewardHandled = false;
        // A reward dialog that is already open (same tag as showSingleReceivedDialog) owns this
        // reward: it grants and closes itself, and the store's own grant below is skipped.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("SingleReceivedDialogFragment");
        if (dialog instanceof PropsRewardDialog) {
            logger.info("showSingleReceiveOnceDialog");
            ((PropsRewardDialog) dialog).grantRewardAndClose();
            rewardHandled = true;
        }
        if (rewardHandled) {
            return;
        }
        View targetView;
        AppCompatTextView targetCountText;
        int propsIconRes;
        // Only a "tip" goods id animates the tip balance; every other id, or no goods at all, uses
        // the paint bucket view and icon.
        if (currentGoods != null && "tip".equals(currentGoods.getId())) {
            targetView = tipView;
            targetCountText = tipCountText;
            propsIconRes = R.drawable.zz;
        } else {
            // "paint_bucket" and any other props id use the paint bucket display
            targetView = paintBucketView;
            targetCountText = paintBucketCountText;
            propsIconRes = R.drawable.zv;
        }
        // The balance is raised before the dialog shows. The count animation and RefreshEvent wait
        // for the dialog's after-dismiss callback. true is passed as watchedTwice here, unlike the
        // exchange path.
        if (currentGoods != null && !TextUtils.isEmpty(currentGoods.getId())) {
            UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommitAndEvent(this, currentGoods.getId(), currentGoods.getCount(), false);
            final View capturedView = targetView;
            final AppCompatTextView capturedCountText = targetCountText;
            showSingleReceivedDialog(currentGoods.getId(), propsIconRes, currentGoods.getCount(), true, () -> {
                AppUtils.animateCount(this, capturedView, capturedCountText, currentGoods.getId());
                EventBus.getDefault().post(new RefreshEvent());
            });
        }
        // Reusing the handler and clearing its queue keeps at most one delayed loadRewardAd
        // pending, posted 500 ms later.
        if (delayHandler == null) {
            delayHandler = new StoreActivity.DelayHandler(null);
        } else {
            delayHandler.removeCallbacksAndMessages(null);
        }
        delayHandler.postDelayed(this::loadRewardAd, 500L);
    }

    /**
     * The label text comes from the given snapshot list, while the tag holds the raw count read
     * fresh for the same props id.
     */
    public final void bindAssetCount(AppCompatTextView countText, List<PropsInfo> propsList, String propsId) {
        countText.setText(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(propsList, propsId));
        countText.setTag(R.id.a0u, Integer.valueOf(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(this, propsId)));
    }

    /**
     * Each balance animates only when both its container and its label were found.
     */
    public final void refreshAssetViews() {
        if (diamondView != null && diamondCountText != null) {
            AppUtils.animateCount(this, diamondView, diamondCountText, "diamond");
        }
        if (goldCoinView != null && goldCoinCountText != null) {
            AppUtils.animateCount(this, goldCoinView, goldCoinCountText, "gold_coin");
        }
        if (tipView != null && tipCountText != null) {
            AppUtils.animateCount(this, tipView, tipCountText, "tip");
        }
        if (paintBucketView != null && paintBucketCountText != null) {
            AppUtils.animateCount(this, paintBucketView, paintBucketCountText, "paint_bucket");
        }
    }

    /**
     * Removes one occurrence of the id from the stored list and writes the list back. It does
     * nothing for an empty id or when nothing is stored. A null JSON result is saved as an empty
     * string, which getPurchasedProducts reads back as null.
     */
    public final void removePurchasedProduct(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        List<String> purchasedList = getPurchasedProducts();
        if (purchasedList == null) {
            return;
        }
        purchasedList.remove(productId);
        String json = GsonHelper.getInstance().toJson(purchasedList);
        if (json == null) {
            json = "";
        }
        UserProfilePrefs.instance.putString(this, "user_purchased_products", json);
    }

    public static void removePurchasedProductFor(StoreActivity activity, String productId) {
        activity.removePurchasedProduct(productId);
    }

    /**
     * Returns null, not an empty list, when nothing is stored, so callers must check for null.
     */
    public final List<String> getPurchasedProducts() {
        String json = UserProfilePrefs.instance.getString(this, "user_purchased_products", "");
        return TextUtils.isEmpty(json) ? null : GsonHelper.getInstance().parseList(json, String.class);
    }

    @Override
    public void onDestroy() {
        // Event delivery stops first; then the pending ad reload is cancelled so loadRewardAd
        // cannot run after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        currentGoods = null;
    }
    
    @Override
    public String getAdUnitId() {
        return "R_MainReward";
    }
    
    /**
     * Delivered on the main thread because it touches views. Every row is redrawn, not just the
     * balances.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent refreshEvent) {
        refreshAssetViews();
        if (storeRecyclerView != null) {
            RecyclerView.Adapter adapter = storeRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void onRewardAdLoaded() {
    }
    
    /**
     * The constructor argument is ignored. The inherited no-argument Handler constructor binds to
     * the looper of the creating thread.
     */
    private static class DelayHandler extends Handler {
        private DelayHandler(StoreInventoryListener storeInventoryListener) {
        }
    }

    /**
     * Without price info there is nothing to bill, so a centered toast (gravity 17 is
     * Gravity.CENTER) is shown instead.
     */
    public final void playSkuDetailInfo(PriceInfo.SkuDetailsInfo skuInfo, RecyclerView rv, int adapterPosition, StoreActivity.PurchaseCallback callback) {
        if (skuInfo == null) {
            logger.error("playSkuDetailInfo can not null");
            Options.OptionsBuilder toastOptions = new Options.OptionsBuilder();
            toastOptions.message = getString(R.string.i5);
            toastOptions.gravity = 17;
            AppUtils.showCustomToast(this, new Options(toastOptions));
        } else {
            getPresenter().launchBilling(this, skuInfo, new StoreIabListener(this, rv, adapterPosition, callback));
        }
    }

    public static void playSkuDetailInfoFor(StoreActivity activity, PriceInfo.SkuDetailsInfo skuInfo, RecyclerView rv, int adapterPosition, StoreActivity.PurchaseCallback callback) {
        activity.playSkuDetailInfo(skuInfo, rv, adapterPosition, callback);
    }

    /**
     * Scans the inventory for the first purchase whose sku equals the given one, handles only that
     * match, then returns; with no match nothing happens. On a match the callback hears the start
     * at once. The row redraw and the presenter's purchase handling run only if the adapter is a
     * StoreAdapter.
     */
    public final void onInventoryFinished(Purchase purchase, Inventory iabInventory, RecyclerView rv, int adapterPosition, StoreActivity.PurchaseCallback callback) {
        if (iabInventory == null) {
            logger.error("Store onQueryInventoryFinished ===> IabInventory null");
            return;
        }
        if (purchase == null) {
            logger.error("Store onQueryInventoryFinished ===> Purchase null");
            return;
        }
        List<Purchase> purchases = iabInventory.purchases;
        if (purchases == null) {
            return;
        }
        Iterator<Purchase> it = purchases.iterator();
        while (it.hasNext()) {
            Purchase item = it.next();
            if (item.getSku().equals(purchase.getSku())) {
                callback.onPurchaseStarted();
                RecyclerView.Adapter adapter = rv.getAdapter();
                if (adapter instanceof StoreAdapter) {
                    adapter.notifyItemChanged(adapterPosition);
                    getPresenter().onPurchase(purchase, (purchase1, result) -> {
                        // On success the callback is told. On failure the sku is appended to the
                        // stored product list, even if it is already there; removePurchasedProduct
                        // drops one occurrence at a time.
                        if (result) {
                            callback.onPurchaseSucceeded();
                        } else {
                            List<String> purchasedList = getPurchasedProducts();
                            if (purchasedList == null) purchasedList = new ArrayList<>();
                            purchasedList.add(purchase.getSku());
                            String json = GsonHelper.getInstance().toJson(purchasedList);
                            if (json == null) json = "";
                            UserProfilePrefs.instance.putString(this, "user_purchased_products", json);
                            logger.error("Store onConsumeFinished ===> error");
                        }
                    });
                }
                return;
            }
        }
    }

    public static void onInventoryFinishedFor(StoreActivity activity, Purchase purchase, Inventory iabInventory, RecyclerView rv, int adapterPosition, StoreActivity.PurchaseCallback callback) {
        activity.onInventoryFinished(purchase, iabInventory, rv, adapterPosition, callback);
    }

    public static void refreshPurchasesFor(StoreActivity activity) {
        // Re-runs the same purchase query that onCreate starts.
        activity.getPresenter().onPurchasesUpdated(new StoreInventoryListener(activity));
    }

    public final void exchangeItem(StoreAdapter.ExchangeItem item, RecyclerView rv) {
        ExchangeInfo exchangeInfo = item.exchangeInfo;
        if (exchangeInfo == null) {
            Options.OptionsBuilder toastOptions = new Options.OptionsBuilder();
            toastOptions.message = getString(R.string.i5);
            toastOptions.gravity = 17;
            AppUtils.showCustomToast(this, new Options(toastOptions));
            return;
        }
        // The check is strictly greater-than, so a price equal to the balance is allowed: 100
        // coins can buy a 100-coin exchange.
        if (exchangeInfo.getGold_price() > UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(this, "gold_coin")) {
            Options.OptionsBuilder toastOptions = new Options.OptionsBuilder();
            toastOptions.message = getString(R.string.by);
            toastOptions.gravity = 17;
            AppUtils.showCustomToast(this, new Options(toastOptions));
            return;
        }
        // The exchange runs only when the confirm button calls this. If the adapter is not a
        // StoreAdapter after a successful exchange, it returns with no event, dialog or redraw.
        StoreActivity.ExchangeConfirmDialog.ConfirmCallback callback = () -> {
            boolean success = FinanceManager.FinanceManagerHolder.INSTANCE.mStoreHelper.exchangePack(this, exchangeInfo);
            if (success) {
                RecyclerView.Adapter adapter = rv.getAdapter();
                if (!(adapter instanceof StoreAdapter)) {
                    return;
                }
                Analytics.getInstance().trackEvent("exchange_prop", Analytics.AnalyticsParams.ofValue(exchangeInfo.getTarget_props_id()));
                // The icon comes from the adapter using the row's size level, which was set from j
                // % 3 in onCreate.
                showSingleReceivedDialog(exchangeInfo.getTarget_props_id(),
                        ((StoreAdapter) adapter).getPropsIconRes(exchangeInfo.getTarget_props_id(), item.sizeLevel, true),
                        exchangeInfo.getTarget_props_count(), false,
                        () -> {
                            refreshAssetViews();
                            EventBus.getDefault().post(new RefreshEvent());
                        });
                adapter.notifyDataSetChanged();
            } else {
                Options.OptionsBuilder toastOptions = new Options.OptionsBuilder();
                toastOptions.message = getString(R.string.ia);
                toastOptions.gravity = 17;
                AppUtils.showCustomToast(this, new Options(toastOptions));
            }
        };
        StoreActivity.ExchangeConfirmDialog dialog = new StoreActivity.ExchangeConfirmDialog();
        dialog.callback = callback;
        dialog.show(this, "ExchangeConfirmDialogFragment");
    }

    public static void exchangeItemFor(StoreActivity activity, StoreAdapter.ExchangeItem item, RecyclerView rv) {
        activity.exchangeItem(item, rv);
    }

    public static void showSingleReceived(StoreActivity activity, String propsId, int iconRes, int count, Runnable afterDismiss) {
        // Always passes false for watchedTwice, unlike the reward-ad path.
        activity.showSingleReceivedDialog(propsId, iconRes, count, false, afterDismiss);
    }

    public final void showSingleReceivedDialog(String propsId, int iconRes, int count, boolean watchedTwice, Runnable afterDismiss) {
        // The tag lookup keeps at most one reward dialog shown. onAdClosedAndRewarded finds that
        // dialog by the same tag.
        Fragment existing = getSupportFragmentManager().findFragmentByTag("SingleReceivedDialogFragment");
        if (existing != null) return;
        PropsRewardDialog dialog = PropsRewardDialog.newInstance(propsId, iconRes, count, watchedTwice, afterDismiss);
        if (dialog.isAdded()) return;
        dialog.show(this, "SingleReceivedDialogFragment");
    }

    public static void showPackReceivedDialog(StoreActivity activity, List goodsList) {
        Fragment existing = activity.getSupportFragmentManager().findFragmentByTag("PackReceivedDialogFragment");
        if (existing != null) return;
        GoodsInfoDialog dialog = new GoodsInfoDialog();
        Bundle args = new Bundle();
        // putParcelableArrayList needs an ArrayList, so the raw list is copied; its element type
        // is not checked here.
        args.putParcelableArrayList("goods_info_list", new ArrayList<>(goodsList));
        dialog.setArguments(args);
        dialog.dismissListener = null;
        if (!dialog.isAdded()) {
            dialog.show(activity, "PackReceivedDialogFragment");
        }
    }

    public final void onPropsItemClick(StoreAdapter.PropsItem item, int adapterPosition, RecyclerView rv) {
        SalePropsInfo salePropsInfo = item.propsInfo;
        // Items that are not limited are obtained through a reward video; limited items go to paid
        // billing.
        if (!item.limited) {
            currentGoods = new GoodsInfo();
            currentGoods.setId(salePropsInfo.getProps_id());
            currentGoods.setCount(salePropsInfo.getProps_count());
            // Any id other than "tip" uses "paint_bucket" as the event name, and the same string
            // is passed to watchRewardVideo.
            String eventName = "tip".equals(salePropsInfo.getProps_id()) ? "store_tip" : "paint_bucket";
            Analytics.getInstance().trackEvent(eventName, null);
            watchRewardVideo(eventName);
        } else {
            Analytics.getInstance().trackEvent("click_pay_prop", Analytics.AnalyticsParams.ofValue(salePropsInfo.getProduct_id()));
            playSkuDetailInfo(item.priceInfo, rv, adapterPosition, new PropsPurchaseCallback(this, salePropsInfo));
        }
    }

    public static void onPropsItemClickFor(StoreActivity activity, StoreAdapter.PropsItem item, int adapterPosition, RecyclerView rv) {
        activity.onPropsItemClick(item, adapterPosition, rv);
    }
    
    @Override
    public Context getContext() {
        return this;
    }

    public static class ExchangeConfirmDialog extends BaseDialogFragment<FragmentActivity> {
        /**
         * Set by exchangeItem before show; if it is null, confirming only dismisses.
         */
        public StoreActivity.ExchangeConfirmDialog.ConfirmCallback callback;

        public interface ConfirmCallback {
            void onConfirm();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Style 1 is DialogFragment.STYLE_NO_TITLE.
            this.setStyle(1, R.style.fp);
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            Dialog dialog = this.getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Color 0 is fully transparent, so only the inflated layout's own background
                    // is visible.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
            }
            return layoutInflater.inflate(R.layout.c4, viewGroup, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            TextView cancelButton = (AppCompatTextView) view.findViewById(R.id.a4m);
            TextView confirmButton = (AppCompatTextView) view.findViewById(R.id.a4n);
            cancelButton.setOnClickListener(v -> this.dismissAllowingStateLoss());
            // Confirm runs the callback before dismissing; cancel only dismisses.
            confirmButton.setOnClickListener(v -> {
                if (ExchangeConfirmDialog.this.callback != null) {
                    ExchangeConfirmDialog.this.callback.onConfirm();
                }
                ExchangeConfirmDialog.this.dismissAllowingStateLoss();
            });
        }
    }

    // Callback for the purchase flow of a store item
    public interface PurchaseCallback {
        void onPurchaseStarted();
        void onPurchaseSucceeded();
    }
}
