/*
 * Shows a RecyclerView list of two kinds of entries: coloring pictures described by ColorFillInfo
 * and plain in-memory bitmaps. getItemViewType reads each item's getType(), onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder loads the images through the helper returned
 * by AppUtils.getHelper. The context field is taken from the parent in onCreateViewHolder, so
 * binding does nothing until at least one holder has been created. Only coloring entries respond
 * to clicks. A click looks up the holder's current adapter position and passes the ColorFillItem
 * to the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.ColorFillInfo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.core.VideoPrefs;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.media.util.StoragePaths;
import app.billing.ProStatus;

import java.io.File;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. Each GalleryItem class returns one of them from getType(), and both
     * onCreateViewHolder and onBindViewHolder switch on the same values, so a new item kind needs
     * a code and a case in all three places.
     */
    private static final int COLOR_FILL = 0;
    private static final int BITMAP = 1;

    // 画廊项目接口，明确类型
    public interface GalleryItem {
        int getType();
    }

    // 画廊项目点击监听器
    public interface OnGalleryItemClickListener {
        void onItemClick(View view, ColorFillItem item, int position);
    }

    /**
     * The caller's list is stored by reference, so the caller must notify the adapter after
     * changing it.
     */
    public final List<GalleryItem> items;
    /**
     * Stays null until onCreateViewHolder stores the parent's context, and it is overwritten on
     * each holder creation.
     */
    public Context context;
    public final OnGalleryItemClickListener clickListener;

    public GalleryAdapter(List<GalleryItem> pixelFiles, OnGalleryItemClickListener listener) {
        this.items = pixelFiles;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        GalleryItem item = items.get(position);
        // A null entry falls back to COLOR_FILL and gets a coloring holder. onBindViewHolder then
        // returns without touching that holder's views.
        return item == null ? COLOR_FILL : item.getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding needs the context captured in onCreateViewHolder, so nothing is drawn before
        // that has run.
        if (context == null || items.isEmpty()) {
            return;
        }
        GalleryItem item = items.get(position);
        if (item == null) {
            return;
        }
        switch (item.getType()) {
            case BITMAP:
                BitmapViewHolder bitmapViewHolder = (BitmapViewHolder) holder;
                BitmapItem bitmapItem = (BitmapItem) item;
                if (context != null) {
                    ((ImageRequestBuilder) AppUtils.getHelper(context).asDrawable()
                            .load(bitmapItem.bitmap))
                            .placeholder(R.drawable.gh)
                            .error(R.drawable.gh)
                            .into(BitmapViewHolder.getImage(bitmapViewHolder));
                }
                break;
            case COLOR_FILL:
                ColorFillViewHolder colorFillViewHolder = (ColorFillViewHolder) holder;
                ColorFillItem colorFillItem = (ColorFillItem) item;
                
                // 检查是否完成
                boolean isCompleted = colorFillItem.colorFillInfo.getCurrentCount() == colorFillItem.colorFillInfo.getTotalCount() 
                        && colorFillItem.colorFillInfo.getTotalCount() > 0;
                
                if (isCompleted) {
                    ColorFillViewHolder.getCompleteBadge(colorFillViewHolder).setVisibility(View.VISIBLE);
                    // The badge is set visible or hidden on every bind, because holders are reused
                    // for other pictures.
                    AppUtils.getHelper(context).load(Integer.valueOf(R.drawable.g9))
                            .into(ColorFillViewHolder.getCompleteBadge(colorFillViewHolder));
                } else {
                    ColorFillViewHolder.getCompleteBadge(colorFillViewHolder).setVisibility(View.GONE);
                }
                
                // Three cases are checked in order. First, a Pro user on a picture that needs
                // unlocking gets the gd drawable shown on the lock icon. Second, a non-Pro user on
                // such a picture that VideoPrefs has not unlocked sees the lock icon. Otherwise
                // the icon is hidden. For example, isPro=false, needed=true and unlocked=false
                // shows the lock, and needed=false always hides it.
                boolean unlockedItem = VideoPrefs.isVideoFeatureEnabled(context, colorFillItem.colorFillInfo.getId());
                boolean isPro = ProStatus.getInstance(context).isPro();
                boolean needed = colorFillItem.colorFillInfo.isNeedUnlock();
                if (isPro && needed) {
                    ColorFillViewHolder.getLockIcon(colorFillViewHolder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gd));
                    ColorFillViewHolder.getLockIcon(colorFillViewHolder).setVisibility(View.VISIBLE);
                } else if (!unlockedItem && needed) {
                    ColorFillViewHolder.getLockIcon(colorFillViewHolder).setVisibility(View.VISIBLE);
                } else {
                    ColorFillViewHolder.getLockIcon(colorFillViewHolder).setVisibility(View.GONE);
                }

                // A saved progress file is used instead of the draft URL, but only when the
                // picture's total is non-zero. It is drawn circle-cropped with disk caching off,
                // so each bind reads the file's current contents rather than a cached copy.
                File progressPixelFile = StoragePaths.getProgressFile(context, colorFillItem.colorFillInfo.getId());
                if (progressPixelFile.exists() && colorFillItem.colorFillInfo.getTotalCount() != 0) {
                    ((ImageRequestBuilder) AppUtils.getHelper(context).asDrawable()
                            .load(progressPixelFile))
                            .placeholder(R.drawable.gh)
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ColorFillViewHolder.getDraftImage(colorFillViewHolder));
                } else {
                    // Without usable progress, the draft image is loaded from getUrlDraft() with
                    // the same placeholder.
                    AppUtils.getHelper(context).load(colorFillItem.colorFillInfo.getUrlDraft())
                            .placeholder(R.drawable.gh)
                            .into(ColorFillViewHolder.getDraftImage(colorFillViewHolder));
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        GalleryViewHolder holder;
        switch (viewType) {
            case BITMAP:
                holder = new BitmapViewHolder(LayoutInflater.from(context).inflate(R.layout.eh, parent, false));
                break;
            case COLOR_FILL:
            // Unknown view types also get the coloring layout, which matches the null-item
            // fallback in getItemViewType.
            default:
                holder = new ColorFillViewHolder(LayoutInflater.from(context).inflate(R.layout.eg, parent, false));
                // 为ColorFillViewHolder设置点击监听器
                final GalleryViewHolder finalHolder = holder;
                // The listener is attached once per holder at creation, and the position is read
                // at click time because the holder may since have been rebound. NO_POSITION (-1)
                // and indexes past the end are ignored, and bitmap entries never reach
                // clickListener.
                holder.itemView.setOnClickListener(v -> {
                    int position = finalHolder.getAdapterPosition();
                    if (position >= 0 && position < items.size()) {
                        GalleryItem item = items.get(position);
                        if (item instanceof ColorFillItem) {
                            ColorFillItem colorFillItem = (ColorFillItem) item;
                            clickListener.onItemClick(v, colorFillItem, position);
                        }
                    }
                });
                break;
        }

        return holder;
    }

    // 填色项目
    public static class ColorFillItem implements GalleryItem {
        public final ColorFillInfo colorFillInfo;
        public final boolean unlocked;

        public ColorFillItem(ColorFillInfo colorFillInfo, boolean unlocked) {
            this.colorFillInfo = colorFillInfo;
            this.unlocked = unlocked;
        }

        @Override
        public int getType() {
            return COLOR_FILL;
        }
    }

    // Bitmap项目
    public static class BitmapItem implements GalleryItem {
        public final Bitmap bitmap;

        public BitmapItem(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public int getType() {
            return BITMAP;
        }
    }

    // ViewHolder 基类
    static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public GalleryViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 填色项目视图
    private static class ColorFillViewHolder extends GalleryViewHolder {
        public final AppCompatImageView draftImage;
        public final AppCompatImageView completeBadge;
        public final AppCompatImageView lockIcon;

        public ColorFillViewHolder(View itemView) {
            super(itemView);
            // The three image views are looked up once per inflated layout and reused on every
            // bind.
            draftImage = itemView.findViewById(R.id.mo);
            completeBadge = itemView.findViewById(R.id.mn);
            lockIcon = itemView.findViewById(R.id.mp);
        }

        public static AppCompatImageView getDraftImage(ColorFillViewHolder holder) {
            return holder.draftImage;
        }

        public static AppCompatImageView getCompleteBadge(ColorFillViewHolder holder) {
            return holder.completeBadge;
        }

        public static AppCompatImageView getLockIcon(ColorFillViewHolder holder) {
            return holder.lockIcon;
        }
    }

    // Bitmap项目视图
    private static class BitmapViewHolder extends GalleryViewHolder {
        public final AppCompatImageView image;

        public BitmapViewHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated layout, and its image is replaced on every bind.
            image = itemView.findViewById(R.id.mr);
        }

        public static AppCompatImageView getImage(BitmapViewHolder holder) {
            return holder.image;
        }
    }
}
