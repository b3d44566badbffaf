/*
 * Lists honor tasks as cards. Each card shows a progress bar, a reward count, a level label and a
 * horizontal strip of level markers drawn by a nested LevelAdapter. onBindViewHolder treats a task
 * as complete when its progress reaches the target. For complete tasks it starts an endless wobble
 * animation and stores it on the holder so the next bind can cancel it. A card click shows a toast
 * when the task is past its last level or not yet complete, and otherwise passes the task to the
 * listener. Each holder remembers the TaskItem it last showed, and TaskItem.needsRefresh forces
 * its level strip to be rebuilt on the next bind.
 */
package app.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.LocalHonorTaskItemInfo;
import com.rennonix.paintist.main.model.PropsInfo;

import app.core.helper.AppUtils;
import app.media.util.Options;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class HonorTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Stored by reference and read again at click time, so changes must be followed by a notify
     * call before the next click.
     */
    public final List<TaskItem> items;
    public final OnTaskClickListener clickListener;

    public HonorTaskAdapter(Context context, List<TaskItem> items, OnTaskClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    public interface OnTaskClickListener {
        void onTaskClick(View view, TaskItem taskItem, int position);
    }

    public static class TaskItem {
        public final LocalHonorTaskItemInfo info;
        /**
         * onBindViewHolder clears this flag at the end of every bind of this item, whether or not
         * it was set.
         */
        public boolean needsRefresh = false; // 强制刷新关卡列表的标志

        public TaskItem(LocalHonorTaskItemInfo info) {
            this.info = info;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's stored context rather than the parent's.
        final TaskViewHolder holder = new TaskViewHolder(
                LayoutInflater.from(context).inflate(R.layout.ee, parent, false));

        // One listener per holder, with the position resolved at click time. NO_POSITION (-1) and
        // out-of-range values are dropped.
        TaskViewHolder.getContainer(holder).setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0 || pos >= items.size()) return;
            
            HonorTaskAdapter.TaskItem taskItem = items.get(pos);
            if (taskItem == null) return;
            
            // 检查任务是否已满级
            if (taskItem.info.getCurrentLevel() > taskItem.info.getMaxLevel()) {
                Options.OptionsBuilder builder = new Options.OptionsBuilder();
                builder.message = context.getString(R.string.kk);
                builder.gravity = Gravity.CENTER;
                AppUtils.showCustomToast(context, new Options(builder));
                return;
            }
            
            // 检查任务进度是否已达到目标
            if (taskItem.info.getCurrentProgress() < taskItem.info.getMaxProgress()) {
                Options.OptionsBuilder builder = new Options.OptionsBuilder();
                builder.message = AppUtils.getTitleForKey(context, taskItem.info.getId());
                builder.gravity = Gravity.CENTER;
                AppUtils.showCustomToast(context, new Options(builder));
                return;
            }
            
            // 任务已完成且未满级，交给监听器处理
            clickListener.onTaskClick(view, taskItem, pos);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
        TaskItem item = items.get(position);
        if (item == null) return;

        LocalHonorTaskItemInfo info = item.info;
        // The rule is the inverse of the click handler's check, progress >= target, so 10/10 and
        // 12/10 both count as complete.
        boolean completed = info.getCurrentProgress() >= info.getMaxProgress();

        // The selected and activated states are set both ways on every bind, so a reused holder
        // never keeps the previous task's state.
        TaskViewHolder.getIcon(taskViewHolder).setSelected(completed);
        TaskViewHolder.getContainer(taskViewHolder).setActivated(completed);
        // Any earlier wobble is cancelled and the container reset to zero rotation and unit scale
        // first. Without this, a reused holder showing an incomplete task would keep animating or
        // stay tilted.
        if (taskViewHolder.flutter != null) {
            taskViewHolder.flutter.cancel();
            taskViewHolder.flutter = null;
        }
        TaskViewHolder.getContainer(taskViewHolder).setRotation(0f);
        TaskViewHolder.getContainer(taskViewHolder).setScaleX(1f);
        TaskViewHolder.getContainer(taskViewHolder).setScaleY(1f);
        if (completed) {
            // A complete card wobbles without end. It rotates between -0.5 and 0.5 degrees and
            // scales 1 to 1.1 and back over 800 ms, reversing on each repeat.
            PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", -0.5f, 0.5f);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f);
            
            ObjectAnimator flutter = ObjectAnimator.ofPropertyValuesHolder(TaskViewHolder.getContainer(taskViewHolder), rotation, scaleX, scaleY)
                    .setDuration(800);
            flutter.setRepeatCount(ObjectAnimator.INFINITE);
            flutter.setRepeatMode(ObjectAnimator.REVERSE);
            flutter.start();
            taskViewHolder.flutter = flutter;
        }
        TaskViewHolder.getCheckIcon(taskViewHolder).setSelected(completed);
        TaskViewHolder.getRewardCountText(taskViewHolder).setSelected(completed);

        // A resource id of 0 means there is no icon for this id, so the icon view is left
        // unchanged.
        int resId = AppUtils.getPropIconRes(info.getId());
        if (resId != 0) {
            TaskViewHolder.getIcon(taskViewHolder).setImageResource(resId);
        }

        TaskViewHolder.getLevelText(taskViewHolder).setText(AppUtils.toRoman(info.getCurrentLevel()));
        TaskViewHolder.getTitleText(taskViewHolder).setText(
                switch (info.getId()) {
                    case "time_is_money" -> context.getString(R.string.vp);
                    case "coloring_talent" -> context.getString(R.string.cu);
                    case "come_and_join_us" -> context.getString(R.string.dj);
                    case "figure_painter" -> context.getString(R.string.ir);
                    case "travel_around_the_world" -> context.getString(R.string.x2);
                    case "kiss_sunshine" -> context.getString(R.string.li);
                    case "mandala" -> context.getString(R.string.mc);
                    case "quite_addictive" -> context.getString(R.string.r_);
                    case "loyal_players" -> context.getString(R.string.m7);
                    default -> context.getString(R.string.app_name);
                }
        );
        TaskViewHolder.getDescriptionText(taskViewHolder).setText(AppUtils.getTitleForKey(context, info.getId()));

        // 进度设置，进度值限制在最大值内，避免越界
        TaskViewHolder.getProgressBar(taskViewHolder).setMax(info.getMaxProgress());
        // For example, current 15 with max 10 sets the bar to 10 and the text to "10/10".
        int progress = Math.min(info.getCurrentProgress(), info.getMaxProgress());
        TaskViewHolder.getProgressBar(taskViewHolder).setProgress(progress);
        // 显示当前进度/最大进度，如 5/10
        TaskViewHolder.getProgressText(taskViewHolder).setText(
                String.format(Locale.getDefault(), "%d/%d", progress, info.getMaxProgress()));

        List<PropsInfo> rewards = info.getRewards();
        // Only the first reward's count is shown, followed by a trailing space. A null first
        // reward shows +0, and a null or empty list leaves the text unchanged.
        if (rewards != null && rewards.size() > 0) {
            PropsInfo props = rewards.get(0);
            TaskViewHolder.getRewardCountText(taskViewHolder).setText(
                    String.format(Locale.getDefault(), "+%d ", props == null ? 0 : props.getCount())
            );
        }

        // 根据needsRefresh标志决定是否刷新关卡列表
        final RecyclerView level = TaskViewHolder.getLevelList(taskViewHolder);
        // The strip is built once per view. After that, its entries are rebuilt when the item has
        // needsRefresh or the view is bound to a different item.
        if (item.needsRefresh || taskViewHolder.boundItem != item) {
            // The first bind of a view builds the strip with a layout manager and spacing. Later
            // refreshes only swap the existing adapter's list, so the spacing decoration is not
            // added again.
            if (level.getAdapter() == null) {
                setupLevelList(level, info);
            } else {
                // 复用已有 LevelAdapter 并更新其内部数据
                RecyclerView.Adapter<?> adapter = level.getAdapter();
                if (adapter instanceof LevelAdapter) {
                    List<LevelAdapter.LevelItem> levelItems = new ArrayList<>();
                    // Levels are numbered from 1. Level i is marked passed when currentLevel > i
                    // and current when they are equal. For example, currentLevel 2 with maxLevel 3
                    // gives level 1 passed, level 2 current and level 3 neither.
                    for (int i = 1; i <= info.getMaxLevel(); i++) {
                        levelItems.add(new LevelAdapter.LevelItem(AppUtils.toRoman(i), info.getCurrentLevel() > i, info.getCurrentLevel() == i));
                    }
                    // 替换内部引用并通知观察者刷新
                    LevelAdapter levelAdapter = (LevelAdapter) adapter;
                    // The adapter's list field is replaced directly, so notifyDataSetChanged is
                    // what makes the strip redraw.
                    levelAdapter.items = levelItems;
                    levelAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // 正常情况：仅当Adapter不存在时布置列表
            if (level.getAdapter() == null) {
                setupLevelList(level, info);
            }
        }

        // 重置刷新标志
        item.needsRefresh = false;
        taskViewHolder.boundItem = item;
    }

    /**
     * Call this only once per RecyclerView, because each call adds another SpacingItemDecoration.
     * The spacing is 16dp converted to pixels, for example 48 px at density 3. The level items are
     * built with the same rule as the refresh path in onBindViewHolder.
     */
    public final void setupLevelList(RecyclerView level, LocalHonorTaskItemInfo info) {
        level.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        level.addItemDecoration(new SpacingItemDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.getResources().getDisplayMetrics()), 1));
        
        List<LevelAdapter.LevelItem> levelItems = new ArrayList<>();
        for (int i = 1; i <= info.getMaxLevel(); i++) {
            levelItems.add(new LevelAdapter.LevelItem(AppUtils.toRoman(i), info.getCurrentLevel() > i, info.getCurrentLevel() == i));
        }
        level.setAdapter(new LevelAdapter(context, levelItems));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one card's views plus two pieces of per-bind state: the running wobble animator and
     * the TaskItem last bound to the card.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final AppCompatImageView icon;
        public final AppCompatImageView checkIcon;
        public final AppCompatTextView rewardCountText;
        public final AppCompatTextView levelText;
        public final AppCompatTextView titleText;
        public final AppCompatTextView descriptionText;
        public final ProgressBar progressBar;
        public final AppCompatTextView progressText;
        public final RecyclerView levelList;
        /**
         * Null when no wobble is running. It is cancelled and cleared at the start of every bind.
         */
        ObjectAnimator flutter;
        TaskItem boundItem;

        public TaskViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.md);
            levelText = itemView.findViewById(R.id.a60);
            titleText = itemView.findViewById(R.id.a61);
            descriptionText = itemView.findViewById(R.id.a5z);
            progressBar = itemView.findViewById(R.id.v2);
            progressText = itemView.findViewById(R.id.a62);
            container = itemView.findViewById(R.id.rm);
            checkIcon = itemView.findViewById(R.id.me);
            rewardCountText = itemView.findViewById(R.id.a63);
            levelList = itemView.findViewById(R.id.xv);
        }

        public static View getContainer(TaskViewHolder holder) {
            return holder.container;
        }

        public static RecyclerView getLevelList(TaskViewHolder holder) {
            return holder.levelList;
        }

        public static AppCompatImageView getIcon(TaskViewHolder holder) {
            return holder.icon;
        }

        public static AppCompatImageView getCheckIcon(TaskViewHolder holder) {
            return holder.checkIcon;
        }

        public static AppCompatTextView getRewardCountText(TaskViewHolder holder) {
            return holder.rewardCountText;
        }

        public static AppCompatTextView getLevelText(TaskViewHolder holder) {
            return holder.levelText;
        }

        public static AppCompatTextView getTitleText(TaskViewHolder holder) {
            return holder.titleText;
        }

        public static AppCompatTextView getDescriptionText(TaskViewHolder holder) {
            return holder.descriptionText;
        }

        public static ProgressBar getProgressBar(TaskViewHolder holder) {
            return holder.progressBar;
        }

        public static AppCompatTextView getProgressText(TaskViewHolder holder) {
            return holder.progressText;
        }
    }
}
