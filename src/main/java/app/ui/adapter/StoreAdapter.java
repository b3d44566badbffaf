/*
 * Renders a store screen from a mixed list of items, each declaring one of five view types: 0
 * section header, 1 pro-license upgrade, 2 bundle pack, 3 single prop offer and 4 gold-coin
 * exchange. getItemViewType passes the item's type to onCreateViewHolder, which inflates the
 * matching layout and wires its button. onBindViewHolder casts holder and item back by that same
 * type and fills icons, counts, prices and discounts. Click handlers look the item up again by
 * adapter position and hand it, with the activity and RecyclerView taken from the listener, to
 * static StoreActivity methods.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.business.feature.finance.bean.GoodsInfo;
import com.rennonix.paintist.main.model.ExchangeInfo;
import com.rennonix.paintist.main.model.NovicePackInfo;
import com.rennonix.paintist.main.model.SalePropsInfo;
import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;
import com.rennonix.paintist.main.ui.activity.StoreActivity;

import app.lib.license.billing.model.PriceInfo;
import app.core.PurchaseChecks;
import app.ui.listener.NovicePackCallback;
import app.ui.listener.StoreAdapterHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The returned value must match a case in onCreateViewHolder and onBindViewHolder, as both
     * cast the holder and item by it.
     */
    public interface Item {
        int getViewType();
    }

    public static class HeaderItem implements Item {
        public final String title;

        public final int iconRes;

        public HeaderItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }

    public static class ProLicenseItem implements Item{
        @Override
        public int getViewType() {
            return 1;
        }
    }

    public static class PackItem implements Item {
        public final NovicePackInfo packInfo;

        /**
         * The adapter never assigns this; while it is null the bind shows no sale price and skips
         * the original price.
         */
        public PriceInfo.SkuDetailsInfo priceInfo;

        public PackItem(NovicePackInfo packInfo) {
            this.packInfo = packInfo;
        }

        @Override
        public int getViewType() {
            return 2;
        }
    }

    public static class PropsItem implements Item {

        public final SalePropsInfo propsInfo;

        /**
         * When true the row shows its sale price instead of the background icon.
         */
        public final boolean limited;

        /**
         * Read only for limited rows, where a null value leaves the sale price text empty.
         */
        public PriceInfo.SkuDetailsInfo priceInfo;

        public PropsItem(SalePropsInfo propsInfo, boolean limited) {
            this.propsInfo = propsInfo;
            this.limited = limited;
        }

        @Override
        public int getViewType() {
            return 3;
        }
    }

    public static class ExchangeItem implements Item {

        public final ExchangeInfo exchangeInfo;

        /**
         * Level 1 or 2 enlarges the gold icon and also selects the icon art through
         * getPropsIconRes; any other value means the smallest size.
         */
        public final int sizeLevel;

        public ExchangeItem(ExchangeInfo exchangeInfo, int sizeLevel) {
            this.exchangeInfo = exchangeInfo;
            this.sizeLevel = sizeLevel;
        }

        @Override
        public int getViewType() {
            return 4;
        }
    }

    public final Context context;

    public final List<Item> items;

    /**
     * Must be a StoreAdapterHolder: each button handler casts it to one to reach the activity and
     * RecyclerView, and any other implementation throws ClassCastException on the first click.
     */
    public final StoreClickListener listener;

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView headerIcon;

        public final AppCompatTextView headerTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerIcon = itemView.findViewById(R.id.pe);
            headerTitle = itemView.findViewById(R.id.a9_);
        }
    }

    static class PropsViewHolder extends RecyclerView.ViewHolder {

        public final View leftBackground;

        public final View rightBackground;

        public final AppCompatImageView propsIcon;

        public final AppCompatTextView countText;

        public final View normalState;

        public final AppCompatImageView backgroundIcon;

        public final AppCompatTextView salePriceText;

        public final AppCompatTextView discountText;

        public final View discountContainer;

        public PropsViewHolder(View itemView) {
            super(itemView);
            leftBackground = itemView.findViewById(R.id.eo);
            rightBackground = itemView.findViewById(R.id.ab3);
            propsIcon = itemView.findViewById(R.id.p8);
            countText = itemView.findViewById(R.id.a94);
            normalState = itemView.findViewById(R.id.s7);
            backgroundIcon = itemView.findViewById(R.id.p9);
            salePriceText = itemView.findViewById(R.id.a93);
            discountContainer = itemView.findViewById(R.id.hp);
            discountText = itemView.findViewById(R.id.a92);
        }
    }

    static class PackViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView goods1Icon;

        public final AppCompatTextView goods1Count;

        public final AppCompatImageView goods2Icon;

        public final AppCompatTextView goods2Count;

        public final AppCompatTextView titleText;

        public final View buyButton;

        public final AppCompatTextView discountText;

        public final AppCompatTextView originalPrice;

        public PackViewHolder(View itemView) {
            super(itemView);
            goods1Icon = itemView.findViewById(R.id.ox);
            goods1Count = itemView.findViewById(R.id.a8w);
            goods2Icon = itemView.findViewById(R.id.oy);
            goods2Count = itemView.findViewById(R.id.a8z);
            titleText = itemView.findViewById(R.id.a8x);
            buyButton = itemView.findViewById(R.id.s6);
            discountText = itemView.findViewById(R.id.a8v);
            originalPrice = itemView.findViewById(R.id.a8y);
        }
    }

    static class ProLicenseViewHolder extends RecyclerView.ViewHolder{
        public final View upgradeButton;

        public ProLicenseViewHolder(View itemView) {
            super(itemView);
            upgradeButton = itemView.findViewById(R.id.dh);
        }
    }

    static class ExchangeViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView goldIcon;

        public final AppCompatTextView priceText;

        public final AppCompatImageView propsIcon;

        public final AppCompatTextView propsCountText;

        public final View buyButton;

        public ExchangeViewHolder(View itemView) {
            super(itemView);
            goldIcon = itemView.findViewById(R.id.ov);
            priceText = itemView.findViewById(R.id.a8s);
            propsIcon = itemView.findViewById(R.id.ou);
            propsCountText = itemView.findViewById(R.id.a8t);
            buyButton = itemView.findViewById(R.id.s5);
        }
    }

    public StoreAdapter(Context context, List<Item> items, StoreClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is given type 0, so it gets a header holder, which onBindViewHolder then
        // leaves unbound.
        Item item = items.get(position);
        if (item != null) {
            return item.getViewType();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        if (item == null) {
            return;
        }
        switch (item.getViewType()) {
            case 0:
                // header
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                HeaderItem headerItem = (HeaderItem) item;
                headerViewHolder.headerIcon.setImageResource(headerItem.iconRes);
                headerViewHolder.headerTitle.setText(headerItem.title);
                break;

            case 1:
                break;

            case 2:
                PackViewHolder packViewHolder = (PackViewHolder) holder;
                if (item instanceof PackItem) {
                    PackItem packItem = (PackItem) item;

                    // The title shows the saving as a percentage; a null discount is read as 0,
                    // which formatDiscountPercent renders as 100%.
                    packViewHolder.titleText.setText(context.getString(R.string.j7,formatDiscountPercent(new BigDecimal(packItem.packInfo.getDiscount() == null ? "0" : packItem.packInfo.getDiscount()))));

                    List<GoodsInfo> goodsInfos = packItem.packInfo.getPack_goods();
                    if (goodsInfos != null) {
                        // Only the first two goods of the pack are shown, one per icon slot;
                        // further entries are ignored, and a missing or null slot keeps whatever
                        // icon and count the view last showed.
                        if (goodsInfos.size() > 0) {
                            GoodsInfo goodsInfo = goodsInfos.get(0);
                            if (goodsInfo != null) {
                                packViewHolder.goods1Icon.setImageResource(getSimplePropsIconRes(goodsInfo.getId()));
                                setPropsCountText(packViewHolder.goods1Count, goodsInfo.getCount());
                            }
                        }
                        if (goodsInfos.size() > 1) {
                            GoodsInfo goodsInfo = goodsInfos.get(1);
                            if (goodsInfo != null) {
                                packViewHolder.goods2Icon.setImageResource(getSimplePropsIconRes(goodsInfo.getId()));
                                setPropsCountText(packViewHolder.goods2Count, goodsInfo.getCount());
                            }
                        }
                    }

                    // formatProductPrice returns null without price details, which leaves this
                    // text empty.
                    packViewHolder.discountText.setText(formatProductPrice(packItem.priceInfo));
                    if (packItem.priceInfo != null) {
                        // Rebuilds the pre-discount price by dividing the sale price by the
                        // discount factor and rounding up, so a price of 2.80 with discount 0.7
                        // shows about 4.00 once formatted to two decimals.
                        packViewHolder.originalPrice.setText(formatPrice(packItem.priceInfo.details.currencyCode,new BigDecimal(packItem.priceInfo.details.price).divide(new BigDecimal(packItem.packInfo.getDiscount()), RoundingMode.UP).doubleValue()));
                    }

                    // Set on every bind so that each pack row, recycled or new, shows the original
                    // price struck through.
                    packViewHolder.originalPrice.getPaint().setStrikeThruText(true);
                }
                break;

            case 3:
                PropsViewHolder propsViewHolder = (PropsViewHolder) holder;
                if (item instanceof PropsItem) {
                    PropsItem propsItem = (PropsItem) item;

                    int backgroundRes = 0;
                    int backgroundIconRes = 0;
                    int foregroundRes = 0;
                    // Only these two prop ids have their own art; any other id leaves the three
                    // resource ids at 0, and the checks below then keep the views' current
                    // backgrounds.
                    if ("tip".equals(propsItem.propsInfo.getProps_id())) {
                        backgroundRes = R.drawable.n3;
                        backgroundIconRes = R.drawable.n5;
                        foregroundRes = R.drawable.n4;
                    } else if ("paint_bucket".equals(propsItem.propsInfo.getProps_id())) {
                        backgroundRes = R.drawable.n0;
                        backgroundIconRes = R.drawable.n2;
                        foregroundRes = R.drawable.n1;
                    }

                    if (backgroundRes != 0) {
                        propsViewHolder.leftBackground.setBackgroundResource(backgroundRes);
                    }
                    if (backgroundIconRes != 0) {
                        propsViewHolder.rightBackground.setBackgroundResource(backgroundIconRes);
                    }

                    // getSimplePropsIconRes gives 0 for ids other than tip and paint_bucket, so
                    // those rows keep their current icon.
                    int propsRes = getSimplePropsIconRes(propsItem.propsInfo.getProps_id());
                    if (propsRes != 0) {
                        propsViewHolder.propsIcon.setImageResource(propsRes);
                    }
                    setPropsCountText(propsViewHolder.countText, propsItem.propsInfo.getProps_count());

                    // A limited offer swaps the background icon for its sale price; a regular
                    // offer hides the price text.
                    if (propsItem.limited) {
                        propsViewHolder.backgroundIcon.setVisibility(View.GONE);
                        propsViewHolder.salePriceText.setVisibility(View.VISIBLE);
                        propsViewHolder.salePriceText.setText(formatProductPrice(propsItem.priceInfo));
                    } else {
                        propsViewHolder.backgroundIcon.setVisibility(View.VISIBLE);
                        propsViewHolder.salePriceText.setVisibility(View.GONE);
                    }
                    if (foregroundRes != 0) {
                        propsViewHolder.normalState.setBackgroundResource(foregroundRes);
                    }

                    // The discount is the fraction of the price paid, so 0.8 gives a 20% badge; a
                    // null or 0 discount hides the badge container.
                    BigDecimal discount = new BigDecimal(propsItem.propsInfo.getDiscount() == null ? "0" : propsItem.propsInfo.getDiscount());
                    if (discount.compareTo(new BigDecimal("0")) > 0) {
                        propsViewHolder.discountText.setText(
                                context.getString(
                                        R.string.j6,
                                        formatDiscountPercent(discount)
                                )
                        );
                        propsViewHolder.discountContainer.setVisibility(View.VISIBLE);
                    } else {
                        propsViewHolder.discountContainer.setVisibility(View.GONE);
                    }
                }
                break;

            case 4:
                ExchangeViewHolder exchangeViewHolder = (ExchangeViewHolder) holder;
                ExchangeItem exchangeItem = (ExchangeItem) item;
                ExchangeInfo exchangeInfo = exchangeItem.exchangeInfo;
                ViewGroup.LayoutParams layoutParams = exchangeViewHolder.goldIcon.getLayoutParams();
                int iconSize;
                // Maps sizeLevel to a dp size for the gold icon: 1 is 40, 2 is 50, anything else
                // 30.
                switch (exchangeItem.sizeLevel) {
                    case 1:
                        iconSize = 40;
                        break;

                    case 2:
                        iconSize = 50;
                        break;

                    default:
                        iconSize = 30;
                        break;
                }
                // Converts dp to pixels for this display, e.g. 40 dp at density 3.0 is 120 px;
                // width and height both get that value so the icon stays square.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, context.getResources().getDisplayMetrics());
                layoutParams.width = layoutParams.height = size;

                // sizeLevel doubles as the amount tier for the icon art, with topShowLevel false
                // choosing the non-top variant; a result of 0 keeps the current image.
                int targetIconRes = getPropsIconRes(exchangeInfo.getTarget_props_id(), exchangeItem.sizeLevel, false);
                if (targetIconRes != 0) {
                    exchangeViewHolder.goldIcon.setImageResource(targetIconRes);
                }
                setPropsCountText(exchangeViewHolder.priceText, exchangeInfo.getTarget_props_count());

                exchangeViewHolder.propsCountText.setText(String.format(Locale.getDefault(), "%d", exchangeInfo.getGold_price()));

                // Button and icon are activated only when the user holds at least the gold price
                // in gold_coin, e.g. 120 coins against a price of 150 leaves both deactivated.
                boolean activated = UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(context, "gold_coin") >= exchangeInfo.getGold_price();
                exchangeViewHolder.buyButton.setActivated(activated);
                exchangeViewHolder.propsIcon.setActivated(activated);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Unknown view types fall through the default label into case 0 and get a header
            // holder.
            default:
                case 0:{
                    return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.f0,parent,false));
                }

                case 1:{
                    ProLicenseViewHolder proLicenseViewHolder =new ProLicenseViewHolder(LayoutInflater.from(context).inflate(R.layout.ew,parent,false));
                    // Opens the upgrade screen from the listener's activity with a custom enter
                    // and exit animation.
                    proLicenseViewHolder.upgradeButton.setOnClickListener(v -> {
                        StoreAdapterHolder adapterHolder = (StoreAdapterHolder) listener;
                        ProLicenseUpgradeActivity.start((Context) adapterHolder.activity);
                        adapterHolder.activity.overridePendingTransition(R.anim.aq, R.anim.aa);
                    });
                    return proLicenseViewHolder;
                }

                case 2:{
                    PackViewHolder packViewHolder = new PackViewHolder(LayoutInflater.from(context).inflate(R.layout.ev, parent, false));
                    packViewHolder.buyButton.setOnClickListener(v -> {
                        // Position is read again at click time because the row may have moved
                        // since creation; -1 and out-of-range positions are dropped.
                        int position = packViewHolder.getAdapterPosition();
                        if (position >= 0 && position < items.size()) {
                            Item item = items.get(position);
                            if (item instanceof PackItem) {
                                PackItem packItem = (PackItem) item;
                                StoreAdapterHolder adapterHolder = (StoreAdapterHolder) listener;
                                // The purchase flow starts only when PurchaseChecks does not
                                // report the activity as blocked, and a null goods list is
                                // replaced with an empty one before it reaches NovicePackCallback.
                                if (!PurchaseChecks.isBlocked(adapterHolder.activity)) {
                                    List<GoodsInfo> packGoods = packItem.packInfo.getPack_goods();
                                    List<GoodsInfo> goodsList = packGoods == null ? new ArrayList<>() : packGoods;
                                    StoreActivity.playSkuDetailInfoFor(adapterHolder.activity, packItem.priceInfo, adapterHolder.recyclerView, position, new NovicePackCallback(adapterHolder, goodsList));
                                }
                            }
                        }
                    });
                    return packViewHolder;
                }

                case 3:{
                    PropsViewHolder propsViewHolder = new PropsViewHolder(LayoutInflater.from(context).inflate(R.layout.ex, parent, false));
                    // Clicks are taken on the normalState view rather than the whole row.
                    propsViewHolder.normalState.setOnClickListener(v -> {
                        int position = propsViewHolder.getAdapterPosition();
                        if (position >= 0 && position < items.size()) {
                            Item item = items.get(position);
                            if (item instanceof PropsItem) {
                                StoreAdapterHolder adapterHolder = (StoreAdapterHolder) listener;
                                StoreActivity.onPropsItemClickFor(adapterHolder.activity, (PropsItem) item, position, adapterHolder.recyclerView);
                            }
                        }
                    });
                    return propsViewHolder;
                }

                case 4:{
                    ExchangeViewHolder exchangeViewHolder = new ExchangeViewHolder(LayoutInflater.from(context).inflate(R.layout.eu,parent,false));
                    exchangeViewHolder.buyButton.setOnClickListener(v -> {
                        // Same position re-check as the other buttons; the exchange itself is left
                        // to StoreActivity.exchangeItemFor.
                        int position = exchangeViewHolder.getAdapterPosition();
                        if (position >= 0 && position < items.size()) {
                            Item item = items.get(position);
                            if (item instanceof ExchangeItem) {
                                StoreAdapterHolder adapterHolder = (StoreAdapterHolder) listener;
                                StoreActivity.exchangeItemFor(adapterHolder.activity, (ExchangeItem) item, adapterHolder.recyclerView);
                            }
                        }
                    });
                    return exchangeViewHolder;
                }
            }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds a new list of the PropsItem entries in display order; changing it does not change the
     * adapter's items.
     */
    public List<PropsItem> getPropsItems(){
        List<PropsItem> propsItems = new ArrayList<>();
        for (Item item : items) {
            if (item instanceof PropsItem) {
                propsItems.add((PropsItem) item);
            }
        }
        return propsItems;
    }

    /**
     * Picks icon art for a prop id and an amount tier: gold_coin has tiers 1 to 3 plus a fallback,
     * the other three ids have tiers 1 and 2 plus one fallback drawable that ignores topShowLevel.
     * topShowLevel chooses between the two variants of each tier, and an unknown id returns 0,
     * which callers treat as leaving the current image.
     */
    public int getPropsIconRes(String propsId, int propsAmount, boolean topShowLevel) {
        int propsRes;
        switch (propsId) {
            case "gold_coin":
                if (propsAmount == 3) {
                    propsRes = topShowLevel ? R.drawable.z6 : R.drawable.z5;
                } else if (propsAmount == 2) {
                    propsRes = topShowLevel ? R.drawable.z8 : R.drawable.z7;
                } else if (propsAmount == 1) {
                    propsRes = topShowLevel ? R.drawable.z4 : R.drawable.z3;
                } else {
                    propsRes = topShowLevel ? R.drawable.z_ : R.drawable.z9;
                }
                break;

            case "diamond":
                if (propsAmount == 2) {
                    propsRes = topShowLevel ? R.drawable.zp : R.drawable.zo;
                } else if (propsAmount == 1) {
                    propsRes = topShowLevel ? R.drawable.zr : R.drawable.zq;
                } else {
                    propsRes = R.drawable.wp;
                }
                break;

            case "tip":
                if (propsAmount == 2) {
                    propsRes = topShowLevel ? R.drawable.zy : R.drawable.zx;
                } else if (propsAmount == 1) {
                    propsRes = topShowLevel ? R.drawable.a00 : R.drawable.zz;
                } else {
                    propsRes = R.drawable.x6;
                }
                break;

            case "paint_bucket":
                if (propsAmount == 2) {
                    propsRes = topShowLevel ? R.drawable.zu : R.drawable.zt;
                } else if (propsAmount == 1) {
                    propsRes = topShowLevel ? R.drawable.zw : R.drawable.zv;
                } else {
                    propsRes = R.drawable.x2;
                }
                break;

            default:
                propsRes = 0;
                break;
        }
        return propsRes;
    }

    public final void setPropsCountText(AppCompatTextView text, int count) {
        // Writes a plus sign, the count in the default locale's digits and a trailing space, so 5
        // becomes "+5 ".
        text.setText(String.format(Locale.getDefault(), "+%d ", count));
    }

    /**
     * Gives the same drawables as getPropsIconRes with amount 1 and topShowLevel false for tip and
     * paint_bucket, and 0 for any other id.
     */
    public final int getSimplePropsIconRes(String propsId) {
        if ("tip".equals(propsId)) {
            return R.drawable.zz;
        }
        if ("paint_bucket".equals(propsId)) {
            return R.drawable.zv;
        }
        return 0;
    }

    public final String formatProductPrice(PriceInfo.SkuDetailsInfo skuDetailsInfo) {
        if (skuDetailsInfo != null) {
            return formatPrice(skuDetailsInfo.details.currencyCode, skuDetailsInfo.details.price);
        }
        return null;
    }

    public final String formatDiscountPercent(BigDecimal discount) {
        // Turns the paid fraction into the saving: for 0.7, (1 - 0.7) * 100 = 30.0, and
        // stripTrailingZeros with toPlainString gives 30, shown as 30%.
        return new BigDecimal("1").subtract(discount).multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString() + "%";
    }

    public final String formatPrice(String currencyCode, double price) {
        // The symbol comes from the currency for the default locale, so USD may show as $ or US$,
        // and the amount always has two decimals, e.g. 4.5 becomes 4.50.
        DecimalFormat format = new DecimalFormat("0.00");
        return Currency.getInstance(currencyCode).getSymbol() + format.format(price);
    }

    /**
     * Declares no methods; what the adapter uses from its listener comes from the
     * StoreAdapterHolder cast.
     */
    public interface StoreClickListener {

    }
}
