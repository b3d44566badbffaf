/*
 * Supplies cover tiles to a RecyclerView, one per CoverItem, each showing a category-dependent
 * base image, a painting thumbnail and status overlays. onCreateViewHolder stores the parent's
 * Context in the shared context field, and onBindViewHolder uses that field for the image loader
 * and storage lookups, so a view must be created before anything can be bound. For each item, the
 * thumbnail comes from the locally saved progress file when one exists, or otherwise from the
 * item's draft URL. Taps go to a single listener that receives only the tapped view, with no item
 * or position.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.rennonix.paintist.main.model.ChallengeSessionInfo;
import com.rennonix.paintist.main.model.ColorFillInfo;

import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.media.util.StoragePaths;

import java.io.File;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class ChallengeCoverAdapter extends RecyclerView.Adapter {

    /**
     * Immutable row model: the ColorFillInfo id selects the progress file and draft URL, locked
     * drives the two icon overlays, and highlighted drives the selection mark.
     */
    public static class CoverItem {
        public final ChallengeSessionInfo sessionInfo;
        public final ColorFillInfo colorFillInfo;
        public final boolean locked;
        public final boolean highlighted;

        public CoverItem(ChallengeSessionInfo sessionInfo, ColorFillInfo colorFillInfo, boolean locked, boolean highlighted) {
            this.sessionInfo = sessionInfo;
            this.colorFillInfo = colorFillInfo;
            this.locked = locked;
            this.highlighted = highlighted;
        }
    }

    /**
     * Receives only the clicked item view; any item lookup has to be done by the implementer, for
     * example through the RecyclerView.
     */
    public interface OnCoverClickListener {
        void onClick(@NonNull View view);
    }

    static class CoverViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView baseImage;
        public final AppCompatImageView photoView;
        public final AppCompatImageView lockIcon;
        public final AppCompatImageView statusIcon;
        public final AppCompatImageView selectedMark;

        public CoverViewHolder(@NonNull View itemView) {
            super(itemView);
            this.baseImage = itemView.findViewById(R.id.ka);
            this.photoView = itemView.findViewById(R.id.ke);
            this.lockIcon = itemView.findViewById(R.id.kd);
            this.statusIcon = itemView.findViewById(R.id.kc);
            this.selectedMark = itemView.findViewById(R.id.kb);
        }
    }

    public final String category;
    public final OnCoverClickListener listener;
    public List<CoverItem> items;
    /**
     * Assigned in onCreateViewHolder, not in the constructor, and read by onBindViewHolder.
     */
    public Context context;

    public ChallengeCoverAdapter(String category, List<CoverItem> items, OnCoverClickListener listener) {
        // A null category becomes an empty string so the switch below can call hashCode and equals
        // without a null check; an empty string then falls to the default image.
        this.category = category == null ? "" : category;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CoverViewHolder holder = (CoverViewHolder) viewHolder;
        if (items == null) {
            return;
        }
        CoverItem item = items.get(position);
        if (item == null) {
            return;
        }

        // The base image depends on the category: "Halloween" has its own, everything else uses the default one
        AppCompatImageView baseImage = holder.baseImage;
        int baseRes;
        String str = this.category;
        // The hash code only picks a candidate case, and equals confirms it. Any string that fails
        // to match, including "General", yields -1.
        switch (str.hashCode()) {
            case 525429805:
                baseRes = str.equals("Halloween") ? 0 : -1;
                break;
            case 1584505032:
                baseRes = str.equals("General") ? 1 : -1;
                break;
            default:
                baseRes = -1;
                break;
        }
        // Only case 0 ("Halloween") gets R.drawable.yh; "General" (1) and unmatched (-1) both fall
        // to the default R.drawable.yg.
        switch (baseRes) {
            case 0:
                baseRes = R.drawable.yh;
                break;
            default:
                baseRes = R.drawable.yg;
                break;
        }
        baseImage.setImageResource(baseRes);

        // A progress file for this fill id takes priority over the remote draft image.
        File progressFile = StoragePaths.getProgressFile(context, item.colorFillInfo.getId());
        if (progressFile.exists()) {
            // Using the file's lastModified time as the signature gives a new cache key whenever
            // the progress file is rewritten, so an older cached bitmap is not reused for the same
            // path.
            ImageRequestBuilder requestBuilder = ((ImageRequestBuilder) AppUtils.getHelper(context).asDrawable().load(progressFile))
                    .placeholder(R.drawable.gh)
                    .error(R.drawable.gh)
                    .signature(new ObjectKey(progressFile.lastModified()));
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade(800));
            requestBuilder.into(holder.photoView);
        } else {
            // Without saved progress, the draft URL is loaded, showing the same placeholder while
            // loading and on error, with an 800 ms cross-fade.
            ImageRequestBuilder<Drawable> requestBuilder = AppUtils.getHelper(context)
                    .load(item.colorFillInfo.getUrlDraft())
                    .placeholder(R.drawable.gh)
                    .error(R.drawable.gh);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade(800));
            requestBuilder.into(holder.photoView);
        }

        // The lock icon and status icon both follow the locked flag, so they are always shown or
        // hidden together.
        holder.lockIcon.setVisibility(item.locked ? View.GONE : View.VISIBLE);
        holder.statusIcon.setVisibility(item.locked ? View.GONE : View.VISIBLE);
        holder.selectedMark.setVisibility(item.highlighted ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Capturing the parent's context here is what lets onBindViewHolder work; a bind before
        // any create would pass a null context.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.dz, parent, false);
        CoverViewHolder holder = new CoverViewHolder(itemView);
        // The method reference requires listener to be non-null when a view is created, because a
        // null receiver in a method reference throws at once.
        itemView.setOnClickListener(listener::onClick);
        return holder;
    }
}
