/*
 * Two list categories, each tied to a string resource id kept in typeRes and returned by
 * getTypeRes.
 */
package com.rennonix.paintist.main.model;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public enum MineType {

    inProgress(R.string.lb),

    finished(R.string.j8);

    public int typeRes;

    MineType(int typeRes) {
        this.typeRes = typeRes;
    }

    public int getTypeRes() {
        return typeRes;
    }
}
