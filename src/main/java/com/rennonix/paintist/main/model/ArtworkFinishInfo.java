/*
 * Carries three artwork counts, unfinished, finished and total, set once in the constructor and
 * read through getters.
 */
package com.rennonix.paintist.main.model;

public class ArtworkFinishInfo {

    /**
     * 没完成的作品数量
     */
    public int unfinished;

    /**
     * 已完成的作品数量
     */
    public int finished;

    /**
     * 作品总数量
     */
    public int total;

    /**
     * The three counts are taken as given; total is not computed from the other two, so (3, 5, 8)
     * and (3, 5, 10) are both accepted.
     */
    public ArtworkFinishInfo(int unfinished, int finished, int total) {
        this.unfinished = unfinished;
        this.finished = finished;
        this.total = total;
    }

    public int getFinished() {
        return finished;
    }

    public int getTotal() {
        return total;
    }

    public int getUnfinished() {
        return unfinished;
    }

    @Override
    public String toString() {
        return "ArtworkFinishInfo{" +
               "unfinished=" + unfinished +
               ", finished=" + finished +
               ", total=" + total +
               '}';
    }
}
