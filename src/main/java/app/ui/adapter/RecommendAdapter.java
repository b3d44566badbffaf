/*
 * Drives a recommend list with two row kinds: type 0, a DailyItem shown in a DiffuseView with a
 * daily label, and type 1, a MonthRow showing up to two pictures. The daily picture stays covered
 * until the user taps the label, which starts the DiffuseView animation. DiffuseStartListener then
 * records the time in MainPrefs and makes the picture clickable, while DiffuseResetListener
 * restores the label and removes the click. bindDailyItem reads the stored time, so a row rebinds
 * revealed for the rest of that day. Picture and month clicks go through clickListener, which must
 * be an ExploreItemClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ProStatus;
import app.core.MainPrefs;
import app.core.VideoPrefs;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.core2.analytics.Analytics;
import app.daily.ui.ExploreItemClickListener;
import app.media.util.StoragePaths;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.MainActivity;
import com.rennonix.paintist.main.ui.view.DiffuseView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class RecommendAdapter extends RecyclerView.Adapter {

    /**
     * Declares no methods; every click path casts the listener to ExploreItemClickListener.
     */
    public interface OnRecommendClickListener {

    }

    /**
     * The returned value is the RecyclerView view type: 0 for daily rows and 1 for month rows, the
     * two values that onCreateViewHolder and onBindViewHolder switch on.
     */
    public interface RecommendItem {
        int getItemType();
    }

    public static class DailyItem implements RecommendItem {
        public ColorFillInfo info;
        /**
         * Asks the next bind to play the decelerate animation once; bindDailyItem clears it after
         * starting the animation.
         */
        public boolean needsAnimation;

        public DailyItem(ColorFillInfo info) {
            this.info = info;
        }

        /**
         * Static setter that also returns the value it stored.
         */
        public static boolean setNeedsAnimation(DailyItem item, boolean needsAnimation) {
            item.needsAnimation = needsAnimation;
            return needsAnimation;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    public static class MonthRow implements RecommendItem {
        /**
         * Pictures for one month row; only the first two entries are ever displayed.
         */
        public final List<ColorFillInfo> infos;

        public MonthRow(List<ColorFillInfo> infos) {
            this.infos = infos;
        }


        @Override
        public int getItemType() {
            return 1;
        }
    }

    public final OnRecommendClickListener clickListener;
    /**
     * Taken from the parent in onCreateViewHolder and also read by DiffuseStartListener; binds and
     * lock-icon updates do nothing while it is null.
     */
    public Context context;
    /**
     * Public so the diffuse listeners can read it directly; they re-check bounds against it
     * because it may change between bind and callback.
     */
    public List<RecommendItem> items;

    public RecommendAdapter(List<RecommendItem> items, OnRecommendClickListener listener) {
        this.items = items;
        this.clickListener = listener;
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * A null list or an out-of-range position falls back to type 1, the month row.
     */
    public int getItemViewType(int i) {
        if (this.items == null || i < 0 || i >= this.items.size()) {
            return 1;
        }
        return this.items.get(i).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }

        RecommendItem item = items.get(position);
        if (item == null) {
            return;
        }

        int itemType = item.getItemType();
        // The casts rely on onCreateViewHolder building a DailyViewHolder exactly for type 0 and a
        // MonthViewHolder otherwise.
        if (itemType == 0) {
            bindDailyItem((DailyViewHolder) holder, (DailyItem) item);
        } else if (itemType == 1) {
            MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
            MonthRow monthRow = (MonthRow) item;
            // An empty row binds nothing and leaves a recycled holder's previous views as they
            // were. With one entry the second container is hidden, and entries past index 1 are
            // never shown.
            if (!monthRow.infos.isEmpty()) {
                bindMonthItem(monthRow.infos.get(0),
                        MonthViewHolder.getFirstDateText(monthViewHolder),
                        MonthViewHolder.getFirstCompleteIcon(monthViewHolder),
                        MonthViewHolder.getFirstLockIcon(monthViewHolder),
                        MonthViewHolder.getFirstThumbnail(monthViewHolder));
                if (monthRow.infos.size() > 1) {
                    MonthViewHolder.getSecondContainer(monthViewHolder).setVisibility(View.VISIBLE);
                    bindMonthItem(monthRow.infos.get(1),
                            MonthViewHolder.getSecondDateText(monthViewHolder),
                            MonthViewHolder.getSecondCompleteIcon(monthViewHolder),
                            MonthViewHolder.getSecondLockIcon(monthViewHolder),
                            MonthViewHolder.getSecondThumbnail(monthViewHolder));
                } else {
                    MonthViewHolder.getSecondContainer(monthViewHolder).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Also refreshes context from the parent. Click handlers and animation listeners are attached
     * here, once per holder, and they find their item through the holder's current adapter
     * position when the event fires.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        if (i == 0) {
            final DailyViewHolder dailyViewHolder = new DailyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.e3, viewGroup, false));
            // Tapping the daily label logs click_daily_recommend. If the holder still maps to a
            // DailyItem, it then starts the accelerate animation, whose start callbacks reveal the
            // picture, and refreshes the lock icon for that item.
            dailyViewHolder.getDailyLabel(dailyViewHolder).setOnClickListener(view -> {
                Analytics.getInstance().sendEvent("click_daily_recommend", null);
                if (context != null && items != null) {
                    int adapterPosition = dailyViewHolder.getAdapterPosition();
                    if (adapterPosition >= 0 && adapterPosition < items.size()) {
                        RecommendItem item = items.get(adapterPosition);
                        if (item instanceof DailyItem) {
                            DailyViewHolder.getDiffuseView(dailyViewHolder).startAccelerateAnimation();
                            bindLockIcon(
                                    ((DailyItem) item).info,
                                    DailyViewHolder.getLockIcon(dailyViewHolder)
                            );
                        }
                    }
                }
            });

            // The start listener handles the reveal and the reset listener restores the cover;
            // both need this adapter to reach items, context and bindDiffuseClick.
            dailyViewHolder.getDiffuseView(dailyViewHolder).setOnAnimationStartListener(
                    new DiffuseStartListener(this, dailyViewHolder)
            );
            dailyViewHolder.getDiffuseView(dailyViewHolder).setOnAnimationResetListener(
                    new DiffuseResetListener(this, dailyViewHolder)
            );

            return dailyViewHolder;
        }

        // Any view type other than 0 gets a month holder; its two thumbnails pass index 0 or 1 to
        // handleMonthClick.
        final MonthViewHolder holder = new MonthViewHolder(LayoutInflater.from(context).inflate(R.layout.e4, viewGroup, false));
        holder.getFirstThumbnail(holder).setOnClickListener(view -> handleMonthClick(holder, 0));
        holder.getSecondThumbnail(holder).setOnClickListener(view -> handleMonthClick(holder, 1));

        return holder;
    }


    /**
     * A null list yields a new empty ArrayList, so in that case additions to the returned list do
     * not reach the adapter.
     */
    public List<RecommendItem> getItems() {
        return this.items == null ? new ArrayList<>() : this.items;
    }

    /**
     * With clickable true, a click opens the picture through the listener. With clickable false,
     * any click is removed. clickListener must be an ExploreItemClickListener, otherwise the click
     * throws ClassCastException. Nothing opens unless listener.owner.getActivity() returns a
     * MainActivity.
     */
    public final void bindDiffuseClick(DiffuseView diffuseView, boolean clickable, final ColorFillInfo info) {
        if (clickable) {
            diffuseView.setOnClickListener(v -> {
                Analytics.getInstance().sendEvent("click_month_recommend", null);
                ExploreItemClickListener listener = (ExploreItemClickListener) clickListener;
                FragmentActivity activity = listener.owner.getActivity();
                if (activity instanceof MainActivity) {
                    listener.owner.onArtItemClick((MainActivity) activity, info, "daily_top");
                }
            });
            return;
        }
        diffuseView.setOnClickListener(null);
    }

    /**
     * Views of a daily row; the adapter and both diffuse listeners reach them through the static
     * accessors.
     */
    static class DailyViewHolder extends RecommendViewHolder {
        public final DiffuseView diffuseView;
        public final AppCompatImageView lockIcon;
        public final AppCompatTextView dailyLabel;

        public DailyViewHolder(View view) {
            super(view);
            this.diffuseView = view.findViewById(R.id.ga);
            this.lockIcon = view.findViewById(R.id.ld);
            this.dailyLabel = view.findViewById(R.id.a4v);
        }

        public static DiffuseView getDiffuseView(DailyViewHolder dailyViewHolder) {
            return dailyViewHolder.diffuseView;
        }

        public static AppCompatImageView getLockIcon(DailyViewHolder dailyViewHolder) {
            return dailyViewHolder.lockIcon;
        }

        public static AppCompatTextView getDailyLabel(DailyViewHolder dailyViewHolder) {
            return dailyViewHolder.dailyLabel;
        }
    }

    /**
     * Views for a month row's two slots; secondContainer is the view toggled to show or hide the
     * second slot.
     */
    private static class MonthViewHolder extends RecommendViewHolder {
        public final AppCompatTextView firstDateText;
        public final AppCompatTextView secondDateText;
        public final AppCompatImageView firstCompleteIcon;
        public final AppCompatImageView secondCompleteIcon;
        public final AppCompatImageView firstLockIcon;
        public final AppCompatImageView secondLockIcon;
        public final View secondContainer;
        public final AppCompatImageView firstThumbnail;
        public final AppCompatImageView secondThumbnail;

        public MonthViewHolder(View itemView) {
            super(itemView);
            this.secondContainer = itemView.findViewById(R.id.fn);
            this.firstCompleteIcon = itemView.findViewById(R.id.ng);
            this.secondCompleteIcon = itemView.findViewById(R.id.nh);
            this.firstDateText = itemView.findViewById(R.id.a73);
            this.secondDateText = itemView.findViewById(R.id.a74);
            this.firstThumbnail = itemView.findViewById(R.id.ni);
            this.secondThumbnail = itemView.findViewById(R.id.nj);
            this.firstLockIcon = itemView.findViewById(R.id.nk);
            this.secondLockIcon = itemView.findViewById(R.id.nl);
        }

        public static AppCompatImageView getFirstThumbnail(MonthViewHolder monthViewHolder) {
            return monthViewHolder.firstThumbnail;
        }

        public static AppCompatImageView getSecondThumbnail(MonthViewHolder monthViewHolder) {
            return monthViewHolder.secondThumbnail;
        }

        public static AppCompatImageView getFirstLockIcon(MonthViewHolder monthViewHolder) {
            return monthViewHolder.firstLockIcon;
        }

        public static View getSecondContainer(MonthViewHolder monthViewHolder) {
            return monthViewHolder.secondContainer;
        }

        public static AppCompatTextView getSecondDateText(MonthViewHolder monthViewHolder) {
            return monthViewHolder.secondDateText;
        }

        public static AppCompatImageView getSecondCompleteIcon(MonthViewHolder monthViewHolder) {
            return monthViewHolder.secondCompleteIcon;
        }

        public static AppCompatImageView getSecondLockIcon(MonthViewHolder monthViewHolder) {
            return monthViewHolder.secondLockIcon;
        }

        public static AppCompatTextView getFirstDateText(MonthViewHolder monthViewHolder) {
            return monthViewHolder.firstDateText;
        }

        public static AppCompatImageView getFirstCompleteIcon(MonthViewHolder monthViewHolder) {
            return monthViewHolder.firstCompleteIcon;
        }
    }

    /**
     * Common base for both holder kinds; it adds nothing to RecyclerView.ViewHolder.
     */
    static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds the covered or revealed state, the picture, the lock icon and the one-time animation
     * for the daily row. It returns without touching the views when context or info is null.
     */
    private void bindDailyItem(DailyViewHolder holder, DailyItem item) {
        if (context == null) {
            return;
        }

        if (item.info == null) {
            return;
        }

        // If the reveal time stored in MainPrefs falls on today, the picture shows uncovered:
        // label hidden, foreground off and click enabled. Otherwise the label shows, the
        // foreground covers the picture, and clicks stay off until the start animation ends.
        // invalidate redraws because only the foreground flag changed.
        if (AppUtils.isToday(MainPrefs.getDiffuseDrawedTime(context))) {
            DailyViewHolder.getDailyLabel(holder).setVisibility(View.GONE);
            DailyViewHolder.getDiffuseView(holder).setNeedDrawForeground(false);
            DailyViewHolder.getDiffuseView(holder).invalidate();
            bindDiffuseClick(DailyViewHolder.getDiffuseView(holder), true, item.info);
        } else {
            DailyViewHolder.getDailyLabel(holder).setVisibility(View.VISIBLE);
            DailyViewHolder.getDiffuseView(holder).setNeedDrawForeground(true);
            DailyViewHolder.getDiffuseView(holder).invalidate();
            bindDiffuseClick(DailyViewHolder.getDiffuseView(holder), false, item.info);
        }


        ColorFillInfo info = item.info;
        DiffuseView diffuseView = DailyViewHolder.getDiffuseView(holder);

        if (context != null) {
            // Here the saved progress file is used whenever it exists, with no totalCount check;
            // otherwise the remote draft loads at HIGH priority.
            File progressFile = StoragePaths.getProgressFile(context, info.getId());
            if (progressFile.exists()) { // saved progress exists
                // The lastModified signature makes the image cache reload the picture after each
                // save.
                ImageRequestBuilder rb = ((ImageRequestBuilder) AppUtils.getHelper(context).newRequest().load(progressFile))
                        .placeholder(R.drawable.gh)
                        .error(R.drawable.gh).signature(new ObjectKey(progressFile.lastModified()));
                rb.transition(DrawableTransitionOptions.withCrossFade(800));

                rb.into(diffuseView);
            } else {
                ImageRequestBuilder<Drawable> rb = AppUtils.getHelper(context).load(info.getUrlDraft())
                        .placeholder(R.drawable.gh)
                        .error(R.drawable.gh);
                rb.transition(DrawableTransitionOptions.withCrossFade(800));
                rb.priority(Priority.HIGH).into(diffuseView);
            }
        }



        // The lock icon follows the same three-way rule as month items.
        bindLockIcon(item.info, DailyViewHolder.getLockIcon(holder));

        DailyItem dailyItem = item;
        // Plays the decelerate animation once per request and then clears the flag, so later
        // rebinds such as scrolling do not replay it.
        if (dailyItem.needsAnimation) {
            DailyViewHolder.getDiffuseView(holder).startDecelerateAnimation();
            DailyItem.setNeedsAnimation(dailyItem, false);
        }
    }

    /**
     * Binds one month slot: day text, completion icon, lock icon and thumbnail. It returns without
     * touching the views when context or info is null.
     */
    public final void bindMonthItem(ColorFillInfo info, AppCompatTextView dateText, AppCompatImageView completeIcon, AppCompatImageView lockIcon, AppCompatImageView thumbnail) {
        if (context == null) {
            return;
        }

        if (info == null) {
            return;
        }

        // publishTime needs at least three dash-separated parts, otherwise date[2] throws
        // ArrayIndexOutOfBoundsException; for a value such as a-b-c the text becomes c.
        String[] date = info.getPublishTime().split("-");
        dateText.setText(date[2]);

        // A slot is complete only when the counts match and totalCount is positive, so 0 of 0
        // still shows the day text; a complete slot swaps the day text for the g9 icon.
        if (info.getCurrentCount() == info.getTotalCount() && info.getTotalCount() > 0) {
            dateText.setVisibility(View.GONE);
            completeIcon.setVisibility(View.VISIBLE);
            AppUtils.getHelper(context)
                    .load(Integer.valueOf(R.drawable.g9))
                    .into(completeIcon);
        } else {
            dateText.setVisibility(View.VISIBLE);
            completeIcon.setVisibility(View.GONE);
        }

        // Same three-way lock rule as bindLockIcon.
        boolean videoVisible = VideoPrefs.isVideoFeatureEnabled(context, info.getId());
        boolean thisNeedUnlock = info.isNeedUnlock();


        if (ProStatus.getInstance(context).isPro() && thisNeedUnlock) {
            lockIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gd));
            lockIcon.setVisibility(View.VISIBLE);
        } else if (!videoVisible && thisNeedUnlock) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }



        // Saved progress replaces the draft only when the file exists and totalCount is nonzero,
        // and the lastModified signature makes the image cache reload after each save.
        File progressFile = StoragePaths.getProgressFile(context, info.getId());
        if (progressFile.exists() && info.getTotalCount() != 0) { // saved progress exists
            ImageRequestBuilder rb = ((ImageRequestBuilder) AppUtils.getHelper(context).newRequest().load(progressFile))
                    .placeholder(R.drawable.gh)
                    .error(R.drawable.gh).signature(new ObjectKey(progressFile.lastModified()));
            rb.transition(DrawableTransitionOptions.withCrossFade(800));

            rb.into(thumbnail);
        } else {

            ImageRequestBuilder<Drawable> rb =  AppUtils.getHelper(context).load(info.getUrlDraft())
                    .placeholder(R.drawable.gh)
                    .error(R.drawable.gh);
            rb.transition(DrawableTransitionOptions.withCrossFade(800));


            rb.into(thumbnail);
        }
    }

    /**
     * Pro users see the gd drawable on items that need unlocking. Non-pro users see the lock on
     * such items unless the video feature is enabled for the item's id. Otherwise the icon is
     * hidden. The middle branch leaves whatever drawable is already set on the view.
     */
    public final void bindLockIcon(ColorFillInfo info, AppCompatImageView lockIcon) {
        if (context == null) {
            return;
        }

        if (info == null) {
            return;
        }

        boolean videoVisible = VideoPrefs.isVideoFeatureEnabled(context, info.getId());
        boolean thisNeedUnlock = info.isNeedUnlock();


        if (ProStatus.getInstance(context).isPro() && thisNeedUnlock) {
            lockIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gd));
            lockIcon.setVisibility(View.VISIBLE);
        } else if (!videoVisible && thisNeedUnlock) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }
    }



    /**
     * Resolves the clicked slot at click time. The holder's current position must hold a MonthRow
     * and index must fall inside its list, so a tap on the hidden second slot of a one-item row
     * does nothing. The chosen info goes to ExploreItemClickListener.onColorFillClick, and a
     * listener of any other type throws ClassCastException.
     */
    public final void handleMonthClick(MonthViewHolder holder, int index) {
        if (items == null) {
            return;
        }

        int pos = holder.getAdapterPosition();
        if (pos < 0 || pos >= items.size()) {
            return;
        }

        RecommendItem item = items.get(pos);
        if (!(item instanceof MonthRow)) {
            return;
        }

        List<ColorFillInfo> fills = ((MonthRow) item).infos;
        if (fills == null) {
            return;
        }

        if (index >= 0 && index < fills.size()) {
            OnRecommendClickListener onRecommendClickListener = clickListener;
            ColorFillInfo fillInfo = fills.get(index);

            ((ExploreItemClickListener) onRecommendClickListener).onColorFillClick(fillInfo);
        }
    }

}
