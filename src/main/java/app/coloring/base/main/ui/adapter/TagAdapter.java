/*
 * Shows gallery tags in a RecyclerView, each row with a cover image loaded by Glide, the tag's
 * title and a mark that is visible only while the item's selected flag is set. Each tap goes
 * straight to the OnTagClickListener with the adapter, the tapped TagItem and its position. The
 * adapter never changes selected itself, so a listener that flips the flag must also notify the
 * adapter for the row to redraw.
 */
package app.coloring.base.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.color.book.main.business.tag.ArtPreview;

import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Grid of gallery tags, each with its cover and title, which the user picks by tapping. The click
 * listener decides the selection; the adapter only draws it.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder, so it stays null until the first row is created.
     */
    public Context context;
    public final List<TagItem> items;
    public List<TagItem> selectedItems;
    public final OnTagClickListener clickListener;

    public TagAdapter(List<TagItem> items, OnTagClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(TagAdapter adapter, TagItem item, int position);
    }

    /** One tag and whether it is picked. */
    public static class TagItem {
        public final ArtPreview preview;
        public boolean selected;

        public TagItem(ArtPreview preview) {
            this.preview = preview;
        }

        public static boolean isSelected(TagItem item) {
            return item.selected;
        }
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;
        public final View selectedMark;

        public TagViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.tag_cover);
            title = itemView.findViewById(R.id.tag_title);
            selectedMark = itemView.findViewById(R.id.tag_selected);
        }
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        final TagViewHolder holder = new TagViewHolder(
                LayoutInflater.from(context).inflate(R.layout.list_item_preference_tag, parent, false));
        holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time rather than captured at creation, because a
            // recycled holder shows different items; when the holder is no longer bound the
            // position is -1 and the listener gets a null item with it.
            int position = holder.getAdapterPosition();
            TagItem item = position >= 0 && position < items.size() ? items.get(position) : null;
            clickListener.onTagClick(this, item, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        TagItem item = items.get(position);
        holder.title.setText(item.preview.title);
        Glide.with(holder.cover).load(item.preview.coverUrl).into(holder.cover);
        holder.itemView.setSelected(item.selected);
        // GONE rather than INVISIBLE, so an unselected row leaves no space for the mark.
        holder.selectedMark.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid then shows no rows.
        return items == null ? 0 : items.size();
    }
}
