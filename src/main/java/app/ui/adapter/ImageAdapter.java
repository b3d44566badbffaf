/*
 * Shows a RecyclerView of drawable images and reports taps to a caller-supplied listener.
 * onCreateViewHolder inflates a row with one image view, and onBindViewHolder loads the item's
 * drawable resource into it through the helper from AppUtils. Binding also installs a click
 * handler that forwards the view, item and position to ItemClickListener. A null list counts as
 * empty, and a null context or null entry leaves the row unbound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import app.core.helper.AppUtils;

public class ImageAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final List<ImageItem> items;
    public final ItemClickListener clickListener;

    public ImageAdapter(Context context, List<ImageItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ImageItem {
        public final String name;
        public final int imageRes;
        public ImageItem(String name, int res) {
            this.name = name;
            this.imageRes = res;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        if (context == null || items == null) {
            return;
        }
        ImageItem item = items.get(position);
        if (item == null) {
            return;
        }
        AppUtils.getHelper(context).load(item.imageRes).into(viewHolder.getImage());
        // Each bind replaces the handler and captures this item and position, so a click reports
        // the values from the row's most recent bind; the listener is null-checked only when the
        // tap happens.
        viewHolder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, item, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.et, parent, false));
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView image;
        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.on);
        }

        public AppCompatImageView getImage() {
            return image;
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, ImageItem item, int position);
    }
}
