/*
 * Holds an item id, a count and a long deadline, with a getter and setter for each.
 */
package com.rennonix.paintist.main.model;

public class PropsInfo implements IGsonUnconfuse {

    public String id;
    public int count;
    public long deadline;

    /**
     * Leaves id null and count and deadline 0, so an instance can be filled field by field.
     */
    public PropsInfo() {}

    public int getCount() {
        return count;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * deadline keeps its default of 0 with this constructor.
     */
    public PropsInfo(String id, int count) {
        this.id = id;
        this.count = count;
    }
}
