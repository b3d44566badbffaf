/*
 * Exposes a Boolean LiveData flag whose setter can raise it to true but never lowers it once it is
 * true.
 */
package com.rennonix.paintist.main.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class GalleryHomepageViewModel extends ViewModel {

    // 在 Today 标签是否显示提示

    public final MutableLiveData<Boolean> mTodayUpdateHint = new MutableLiveData<>();

    public LiveData<Boolean> getTodayUpdateHint() {
        return mTodayUpdateHint;
    }

    /**
     * Example: from null, false is stored; from false, true is stored; once true, calls passing
     * false are ignored.
     */
    public void setShowTodayUpdateHint(boolean showTodayUpdateHint) {
        // 读取当前值，未设置时视为 null
        final Boolean currentState = mTodayUpdateHint.getValue();
        if (currentState == null || !currentState) {
            mTodayUpdateHint.setValue(showTodayUpdateHint);
        }
    }
}
