/*
 * Each checkKeyboardVisibility call measures the window's visible frame against the root view
 * height, and it acts only when the visible height differs from the last one handled. A large gap
 * counts as keyboard shown and a small one as hidden. With resizeContent set, it rewrites
 * contentLayoutParams.height and requests layout; with a listener set, it runs a JavaScript call
 * in that listener's activity. contentView must be assigned before the first call, and so must
 * contentLayoutParams when resizeContent is true.
 */
package app.media.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rennonix.paintist.main.ui.activity.GreetingCardMakeActivity;

import app.ui.listener.GreetingCardClickHandler;

import java.lang.ref.WeakReference;

/**
 * 监听软键盘的显示和隐藏：
 *      根据可见区域高度的变化判断软键盘状态，可按需调整内容布局的高度，
 *      并通过 javascript 通知贺卡页面。
 */
public final class SoftKeyboardHelper {

    /**
     * A weak reference keeps the helper from holding the activity alive; once the reference is
     * cleared, checks return at once.
     */
    public final WeakReference<Activity> activityRef;
    public FrameLayout.LayoutParams contentLayoutParams;
    /**
     * When set, this must be a GreetingCardClickHandler, because it is cast to one to reach its
     * activity for the JavaScript calls.
     */
    public SoftKeyboardCallback listener;
    public View contentView;
    public boolean includeStatusBar;
    public boolean resizeContent;
    public int lastVisibleHeight;

    public SoftKeyboardHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final void checkKeyboardVisibility() {
        if(activityRef.get() == null) {
            return;
        }

        final Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;

        if (visibleHeight == lastVisibleHeight) {
            return;
        }

        int rootViewHeight = contentView.getRootView().getHeight();
        // Example: a root of 2000 px with a visible frame of 1200 px gives heightDiff 800. The
        // threshold is 2000 / 4 = 500, so 800 counts as the keyboard shown, while a gap of 100
        // from system bars alone counts as hidden.
        int heightDiff = rootViewHeight - visibleHeight;

        // 定义键盘的阈值，默认为1/4
        int keyHeight = rootViewHeight / 4;

        // 键盘弹出
        if (heightDiff > keyHeight) {
            if (resizeContent) {
                // In the example the content becomes 1200 px tall; when includeStatusBar is set,
                // the status bar height is added on top of that.
                contentLayoutParams.height = (rootViewHeight - heightDiff);
                if (includeStatusBar) {
                    int statusBarHeight = 0;
                    Context context = activityRef.get();
                    if (context != null) {
                        // The status bar height is looked up by name in the platform's dimension
                        // resources; if it is not found, 0 is added.
                        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                        }
                    }
                    contentLayoutParams.height = contentLayoutParams.height + statusBarHeight;
                }
            }
            if (listener != null) {
                // heightDiff is passed to the page's showSoftKeyBoard function in pixels.
                GreetingCardMakeActivity.runJavascript(((GreetingCardClickHandler) listener).activity,
                        "javascript:showSoftKeyBoard(" + heightDiff + ")");
            }
        }
        // 键盘隐藏
        else {
            if (resizeContent) {
                // 将布局拉成原来的高度
                contentLayoutParams.height = rootViewHeight;
                Activity activity = activityRef.get();
                boolean portrait = true;
                if (activityRef.get() != null) {
                    // Only the two fixed landscape orientation requests count as landscape; any
                    // other requested value, including unspecified, is treated as portrait.
                    int orientation = activityRef.get().getRequestedOrientation();
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        portrait = false;
                    }
                }
                // 内容区域未铺满真实屏幕时视为存在虚拟按键
                boolean includeVirtualButton = false;
                View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                if (content != null) {
                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        Display display = windowManager.getDefaultDisplay();
                        Point realSize = new Point();
                        display.getRealSize(realSize);
                        // In portrait the content's bottom edge is compared with the real screen
                        // height, and in landscape its right edge with the real width. Example: a
                        // bottom of 2214 against a real height of 2340 differs, so the navigation
                        // bar height is subtracted.
                        includeVirtualButton = portrait
                                ? content.getBottom() != realSize.y
                                : content.getRight() != realSize.x;
                    }
                }
                // 部分屏幕需要减去导航栏高度
                if (includeVirtualButton) {
                    int navBarHeight = 0;
                    Context context = activityRef.get();
                    if (context != null) {
                        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            navBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                        }
                    }
                    contentLayoutParams.height = contentLayoutParams.height - navBarHeight;
                }
            }
            if (listener != null) {
                GreetingCardMakeActivity.runJavascript(((GreetingCardClickHandler) listener).activity,
                        "javascript:hideSoftKeyBoard()");
            }
        }
        // This runs after either branch so the new height takes effect; lastVisibleHeight is
        // stored only once a change has been handled.
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    /**
     * 软键盘状态的接收方
     */
    public interface SoftKeyboardCallback {
    }
}
