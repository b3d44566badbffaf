/*
 * Animates list item changes with fades and slides. The animate* callbacks only prepare each view
 * and queue it in a pending list, and runPendingAnimations later starts every queued item. A
 * started holder sits in a running list until its listener ends it. isRunning checks all eight
 * pending and running lists, and dispatchFinishedWhenDone reports the whole pass finished once
 * they are empty. endAnimation and endAnimations end items early, reset each view to full alpha
 * and no translation, and report pending items finished themselves, since those have no listener
 * yet.
 */
package app.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator of the lists: removed items fade out, then moved items slide, then added items
 * fade in, and a changed item cross-fades with its new holder.
 */
public class CustomItemAnimator extends SimpleItemAnimator {

    /**
     * Where a moved holder was and where it goes, in layout pixels; fromX and fromY already
     * include any translation left from an earlier move.
     */
    public static class MoveInfo {
        public final RecyclerView.ViewHolder holder;
        public final int fromX;
        public final int fromY;
        public final int toX;
        public final int toY;

        public MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * The two holders of one changed item; newHolder may be null, and then only the old view fades
     * out.
     */
    public static class ChangeInfo {
        public final RecyclerView.ViewHolder oldHolder;
        public final RecyclerView.ViewHolder newHolder;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }
    }

    /**
     * Items queued by the animate* callbacks and not yet started; runPendingAnimations empties all
     * four.
     */
    public final ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    public final ArrayList<MoveInfo> pendingMoves = new ArrayList<>();
    public final ArrayList<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Each batch copy made by runPendingAnimations is appended here before its runnable is run.
     */
    public final ArrayList<ArrayList<RecyclerView.ViewHolder>> additionsList = new ArrayList<>();
    public final ArrayList<ArrayList<MoveInfo>> movesList = new ArrayList<>();
    public final ArrayList<ArrayList<ChangeInfo>> changesList = new ArrayList<>();

