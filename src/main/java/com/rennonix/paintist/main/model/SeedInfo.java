package com.rennonix.paintist.main.model;

/**
 * The square of an area where its number is drawn: top-left x and y and side length.
 */
public class SeedInfo {
    public final int x;
    public final int y;
    public final int len;

    public SeedInfo(int x, int y, int len) {
        this.x = x;
        this.y = y;
        this.len = len;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getLen() {
        return len;
    }
}
