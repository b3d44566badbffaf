/*
 * Shows color-fill pictures in a RecyclerView, one ColorFillViewHolder per ColorFillInfo in
 * fillInfos. onBindViewHolder sets each row's lock, hot, badge and completion views from the info,
 * the pro status and the video preference. It then loads a thumbnail: the saved progress image
 * when one applies, otherwise a remote colorful or draft image. Each holder installs a
 * HolderClickListener, which passes the holder's current position to dispatchClick, and
 * dispatchClick hands the info at that position to clickListener. fillInfos and clickListener are
 * public fields assigned from outside; getItemCount reports zero while fillInfos is null, so no
 * row binds until the list is set.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoPrefs;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.core2.Logger;
import app.billing.ProStatus;
import app.daily.ui.ExploreColorFillListener;
import app.media.util.StoragePaths;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.view.DrawProgressBar;

import java.io.File;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ColorFillAdapter extends RecyclerView.Adapter {

    /**
     * Shared logger; the adapter only writes debug output for infos whose totalCount is nonzero.
     */
    public static final Logger LOG = Logger.forClass(ColorFillAdapter.class);
    /**
     * Holds the application context taken in the constructor, so the adapter keeps no activity
     * reference; it serves preferences, pro status, drawables and image loading.
     */
    public Context context;

    /**
     * Null means clicks do nothing. When set, dispatchClick casts it to ExploreColorFillListener,
     * so any other implementation throws ClassCastException on the first click.
     */
    public OnColorFillClickListener clickListener;

    /**
     * Backing list read by position on every bind and click; after replacing or changing it, the
     * caller must notify the adapter itself.
     */
    public List<ColorFillInfo> fillInfos;

    /**
     * Declares no methods; the real callback is reached by casting clickListener to
     * ExploreColorFillListener in dispatchClick.
     */
    public interface OnColorFillClickListener {
    }


    public ColorFillAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        if (fillInfos == null) {
            return 0;
        }

        return fillInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates the de layout with attachToRoot false, because RecyclerView attaches the row
        // itself; viewType is ignored since every row uses the same holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.de, parent, false);
        return new ColorFillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ColorFillViewHolder colorFillViewHolder = (ColorFillViewHolder) holder;

        // The lock has three outcomes. Pro users see the gd drawable on items that need unlocking.
        // Non-pro users see the lock on such items unless the video feature is enabled for this
        // id. Everything else hides it. The middle branch keeps whatever drawable the view already
        // holds.
        boolean videoVisible = VideoPrefs.isVideoFeatureEnabled(context, fillInfos.get(position).getId());
        boolean thisNeedUnlock = fillInfos.get(position).isNeedUnlock();

        if (ProStatus.getInstance(context).isPro() && thisNeedUnlock) {
            ColorFillViewHolder.getLockIcon(colorFillViewHolder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gd));
            ColorFillViewHolder.getLockIcon(colorFillViewHolder).setVisibility(View.VISIBLE);
        } else if (!videoVisible && thisNeedUnlock) {
            ColorFillViewHolder.getLockIcon(colorFillViewHolder).setVisibility(View.VISIBLE);
        } else {
            ColorFillViewHolder.getLockIcon(colorFillViewHolder).setVisibility(View.GONE);
        }


        // The hot icon follows isHot alone, while the badge below gives hot precedence over new: a
        // hot and new item gets the ga badge, and a new-only item gets the gc badge.
        int visibility = fillInfos.get(position).isHot() ? View.VISIBLE : View.GONE;
        ColorFillViewHolder.getHotIcon(colorFillViewHolder).setVisibility(visibility);

        if (fillInfos.get(position).isHot()) {
            ColorFillViewHolder.getBadgeIcon(colorFillViewHolder).setVisibility(View.VISIBLE);
            AppUtils.getHelper(context)
                    .load(Integer.valueOf(R.drawable.ga))
                    .into(ColorFillViewHolder.getBadgeIcon(colorFillViewHolder));
        } else if (fillInfos.get(position).isNew()) {
            ColorFillViewHolder.getBadgeIcon(colorFillViewHolder).setVisibility(View.VISIBLE);
            AppUtils.getHelper(context)
                    .load(Integer.valueOf(R.drawable.gc))
                    .into(ColorFillViewHolder.getBadgeIcon(colorFillViewHolder));
        } else {
            ColorFillViewHolder.getBadgeIcon(colorFillViewHolder).setVisibility(View.GONE);
        }


        // A totalCount of zero means no counts are known. Otherwise matching counts, e.g. 120 of
        // 120, show the vh complete icon. A lower count such as 45 of 120 stores max and progress
        // on the bar but leaves the bar hidden.
        if (fillInfos.get(position).getTotalCount() != 0) {
            LOG.debug("ColorFillInfo info ===> " + fillInfos.get(position).toString());
            if (fillInfos.get(position).getCurrentCount() == fillInfos.get(position).getTotalCount()) {
                ColorFillViewHolder.getProgressBar(colorFillViewHolder).setVisibility(View.GONE);
                ColorFillViewHolder.getCompleteIcon(colorFillViewHolder).setVisibility(View.VISIBLE);
                AppUtils.getHelper(context)
                        .load(Integer.valueOf(R.drawable.vh))
                        .into(ColorFillViewHolder.getCompleteIcon(colorFillViewHolder));
            } else {
                ColorFillViewHolder.getProgressBar(colorFillViewHolder).setMax(fillInfos.get(position).getTotalCount());
                ColorFillViewHolder.getProgressBar(colorFillViewHolder).setProgress(fillInfos.get(position).getCurrentCount());
                ColorFillViewHolder.getProgressBar(colorFillViewHolder).setVisibility(View.GONE);
                ColorFillViewHolder.getCompleteIcon(colorFillViewHolder).setVisibility(View.GONE);
            }

        } else {
            // All three cases hide both the progress bar and the complete icon, so the hot and new
            // checks do not change the result here.
            if (fillInfos.get(position).isHot()) {
                ColorFillViewHolder.getProgressBar(colorFillViewHolder).setVisibility(View.GONE);
                ColorFillViewHolder.getCompleteIcon(colorFillViewHolder).setVisibility(View.GONE);
            } else if (fillInfos.get(position).isNew()) {
                ColorFillViewHolder.getProgressBar(colorFillViewHolder).setVisibility(View.GONE);
                ColorFillViewHolder.getCompleteIcon(colorFillViewHolder).setVisibility(View.GONE);
            } else {
                ColorFillViewHolder.getProgressBar(colorFillViewHolder).setVisibility(View.GONE);
                ColorFillViewHolder.getCompleteIcon(colorFillViewHolder).setVisibility(View.GONE);
            }
        }


        // The progress file is looked up by item id. The saved picture is used only when the file
        // exists and totalCount is nonzero, so a file for an item without counts falls back to the
        // remote images.
        File progressFile = StoragePaths.getProgressFile(context, fillInfos.get(position).getId());
        if (progressFile.exists() && fillInfos.get(position).getTotalCount() != 0) { // saved progress exists
            // The file's lastModified time is the cache signature, so the image cache reloads the
            // thumbnail after each save instead of reusing the copy cached for the same path; gh
            // is both the placeholder and the error image.
            ImageRequestBuilder rb = ((ImageRequestBuilder) AppUtils.getHelper(context).newRequest().load(progressFile))
                    .placeholder(R.drawable.gh)
                    .error(R.drawable.gh)
                    .signature(new ObjectKey(progressFile.lastModified()));
            // 800 ms cross-fade from the placeholder to the loaded image.
            rb.transition(DrawableTransitionOptions.withCrossFade(800));
            rb.into(ColorFillViewHolder.getThumbnail(colorFillViewHolder));
        } else {
            // Without a saved progress image, items flagged with a colorful thumbnail load that
            // URL and the rest load the draft URL.
            if (fillInfos.get(position).isHasColorfulThumb()) {
                ImageRequestBuilder<Drawable> rb = AppUtils.getHelper(context)
                        .load(fillInfos.get(position).getUrlColorThumb())
                        .placeholder(R.drawable.gh)
                        .error(R.drawable.gh);
                rb.transition(DrawableTransitionOptions.withCrossFade(800));


                rb.into(ColorFillViewHolder.getThumbnail(colorFillViewHolder));
            } else {
                ImageRequestBuilder<Drawable> rb = AppUtils.getHelper(context)
                        .load(fillInfos.get(position).getUrlDraft())
                        .placeholder(R.drawable.gh)
                        .error(R.drawable.gh);
                rb.transition(DrawableTransitionOptions.withCrossFade(800));


                rb.into(ColorFillViewHolder.getThumbnail(colorFillViewHolder));
            }
        }
    }

    /**
     * Looks up the six child views once per inflated row, so binding only reads fields.
     */
    class ColorFillViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public DrawProgressBar progressBar;

        public ImageView badgeIcon;

        public ImageView completeIcon;

        public ImageView lockIcon;

        public AppCompatImageView hotIcon;

        public ColorFillViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ny);
            progressBar = itemView.findViewById(R.id.g9);
            badgeIcon = itemView.findViewById(R.id.mt);
            completeIcon = itemView.findViewById(R.id.mu);
            lockIcon = itemView.findViewById(R.id.px);
            hotIcon = itemView.findViewById(R.id.mg);


            // The listener keeps this holder and the adapter and resolves the position only at
            // click time, so a click follows the row after items move.
            itemView.setOnClickListener(new HolderClickListener(ColorFillViewHolder.this, ColorFillAdapter.this));
        }

        /**
         * Static accessors through which the enclosing adapter reaches the holder's views.
         */
        public static ImageView getLockIcon(ColorFillViewHolder hol0der) {
            return hol0der.lockIcon;
        }

        public static AppCompatImageView getHotIcon(ColorFillViewHolder hol0der) {
            return hol0der.hotIcon;
        }

        public static ImageView getBadgeIcon(ColorFillViewHolder hol0der) {
            return hol0der.badgeIcon;
        }

        public static DrawProgressBar getProgressBar(ColorFillViewHolder hol0der) {
            return hol0der.progressBar;
        }

        public static ImageView getCompleteIcon(ColorFillViewHolder hol0der) {
            return hol0der.completeIcon;
        }

        public static ImageView getThumbnail(ColorFillViewHolder hol0der) {
            return hol0der.thumbnail;
        }
    }

    /**
     * Looks up the info at adapterPosition and passes the adapter, position and info to the
     * listener. It does nothing when clickListener is null; adapterPosition must be a valid index
     * into fillInfos.
     */
    public static void dispatchClick(ColorFillAdapter adapter, int adapterPosition) {
        if (adapter.clickListener != null) {
            ColorFillInfo info = adapter.fillInfos.get(adapterPosition);

            ((ExploreColorFillListener) adapter.clickListener).onExploreItemClick(
                    adapter,
                    adapterPosition,
                    info);
        }
    }
}
