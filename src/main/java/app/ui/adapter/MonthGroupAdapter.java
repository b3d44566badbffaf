/*
 * Flattens a list of MonthGroup objects into one RecyclerView sequence. Each group takes one title
 * row, followed by one row for each ColorFillInfo in it. updateItemCount caches the total, and
 * resolvePosition and getItemViewType each walk the groups to map a flat position back to a group
 * and child. Child rows show the day part of the publish time, a completion badge, a lock state
 * based on the Pro status and video preferences, and a thumbnail loaded from the saved progress
 * file or the draft URL. Each holder attaches its own click listener, and these call back into the
 * adapter to resolve the tapped position.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.MonthGroup;

import app.billing.ProStatus;
import app.core.VideoPrefs;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.media.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class MonthGroupAdapter extends RecyclerView.Adapter {


    /**
     * Declares no methods. ColorFillClickListener casts the listener to DailyChildClickListener
     * before calling it.
     */
    public interface OnColorFillClickListener {
    }

    public enum ViewType {
        GROUP_TITLE,
        FIRST_CHILD,
        NOT_FIRST_CHILD
    }

    class ColorFillViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView dayLabel;
        public ImageView lockIcon;
        public ImageView completedBadge;

        public ColorFillViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ny);
            dayLabel = (TextView) itemView.findViewById(R.id.a9b);
            lockIcon = (ImageView) itemView.findViewById(R.id.px);
            completedBadge = itemView.findViewById(R.id.po);

            // Every holder gets its own listener, so the position is read from this holder when
            // the tap happens.
            itemView.setOnClickListener(new ColorFillClickListener(this, MonthGroupAdapter.this));
        }
    }

    class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public GroupTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.a9g);

            itemView.setOnClickListener(new GroupTitleClickListener(this, MonthGroupAdapter.this));
        }
    }

    /**
     * The constructor keeps the caller's list instance, and setMonthGroups clears and refills that
     * same instance.
     */
    public List<MonthGroup> monthGroups;

    /**
     * A cached total of rows; it has to be recomputed through updateItemCount after monthGroups
     * changes, or getItemCount goes out of step with the data.
     */
    public int itemCount;

    public Context context;

    public OnColorFillClickListener listener;

    public MonthGroupAdapter(Context context, List<MonthGroup> monthGroups) {
        // The application context is stored so the adapter does not keep an Activity.
        this.context = context.getApplicationContext();
        this.monthGroups = monthGroups == null ? new ArrayList<>() : monthGroups;
        updateItemCount();
    }

    /**
     * 重置adapter显示项数量为适配的数量
     */
    public final void updateItemCount() {
        // Each group adds one title row plus its children. For example, groups with 2 and 3 fills
        // give (1+2)+(1+3) = 7 rows.
        int count = 0;
        for (MonthGroup group : monthGroups) {
            int childCount = this.getColorFillCount(group);
            count += 1 + childCount;
        }
        itemCount = count;
    }

    /**
     * Walks the groups, advancing past each title and its children. A title row returns childIndex
     * -1. Using the 2-and-3 example, position 3 is group 1's title, and position 4 skips group 0
     * (rows 0 to 2), then lands on group 1 with child 0. A position past the end returns
     * groupIndex equal to the number of groups.
     */
    public final PositionInfo resolvePosition(int position) {
        int currPosition = 0;
        PositionInfo positionInfo = new PositionInfo();
        for (MonthGroup group : monthGroups) {
            if (position == currPosition) {
                positionInfo.childIndex = -1;
                return positionInfo;
            }
            currPosition++;

            int cnt = getColorFillCount(group);
            if (cnt > 0) {
                // This can be negative when the position falls before this group's children. That
                // case cannot be reached here, because titles are matched first.
                positionInfo.childIndex = position - currPosition;
                if (positionInfo.childIndex < cnt) {
                    return positionInfo;
                }
                currPosition += cnt;
            }
            ++positionInfo.groupIndex;
        }
        return positionInfo;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a title and 2 for any child, so FIRST_CHILD and NOT_FIRST_CHILD look the
        // same to onCreateViewHolder. A position beyond the last row throws IllegalStateException.
        int currPosition = 0;
        for (MonthGroup monthGroup : monthGroups) {
            ViewType vt;
            if (position == currPosition) {
                vt = ViewType.GROUP_TITLE;
            } else {
                int cnt = getColorFillCount(monthGroup);
                // The pre-increment moves past the title. An empty group skips this branch and
                // adds 0, so the next group starts right after its title.
                if (position == ++currPosition && cnt != 0) {
                    vt = ViewType.FIRST_CHILD;
                } else {
                    currPosition += cnt;
                    if (position >= currPosition) {
                        continue;
                    }
                    vt = ViewType.NOT_FIRST_CHILD;
                }
            }
            return vt == ViewType.GROUP_TITLE ? 1 : 2;
        }
        throw new IllegalStateException("Could not find item type for item position " + position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PositionInfo positionInfo = resolvePosition(position);
        if (positionInfo.childIndex == -1) {
            MonthGroup group = getMonthGroup(positionInfo.groupIndex);
            ((GroupTitleViewHolder) holder).titleText.setText(group.mTitle);
        } else {
            MonthGroup group = getMonthGroup(positionInfo.groupIndex);
            ColorFillInfo photoDate = group.mColorFillInfos.get(positionInfo.childIndex);

            // The publish time must have at least three dash-separated parts in year-month-day
            // form; the third part becomes the day label, and fewer parts throw
            // ArrayIndexOutOfBoundsException.
            String publishTime = photoDate.getPublishTime();
            String[] strings = publishTime.split("-");

            ((ColorFillViewHolder) holder).dayLabel.setText(strings[2]);
            // A fill counts as complete only when it has cells and all of them are filled. In that
            // case the day label is hidden and badge g9 replaces g8. A fill with a total of 0 is
            // never complete.
            if (photoDate.getCurrentCount() == photoDate.getTotalCount() && photoDate.getTotalCount() > 0) {
                ((ColorFillViewHolder) holder).dayLabel.setVisibility(View.GONE);
                AppUtils.getHelper(context).load(Integer.valueOf(R.drawable.g9)).into(((ColorFillViewHolder) holder).completedBadge);
            } else {
                ((ColorFillViewHolder) holder).dayLabel.setVisibility(View.VISIBLE);
                AppUtils.getHelper(context).load(Integer.valueOf(R.drawable.g8)).into(((ColorFillViewHolder) holder).completedBadge);
            }

            // For a pic that needs unlocking, Pro users see the lock icon with the gd drawable,
            // other users see the layout's default icon unless the video feature is enabled for
            // this id, and otherwise the icon is hidden.
            boolean videoUnlocked = VideoPrefs.isVideoFeatureEnabled(context, photoDate.getId());
            boolean picNeedUnlock = photoDate.isNeedUnlock();
            if (ProStatus.getInstance(context).isPro() && picNeedUnlock) {
                ((ColorFillViewHolder) holder).lockIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gd));
                ((ColorFillViewHolder) holder).lockIcon.setVisibility(View.VISIBLE);
            } else if (!videoUnlocked && picNeedUnlock) {
                ((ColorFillViewHolder) holder).lockIcon.setVisibility(View.VISIBLE);
            } else {
                ((ColorFillViewHolder) holder).lockIcon.setVisibility(View.GONE);
            }

            File progressFile = StoragePaths.getProgressFile(context, photoDate.getId());
            // The saved progress image is used only when the fill has cells, and the file's
            // modification time is used as the cache signature so a repaint replaces the cached
            // thumbnail.
            if (progressFile.exists() && photoDate.getTotalCount() != 0) {
                ImageRequestBuilder thumbnailLoader = ((ImageRequestBuilder) AppUtils.getHelper(context).asDrawable().load(progressFile))
                        .placeholder(R.drawable.gh)
                        .error(R.drawable.gh)
                        .signature(new ObjectKey(progressFile.lastModified()));
                thumbnailLoader.transition(DrawableTransitionOptions.withCrossFade(800));
                thumbnailLoader.into(((ColorFillViewHolder) holder).thumbnail);
            } else {
                ImageRequestBuilder<Drawable> thumbnailLoader = AppUtils.getHelper(context).load(photoDate.getUrlDraft())
                        .placeholder(R.drawable.gh)
                        .error(R.drawable.gh);
                thumbnailLoader.transition(DrawableTransitionOptions.withCrossFade(800));
                thumbnailLoader.into(((ColorFillViewHolder) holder).thumbnail);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is a group title, see getItemViewType
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new GroupTitleViewHolder(
                    inflater.inflate(R.layout.ei, parent, false)
            );
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ColorFillViewHolder(
                    inflater.inflate(R.layout.df, parent, false)
            );
        }
    }

    /**
     * Throws NullPointerException if a group's fill list is null. Every count, position lookup and
     * bind goes through this method.
     */
    public final int getColorFillCount(MonthGroup group) {
        return group.mColorFillInfos.size();
    }

    public void setMonthGroups(List<MonthGroup> monthGroups) {
        // Copying the input first matters when the caller passes the list this adapter already
        // holds; clearing it first would also empty the source. A null argument leaves the adapter
        // empty.
        List<MonthGroup> source = monthGroups == null ? null : new ArrayList<>(monthGroups);
        this.monthGroups.clear();
        if(source != null) {
            this.monthGroups.addAll(source);
        }
        updateItemCount();
        notifyDataSetChanged();
    }

    public final MonthGroup getMonthGroup(int groupPosition) {
        return monthGroups.get(groupPosition);
    }

    public static class PositionInfo {
        /**
         * groupIndex is advanced by resolvePosition, and childIndex stays -1 for title rows.
         */
        public int groupIndex;
        public int childIndex = -1;
    }

    public final void onChildClick(View clickView, int position) {
    }
}
