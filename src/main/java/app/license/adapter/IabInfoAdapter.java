/*
 * Binds each PriceInfo in the inherited product list to one of two row layouts. onCreateViewHolder
 * inflates the recommend layout for view type 1 and the info layout otherwise. onBindViewHolder
 * recomputes the same type rule as ProductAdapter.getItemViewType so it can cast the holder. Info
 * rows show a localized billing period, the price with its currency symbol, and a struck-through
 * original price rebuilt from the discount. The recommend row shows the trial days and the price
 * after the trial in lower case.
 */
package app.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.util.AndroidUtils;
import app.lib.license.R;
import app.lib.license.billing.model.BillingPeriod;
import app.lib.license.billing.model.PriceInfo;

import java.text.DecimalFormat;
import java.util.Currency;

public class IabInfoAdapter extends ProductAdapter {

    public IabInfoAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceInfo priceInfo = products.get(position);
        PriceInfo.PriceDetails priceDetails = priceInfo.getPriceDetails();
        Currency currency = Currency.getInstance(priceDetails.currencyCode);
        BillingPeriod period = priceInfo.billingPeriod;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // This must match getItemViewType so the cast below fits the holder that was created; with
        // 3 products and selectedPosition 0, position 2 gets type 1 and positions 0 and 1 get type
        // 2.
        int viewType = hasSelectedPosition() && position == getItemCount() - 1 ? 1 : 2;
        if (viewType == 2) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            // OR-ing keeps the existing paint flags while adding strike-through, and it is applied
            // on every bind, recycled holders included.
            infoViewHolder.originalPriceView.getPaint().setFlags(infoViewHolder.originalPriceView.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);

            // period
            if (period != null) {
                String periodString = null;
                Context context = activity;

                // Switches on the unit's ordinal, so the enum's declaration order decides which
                // plural is used; ordinal 4 takes the plain lifetime string, and any other ordinal
                // leaves periodString null.
                switch (period.unit.ordinal()) {
                    case 0:
                        // period.count is passed twice: once to choose the plural form and once as
                        // the format argument.
                        periodString = context.getResources().getQuantityString(R.plurals.day_number, period.count, period.count);
                        break;
                    case 1:
                        periodString = context.getResources().getQuantityString(R.plurals.week_number, period.count, period.count);
                        break;
                    case 2:
                        periodString = context.getResources().getQuantityString(R.plurals.month_number, period.count, period.count);
                        break;
                    case 3:
                        periodString = context.getResources().getQuantityString(R.plurals.year_number, period.count, period.count);
                        break;
                    case 4:
                        periodString = context.getString(R.string.lifetime);
                        break;
                }
                infoViewHolder.periodView.setText(periodString);
            } else {
                infoViewHolder.periodView.setVisibility(View.GONE);
            }

            // price
            if (period == null || period.unit == BillingPeriod.Unit.LIFETIME) {
                String amount = currency.getSymbol() + decimalFormat.format(priceDetails.price);
                infoViewHolder.priceView.setText(amount);
            } else {
                infoViewHolder.priceView.setText(AndroidUtils.loadSubscriptionValidity(activity, period,
                        currency.getSymbol() + decimalFormat.format(priceDetails.price)));
            }

            // original price
            if (priceInfo.discount > 0.009) {
                double actualDiscount = (1 - priceInfo.discount);
                // Skips the division when the factor is near zero or negative, that is, when the
                // discount is close to or above 1.
                if (actualDiscount > 0.001) {
                    double originalPrice = priceDetails.price / actualDiscount;
                    String priceText = AndroidUtils.loadSubscriptionValidity(activity, period,
                            currency.getSymbol() + decimalFormat.format(originalPrice));
                    infoViewHolder.originalPriceView.setText(priceText);
                }
            } else {
                infoViewHolder.originalPriceView.setVisibility(View.GONE);
            }

        } else {
            ProductAdapter.RecommendViewHolder recommendViewHolder = (ProductAdapter.RecommendViewHolder) holder;
            // The recommend row's title comes from trialDays rather than from the period unit.
            recommendViewHolder.periodView.setText(activity.getString(R.string.days_trial, priceInfo.trialDays));
            recommendViewHolder.priceView.setText(activity.getString(R.string.price_after_trial,
                    AndroidUtils.loadSubscriptionValidity(activity, period,
                            currency.getSymbol() + decimalFormat.format(priceDetails.price)
                    )
            ).toLowerCase());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View v = LayoutInflater.from(activity).inflate(R.layout.list_item_iab_info, parent, false);
            return new InfoViewHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.list_item_recommend_iab_info, parent, false);
            return new RecommendViewHolder(v);
        }
    }
}
