/*
 * Shows a horizontal strip in which each row pairs up to two art previews from an ArtPairItem,
 * loading each thumbnail and title. onCreateViewHolder captures the parent context used by later
 * binds and wires the left and right thumbnails to onPreviewClicked with slots 0 and 1. The tapped
 * ArtPreview goes to ArtClickListener. The public items field can be swapped by the owner, which
 * must then call notifyDataSetChanged, as HomeAdapter does.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.color.book.main.business.tag.ArtPreview;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class HorizontalArtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArtClickListener listener;

    public Context context;

    public List<ArtPairItem> items;

    public HorizontalArtAdapter(List<ArtPairItem> items, ArtClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip simply shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArtPairHolder pairHolder = (ArtPairHolder) holder;
        if (context == null || items == null) {
            return;
        }
        
        ArtPairItem item = items.get(position);
        
        if (item == null) {
            return;
        }
        
        List<ArtPreview> previews = item.previews;
        // An empty pair returns before touching any view, so a recycled holder keeps the previews
        // from its previous bind.
        if (previews.isEmpty()) {
            return;
        }
        
        // Bind first preview
        bindPreview(
            context, 
            ArtPairHolder.getLeftThumb(pairHolder), 
            ArtPairHolder.getLeftTitle(pairHolder), 
            previews.get(0)
        );
        
        // Bind second preview (if exists)
        if (previews.size() > 1) {
            // The container is made visible only on this path; the single-preview path leaves it
            // as it was.
            ArtPairHolder.getContainer(pairHolder).setVisibility(View.VISIBLE);
            ArtPairHolder.getRightThumb(pairHolder).setVisibility(View.VISIBLE);
            ArtPairHolder.getRightTitle(pairHolder).setVisibility(View.VISIBLE);
            bindPreview(
                context, 
                ArtPairHolder.getRightThumb(pairHolder), 
                ArtPairHolder.getRightTitle(pairHolder), 
                previews.get(1)
            );
        } else {
            // INVISIBLE rather than GONE keeps the right slot's space, so a lone preview stays the
            // same width as a full pair.
            ArtPairHolder.getRightThumb(pairHolder).setVisibility(View.INVISIBLE);
            ArtPairHolder.getRightTitle(pairHolder).setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        
        ArtPairHolder holder = new ArtPairHolder(
            LayoutInflater.from(context).inflate(R.layout.e_, parent, false)
        );
        
        ArtPairHolder.getLeftThumb(holder).setOnClickListener(view -> 
            onPreviewClicked(holder, 0)
        );
        
        ArtPairHolder.getRightThumb(holder).setOnClickListener(view -> 
            onPreviewClicked(holder, 1)
        );
        
        return holder;
    }

    /**
     * clickType is the slot index, 0 for left and 1 for right. For example, with one preview a
     * right-slot tap needs a size of at least 2, so it is ignored.
     */
    public final void onPreviewClicked(ArtPairHolder holder, int clickType) {
        if (items == null) {
            return;
        }
        
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ArtPairItem item = items.get(position);
        
        if (item == null) {
            return;
        }
        
        List<ArtPreview> previews = item.previews;
        if (previews.size() >= clickType + 1) {
            ArtPreview preview = previews.get(clickType);
            listener.onItemClick(preview);
        }
    }

    public final void bindPreview(
        Context context, 
        AppCompatImageView thumbnail, 
        AppCompatTextView title, 
        ArtPreview preview
    ) {
        if (preview == null) {
            return;
        }
        
        // Load thumbnail
        if (!TextUtils.isEmpty(preview.imageUrl)) {
            ImageRequestBuilder<Drawable> requestBuilder = AppUtils.getHelper(context)
                .load(preview.imageUrl)
                .placeholder(R.drawable.gh)
                .error(R.drawable.gh);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade(800));
            requestBuilder.into(thumbnail);
        } else {
            // Clearing cancels any pending Glide load for this view, so a request from an earlier
            // bind cannot overwrite the placeholder on a recycled holder.
            Glide.with(context).clear(thumbnail);
            thumbnail.setImageResource(R.drawable.gh);
        }
        
        // Set title
        title.setText(preview.title);
    }

    public interface ArtClickListener {
        void onItemClick(ArtPreview preview);
    }

    static class ArtPairHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final AppCompatImageView leftThumb;
        public final AppCompatImageView rightThumb;
        public final AppCompatTextView leftTitle;
        public final AppCompatTextView rightTitle;

        public ArtPairHolder(@NonNull View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.ro);
            this.leftThumb = itemView.findViewById(R.id.ly);
            this.rightThumb = itemView.findViewById(R.id.lz);
            this.leftTitle = itemView.findViewById(R.id.a5d);
            this.rightTitle = itemView.findViewById(R.id.a5e);
        }

        public static AppCompatImageView getLeftThumb(ArtPairHolder holder) {
            return holder.leftThumb;
        }

        public static AppCompatImageView getRightThumb(ArtPairHolder holder) {
            return holder.rightThumb;
        }

        public static AppCompatTextView getLeftTitle(ArtPairHolder holder) {
            return holder.leftTitle;
        }

        public static View getContainer(ArtPairHolder holder) {
            return holder.container;
        }

        public static AppCompatTextView getRightTitle(ArtPairHolder holder) {
            return holder.rightTitle;
        }
    }

    public static class ArtPairItem {
        public final List<ArtPreview> previews;

        public ArtPairItem(List<ArtPreview> previews) {
            this.previews = previews;
        }
    }
}
