/*
 * Lists event entries, each an EventItem wrapping an EventInfo, with a picture, title, content and
 * action-button text per row. The context comes from onCreateViewHolder and is reused for image
 * loading, and binds return early while it or items is null. Row clicks go to the
 * OnEventClickListener given at construction, along with the clicked view, the item and the
 * position at bind time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.EventInfo;

import app.core.helper.AppUtils;

import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class EventAdapter extends RecyclerView.Adapter {
    public final OnEventClickListener listener;


    /**
     * Set from the parent view in onCreateViewHolder, so it stays null until the first row is
     * created.
     */
    public Context context;
    /**
     * Read on every bind; a null list counts as empty.
     */
    public List<EventItem> items;

    public EventAdapter(List<EventItem> items, OnEventClickListener listener) {
        this.items = items;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EventViewHolder viewHolder = (EventViewHolder) holder;
        if (context == null || items == null) {
            return;
        }

        EventItem item = items.get(position);
        // A null entry returns early and leaves the row's previous content in place.
        if (item == null) {
            return;
        }

        // Loads the picture URL into the image, with gh as both the placeholder and the error
        // image.
        AppUtils.getHelper(context)
                .load(item.info.getPicture_url())
                .placeholder(R.drawable.gh)
                .error(R.drawable.gh)
                .into(EventViewHolder.getImage(viewHolder));

        EventViewHolder.getTitle(viewHolder).setText(item.info.getTitle());
        EventViewHolder.getContent(viewHolder).setText(item.info.getContent());
        EventViewHolder.getActionButton(viewHolder).setText(item.info.getAction_button());

        // The listener receives the item and position captured at this bind, not the holder's
        // current adapter position.
        viewHolder.itemView.setOnClickListener(view -> listener.onItemClick(view, item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the constructor receives no context.
        context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.e1, parent, false);

        EventViewHolder viewHolder = new EventViewHolder(view);
        return viewHolder;
    }

    public interface OnEventClickListener {
        void onItemClick(View v, EventItem item, int position);
    }

    /**
     * Pairs one EventInfo with a row; the constructor argument is stored as info unchanged.
     */
    public static class EventItem {
        public final EventInfo info;

        public EventItem(EventInfo reward) {
            this.info = reward;
        }
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView image;
        public final AppCompatTextView title;
        public final AppCompatTextView content;
        public final AppCompatTextView actionButton;

        public EventViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.la);
            title = itemView.findViewById(R.id.a4i);
            content = itemView.findViewById(R.id.a4g);
            actionButton = itemView.findViewById(R.id.a4h);
        }

        public static AppCompatImageView getImage(EventViewHolder eventViewHolder) {
            return eventViewHolder.image;
        }

        public static AppCompatTextView getTitle(EventViewHolder eventViewHolder) {
            return eventViewHolder.title;
        }

        public static AppCompatTextView getContent(EventViewHolder eventViewHolder) {
            return eventViewHolder.content;
        }

        public static AppCompatTextView getActionButton(EventViewHolder eventViewHolder) {
            return eventViewHolder.actionButton;
        }
    }
}
