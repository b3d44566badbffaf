/*
 * Base RecyclerView adapter holding the PriceInfo list, the selected position, the hosting
 * activity and a click listener, all used by subclasses when binding. getItemViewType returns type
 * 1 for the last row when selectedPosition lies inside the list, and type 2 for every other row.
 * The two holder classes match those layouts. Both holders forward a tap to the listener, which
 * must also implement UpgradeCallback, passing the adapter position and its PriceInfo.
 */
package app.license.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.util.AndroidUtils;
import app.lib.license.R;
import app.lib.license.billing.model.PriceInfo;
import app.license.ui.upgrade.view.UpgradeCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ProductAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public List<PriceInfo> products;
    /**
     * -1 means no selection; hasSelectedPosition treats any value outside 0 to size-1 as none.
     */
    public int selectedPosition = -1;

    protected class RecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView periodView;
        public TextView tryOrTryForFreeView;
        public TextView priceView;

        public RecommendViewHolder(View itemView) {
            super(itemView);

            periodView = (TextView) itemView.findViewById(R.id.tv_period);
            tryOrTryForFreeView = (TextView) itemView.findViewById(R.id.tv_try_or_try_for_free);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);

            Locale locale = AndroidUtils.getLocale();
            // For a Russian locale the try label is replaced with the th_try string; other
            // languages keep the layout's text.
            if (locale.getLanguage().equalsIgnoreCase("ru")) {
                tryOrTryForFreeView.setText(R.string.th_try);
            }

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive before a listener or product list is set are ignored.
            if (listener == null || products == null) {
                return;
            }

            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or laid
            // out, so out-of-range positions are dropped.
            if (position < 0 || position >= getItemCount()) {
                return;
            }

            ((UpgradeCallback) listener).onClick(position, products.get(getAdapterPosition()));
        }
    }

    protected class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView priceView;
        public TextView originalPriceView;
        public TextView periodView;

        public InfoViewHolder(View itemView) {
            super(itemView);

            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
            periodView = (TextView) itemView.findViewById(R.id.tv_period);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null || products == null) {
                return;
            }

            int position = getAdapterPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }

            ((UpgradeCallback) listener).onClick(position, products.get(getAdapterPosition()));
        }
    }

    /**
     * Has no methods. The holders cast the listener to UpgradeCallback, so a listener that does
     * not implement it throws ClassCastException on tap.
     */
    public interface OnItemClickListener {
    }

    public ProductAdapter.OnItemClickListener listener;

    public ProductAdapter(Activity activity) {
        this.activity = activity;
        products = new ArrayList<>();
    }

    /**
     * Replaces the list reference and the selection without notifying observers, so the caller
     * must refresh the view afterwards.
     */
    public void setProducts(List<PriceInfo> productItems, int selectedPos) {
        this.products = productItems;
        this.selectedPosition = selectedPos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so callbacks see zero items.
        return products == null ? 0 : products.size();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the productId hash, so products with equal ids share an id.
        return products.get(position).productId.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return hasSelectedPosition() && position == getItemCount() - 1 ? 1 : 2;
    }

    public final boolean hasSelectedPosition() {
        return selectedPosition >=0 && selectedPosition < getItemCount();
    }
}
