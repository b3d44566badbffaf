/*
 * Binds a list of icon-and-label items to RecyclerView rows in the same shape as FeatureAdapter,
 * but with its own row layout and view ids. It inflates from the Context given at construction
 * rather than from the parent. The list is read live, each holder caches its image and text views
 * once, and binding sets the drawable resource and label text.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class IconTextAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<IconTextItem> items;
    public IconTextAdapter(Context context, List<IconTextItem> items) {
        this.context = context;
        this.items = items;
    }

    public static class IconTextItem {
        public final int iconRes;
        public final String label;

        public IconTextItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    static class IconTextViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView icon;
        public final AppCompatTextView label;
        public IconTextViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.o0);
            label = itemView.findViewById(R.id.a83);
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
        IconTextViewHolder vh = (IconTextViewHolder) holder;
        IconTextItem item = items.get(position);
        // A null entry is skipped and leaves the holder's views as they were.
        if (item != null) {
            vh.getIcon().setImageResource(item.iconRes);
            vh.getLabel().setText(item.label);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the stored context, not parent.getContext(); attachToRoot is false because
        // RecyclerView adds the row itself.
        return new IconTextViewHolder(LayoutInflater.from(context).inflate(R.layout.eq, parent, false));
    }
}
