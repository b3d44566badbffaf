package com.rennonix.paintist.main.model;

import androidx.lifecycle.LiveData;

import b.o.F;
import b.o.s;

public final class GalleryHomepageViewModel extends F {

    // 在 Today 标签是否显示提示

    public final s<Boolean> mTodayUpdateHint = new s<>();

    public LiveData<Boolean> getTodayUpdateHint() {
        return mTodayUpdateHint;
    }

    public void setShowTodayUpdateHint(boolean showTodayUpdateHint) {
        // 读取当前值，未设置时视为 null
        final Object data = mTodayUpdateHint.e_4;
        final Boolean currentState = (Boolean) (data == LiveData.a ? null : data);
        // Once the hint is true it stays true. Only an unset or false value can be replaced.
        if (currentState == null || !currentState) {
            mTodayUpdateHint.b(showTodayUpdateHint);
        }
    }
}