    /**
     * Holders whose animation has started and not yet ended; changeStep's listener removes its own
     * holder from changeAnimations when it ends.
     */
    public final ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    public final ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        // The new view stays invisible from layout until animateAddImpl fades it to alpha 1.
        holder.itemView.setAlpha(0);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adding the leftover translation makes the move start where the view is seen, not where
        // its old layout was. Example: fromX 100 with translationX 20 gives fromX 120; with toX
        // 200, deltaX is 80.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        view.animate().cancel();
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // A zero move needs no animation, so it is reported finished at once, and false tells
        // RecyclerView that nothing was queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view already sits at its new layout place, so a translation of minus the delta draws
        // it where it was; in the example, translationX -80 shows it at 120 until animateMoveImpl
        // slides it to 0.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        // The same holder on both sides is treated as a plain move.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        oldHolder.itemView.animate().cancel();
        if (newHolder != null) {
            newHolder.itemView.animate().cancel();
            // Hidden until changeStep fades it in.
            newHolder.itemView.setAlpha(0);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            View view = holder.itemView;
            ViewPropertyAnimator animation = view.animate();
            removeAnimations.add(holder);
            animation.setDuration(getRemoveDuration()).alpha(0)
                    .setListener(new RemoveAnimatorListener(this, holder, animation, view)).start();
        }
        pendingRemovals.clear();
        if (!pendingMoves.isEmpty()) {
            // Each batch is copied so the pending list can be cleared and refilled. Removals were
            // started above; the runnables are then run directly, in the order moves, changes,
            // additions.
            ArrayList<MoveInfo> moves = new ArrayList<>(pendingMoves);
            movesList.add(moves);
            pendingMoves.clear();
            new MoveAnimationsRunnable(this, moves).run();
        }
        if (!pendingChanges.isEmpty()) {
            ArrayList<ChangeInfo> changes = new ArrayList<>(pendingChanges);
            changesList.add(changes);
            pendingChanges.clear();
            new ChangeAnimationsRunnable(this, changes).run();
        }
        if (!pendingAdditions.isEmpty()) {
            ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
            additionsList.add(additions);
            pendingAdditions.clear();
            new AddAnimationsRunnable(this, additions).run();
        }
    }

    public void animateAddImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewPropertyAnimator animation = view.animate();
        addAnimations.add(holder);
        animation.alpha(1).setDuration(getAddDuration())
                .setListener(new AddAnimatorListener(this, holder, view, animation)).start();
    }

    public void animateMoveImpl(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        ViewPropertyAnimator animation = view.animate();
        moveAnimations.add(holder);
        // Translation returns to 0, sliding the view from its old place to its layout place; the
        // listener gets the full deltas of the move.
        animation.translationX(0).translationY(0).setDuration(getMoveDuration())
                .setListener(new MoveAnimatorListener(this, holder, toX - fromX, view, toY - fromY, animation)).start();
    }

    public void animateChangeImpl(ChangeInfo changeInfo) {
        // The old view fades to 0 while the new one fades to 1, both over the change duration.
        changeStep(changeInfo.oldHolder, true, 0);
        if (changeInfo.newHolder != null) {
            changeStep(changeInfo.newHolder, false, 1);
        }
    }

    public void changeStep(RecyclerView.ViewHolder holder, boolean oldItem, float alpha) {
        View view = holder.itemView;
        ViewPropertyAnimator animation = view.animate();
        changeAnimations.add(holder);
        dispatchChangeStarting(holder, oldItem);
        // A listener's end also runs when the animation is cancelled, which an end action does not.
        animation.alpha(alpha).setDuration(getChangeDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // A view hands back the same ViewPropertyAnimator on every animate() call, so the
                // listener is dropped to keep it from firing on this view's next animation.
                animation.setListener(null);
                // Alpha is restored because the old view, faded to 0, may be shown again when its
                // holder is reused.
                view.setAlpha(1);
                dispatchChangeFinished(holder, oldItem);
                changeAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    /**
     * Shows both holders of a change that never started and reports them finished.
     */
    public void endPendingChange(ChangeInfo change) {
        // animateChange set the new view to alpha 0; both views are shown again before
        // RecyclerView is told they are done.
        change.oldHolder.itemView.setAlpha(1);
        dispatchChangeFinished(change.oldHolder, true);
        if (change.newHolder != null) {
            change.newHolder.itemView.setAlpha(1);
            dispatchChangeFinished(change.newHolder, false);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        item.itemView.setAlpha(1);
        item.itemView.setTranslationX(0);
        item.itemView.setTranslationY(0);
        // A pending item never started, so it is reported finished here. A running one is
        // reported by its listener when the cancel above ends it.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == item) {
                pendingMoves.remove(i);
                dispatchMoveFinished(item);
            }
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo change = pendingChanges.get(i);
            if (change.oldHolder == item || change.newHolder == item) {
                pendingChanges.remove(i);
                endPendingChange(change);
            }
        }
        if (pendingRemovals.remove(item)) {
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            dispatchAddFinished(item);
        }
        // Reports the pass finished if this ended the last queued or running item.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Holders are gathered into one new list first because cancel runs end listeners that
        // remove holders from the running lists, such as changeStep's listener removing its holder
        // from changeAnimations.
        List<RecyclerView.ViewHolder> running = new ArrayList<>();
        running.addAll(pendingRemovals);
        running.addAll(pendingAdditions);
        for (MoveInfo move : pendingMoves) {
            running.add(move.holder);
        }
        running.addAll(addAnimations);
        running.addAll(moveAnimations);
        running.addAll(removeAnimations);
        running.addAll(changeAnimations);
        for (RecyclerView.ViewHolder holder : running) {
            holder.itemView.animate().cancel();
            holder.itemView.setAlpha(1);
            holder.itemView.setTranslationX(0);
            holder.itemView.setTranslationY(0);
        }
        // Pending items never started, so they are reported finished here. Running ones are
        // reported by their listeners when the cancel above ends them.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            dispatchRemoveFinished(holder);
        }
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            dispatchAddFinished(holder);
        }
        for (MoveInfo move : pendingMoves) {
            dispatchMoveFinished(move.holder);
        }
        for (ChangeInfo change : pendingChanges) {
            endPendingChange(change);
        }
        pendingRemovals.clear();
        pendingAdditions.clear();
        pendingMoves.clear();
        pendingChanges.clear();
        // Every item is now ended, so the pass is reported finished.
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        // True while any item is still queued or animating.
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !pendingChanges.isEmpty() || !addAnimations.isEmpty() || !moveAnimations.isEmpty()
                || !removeAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    public void dispatchFinishedWhenDone() {
        // Called after each single item ends, so only the end of the last one triggers the
        // pass-finished report.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
