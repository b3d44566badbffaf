/*
 * Shows a list of icon-and-label rows in a RecyclerView, reading the list passed to the
 * constructor on every call, so its current size and entries decide what appears.
 * onCreateViewHolder inflates one row layout, the holder looks up its image and text views once,
 * and onBindViewHolder copies each FeatureItem's drawable resource and label into them.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class FeatureAdapter extends RecyclerView.Adapter {
    public final List<FeatureItem> items;
    public FeatureAdapter(List<FeatureItem> items) {
        this.items = items;
    }

    public static class FeatureItem {
        public final int iconRes;
        public final String label;

        public FeatureItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    static class FeatureViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView icon;
        public final AppCompatTextView label;
        public FeatureViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.o3);
            label = itemView.findViewById(R.id.a87);
        }

        public AppCompatImageView getIcon() {
            return icon;
        }

        public AppCompatTextView getLabel() {
            return label;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FeatureViewHolder; a null
        // entry is skipped without clearing the views.
        FeatureViewHolder vh = (FeatureViewHolder) holder;
        FeatureItem item = items.get(position);
        if (item != null) {
            vh.getIcon().setImageResource(item.iconRes);
            vh.getLabel().setText(item.label);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so the parent supplies layout
        // params while RecyclerView attaches the row itself.
        return new FeatureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.es, parent, false));
    }
}
