/*
 * Renders purchase options for ProLicenseUpgradeActivity and tracks the chosen one. Binding turns
 * each PriceItem's PriceInfo into price, period, badge and discount texts and styles the card from
 * its selected flag. A tap goes through selectPosition on the adapter attached to the activity's
 * price list, which moves the flag, requests rebinds and writes a price-per-period summary into
 * the activity; the tap handler then shows the selected item's trial days. Both paths cast the
 * listener to ProLicenseUpgradeListener to reach its activity.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;

import app.lib.license.billing.model.BillingPeriod;
import app.lib.license.billing.model.PriceInfo;
import app.ui.listener.ProLicenseUpgradeListener;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class PriceAdapter extends RecyclerView.Adapter {

    public final Context context;

    public final List<PriceItem> items;

    /**
     * Index of the selected row, or NO_POSITION (-1) while nothing is selected; only
     * selectPosition changes it.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public final SelectionListener listener;
    public static class PriceItem {
        /**
         * Not set by the constructor, so it can be filled in after the list is built.
         */
        public PriceInfo priceInfo;
        /**
         * Type 1 gets the badge, a 4dp spacer margin and its own accent background; any other
         * value gets no badge, 2dp and the other accent.
         */
        public final int type;
        public boolean selected;
        public PriceItem(int type) {
            this.type = type;
        }

        public static boolean isSelected(PriceItem item) {
            return item.selected;
        }
    }

    public PriceAdapter(Context context, List<PriceItem> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceViewHolder priceViewHolder = (PriceViewHolder) holder;
        if (items == null) {
            return;
        }
        PriceItem item = items.get(position);
        if (item == null) {
            return;
        }
        // The handler reaches the adapter through the activity's price list and selects this row's
        // bind-time position there, then shows the trial days of whatever that adapter reports as
        // selected; nothing happens if the list view is missing or holds another adapter type.
        priceViewHolder.itemView.setOnClickListener(v -> {
            SelectionListener selectionListener = listener;
            if (selectionListener != null) {
                // The listener is always the upgrade screen's implementation
                ProLicenseUpgradeListener upgradeListener = (ProLicenseUpgradeListener) selectionListener;
                if (ProLicenseUpgradeActivity.getPriceListView(upgradeListener.activity) != null) {
                    RecyclerView.Adapter adapter = ProLicenseUpgradeActivity.getPriceListView(upgradeListener.activity).getAdapter();
                    if (adapter instanceof PriceAdapter) {
                        PriceAdapter priceAdapter = (PriceAdapter) adapter;
                        priceAdapter.selectPosition(position);
                        PriceItem selectedItem = priceAdapter.getSelectedItem();
                        if (selectedItem != null) {
                            PriceInfo selectedInfo = selectedItem.priceInfo;
                            if (selectedInfo != null) {
                                ProLicenseUpgradeActivity.getTrialTextView(upgradeListener.activity)
                                        .setText(upgradeListener.activity.getString(R.string.j0, selectedInfo.trialDays));
                            }
                        }
                    }
                }
            }
        });
        // Without PriceInfo the row gets only the click handler; none of the texts, margins or
        // backgrounds below are set.
        PriceInfo priceInfo = item.priceInfo;
        if (priceInfo == null) {
            return;
        }
        PriceInfo.PriceDetails details = priceInfo.getPriceDetails();
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency.
        Currency currency = Currency.getInstance(details.currencyCode);
        BillingPeriod period = priceInfo.billingPeriod;
        // Without a billing period the period text is left unchanged and the discount block below
        // is skipped too.
        if (period != null) {
            priceViewHolder.getPeriodText().setText(getBillingPeriodText(context, period));
        }
        String badge = "";
        if (item.type == 1) {
            badge = context.getString(R.string.qw);
        }
        priceViewHolder.getBadgeText().setText(badge);
        // For any type but 1 the badge is the empty string, so the view is GONE and takes no
        // space.
        priceViewHolder.getBadgeText().setVisibility(TextUtils.isEmpty(badge) ? View.GONE : View.VISIBLE);
        // Symbol followed by the two-decimal amount, so a price of 4.5 shows as the symbol then
        // 4.50; selectPosition builds its summary price the same way.
        String priceText = currency.getSymbol() + priceFormat.format(details.price);
        priceViewHolder.getPriceText().setText(priceText);
        if (period != null) {
            if (!priceInfo.hasDiscount()) {
                priceViewHolder.getDiscountText().setVisibility(View.GONE);
            } else {
                double discount = priceInfo.getDiscount();
                // Only show the label when the ratio is meaningfully below 1
                if (1.0 - discount > 0.001) {
                    // Truncates rather than rounds: 0.256 gives -25%, while at 0.9995 the test
                    // above fails and the label is hidden.
                    String discountText = "-" + (int) (discount * 100) + "%";
                    priceViewHolder.getDiscountText().setVisibility(View.VISIBLE);
                    priceViewHolder.getDiscountText().setText(discountText);
                    priceViewHolder.getDiscountText().setBackgroundResource(
                            PriceItem.isSelected(item) ? R.drawable.vy : R.drawable.vz);
                } else {
                    priceViewHolder.getDiscountText().setVisibility(View.GONE);
                }
            }
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) priceViewHolder.getSpacer().getLayoutParams();
        // Converts 4dp (type 1) or 2dp to pixels with the display density and truncates; at
        // density 2.0 that is 8 or 4 px.
        params.topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                item.type == 1 ? 4 : 2,
                context.getResources().getDisplayMetrics()
                                                         );
        priceViewHolder.getSpacer().setLayoutParams(params);
        priceViewHolder.getCardView().setBackgroundResource(
                PriceItem.isSelected(item) ? R.drawable.mi : R.drawable.mh);
        priceViewHolder.getAccentView().setBackgroundResource(
                item.type == 1 ? R.drawable.mq : R.drawable.mj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.eo, parent, false));
    }

    /**
     * Re-selecting the current row, an out-of-range position or a missing list does nothing.
     * Otherwise the old row is cleared and the new one set, each with a change notification so
     * RecyclerView rebinds their backgrounds. If the new item has PriceInfo and a listener exists,
     * the activity's summary view gets price and period.
     */
    public void selectPosition(int position) {
        if (items == null)
            return;
        if (position == selectedPosition || position < 0 || position >= items.size()) {
            return;
        }
        if (selectedPosition != RecyclerView.NO_POSITION) {
            PriceItem item = items.get(selectedPosition);
            if (item != null) {
                item.selected = false;
                notifyItemChanged(selectedPosition);
            }
        }
        PriceItem item = items.get(position);
        if (item != null) {
            item.selected = true;
            notifyItemRangeChanged(position, 1);
            PriceInfo info = item.priceInfo;
            if (info != null && listener != null) {
                String price = Currency.getInstance(info.getPriceDetails().currencyCode).getSymbol() + priceFormat.format(info.getPriceDetails().price);
                // Joins price and period text with a slash and passes the result as the single
                // format argument of R.string.iw.
                String summary = price + " / " + getBillingPeriodText(context, info.billingPeriod);
                ProLicenseUpgradeListener upgradeListener = (ProLicenseUpgradeListener) listener;
                ProLicenseUpgradeActivity.getPriceSummaryView(upgradeListener.activity)
                        .setText(upgradeListener.activity.getString(R.string.iw, summary));
            }
        }
        // Recorded even when the new entry is null, so getSelectedItem can then return null while
        // a selection is set.
        selectedPosition = position;
    }

    /**
     * Returns null with no list or no selection; otherwise the entry at selectedPosition, which
     * may itself be null.
     */
    public PriceItem getSelectedItem() {
        if (items == null) {
            return null;
        }
        if (selectedPosition == RecyclerView.NO_POSITION) {
            return null;
        } else {
            return items.get(selectedPosition);
        }
    }

    static class PriceViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView periodText, badgeText, priceText, discountText;
        public final Space spacer;
        public final View cardView, accentView;
        public PriceViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.aaz);
            accentView = itemView.findViewById(R.id.ry);
            badgeText = itemView.findViewById(R.id.a82);
            periodText = itemView.findViewById(R.id.a80);
            priceText = itemView.findViewById(R.id.a81);
            discountText = itemView.findViewById(R.id.a7z);
            spacer = itemView.findViewById(R.id.yi);
        }

        public AppCompatTextView getPeriodText() {
            return periodText;
        }

        public AppCompatTextView getBadgeText() {
            return badgeText;
        }

        public AppCompatTextView getPriceText() {
            return priceText;
        }

        public AppCompatTextView getDiscountText() {
            return discountText;
        }

        public Space getSpacer() {
            return spacer;
        }

        public View getCardView() {
            return cardView;
        }

        public View getAccentView() {
            return accentView;
        }
    }

    public interface SelectionListener {
    }

    /**
     * Chooses text by the unit enum's ordinal, so reordering its constants changes which resource
     * each unit gets. Ordinals 0 to 3 use plural resources with count as both quantity and format
     * argument, so count 3 picks the form for 3 and inserts 3. Ordinal 4 returns a fixed string
     * whatever the count, and a null context, null period or any other ordinal gives null.
     */
    public final String getBillingPeriodText(Context context, BillingPeriod period) {
        if (context == null || period == null) {
            return null;
        }
        switch (period.unit.ordinal()) {
            case 0: {
                return context.getResources().getQuantityString(R.plurals.a, period.count, period.count);
            }
            case 1: {
                return context.getResources().getQuantityString(R.plurals.h, period.count, period.count);
            }
            case 2: {
                return context.getResources().getQuantityString(R.plurals.b, period.count, period.count);
            }
            case 3: {
                return context.getResources().getQuantityString(R.plurals.i, period.count, period.count);
            }
            case 4: {
                return context.getString(R.string.lu);
            }
            default:
                return null;
        }
    }

    /**
     * Pattern 0.00 always prints two fraction digits and at least one integer digit, so 0.5
     * becomes 0.50 and 12 becomes 12.00.
     */
    public final DecimalFormat priceFormat = new DecimalFormat("0.00");
}
