/*
 * Runs one queued batch of move animations. Each record's holder and start and end coordinates go
 * to the item animator's move routine, after which the batch is emptied and removed from the
 * animator's list of move batches.
 */
package app.ui.adapter;

import java.util.ArrayList;

public class MoveAnimationsRunnable implements Runnable {
    public final CustomItemAnimator itemAnimator;
    public final ArrayList pendingMoves;

    public MoveAnimationsRunnable(CustomItemAnimator itemAnimator, ArrayList pendingMoves) {
        this.itemAnimator = itemAnimator;
        this.pendingMoves = pendingMoves;
    }

    @Override public void run() {
        for (CustomItemAnimator.MoveInfo moveInfo : (ArrayList<CustomItemAnimator.MoveInfo>) pendingMoves) {
            itemAnimator.animateMoveImpl(moveInfo.holder, moveInfo.fromX, moveInfo.fromY, moveInfo.toX, moveInfo.toY);
        }
        pendingMoves.clear();
        itemAnimator.movesList.remove(pendingMoves);
    }
}
