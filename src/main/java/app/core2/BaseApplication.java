package app.core2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.webkit.WebView;

import app.ads.util.AndroidUtils;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.List;
import java.util.Locale;

/**
 * Application base: sets the app locale, gives secondary processes their own WebView data
 * directory, applies a VM policy, creates the component and registers the activity lifecycle
 * callbacks.
 */
public class BaseApplication extends Application {

    public LifecycleCallbacks.ComponentHolder component;

    // Use this to attach to lifecycle
    public final LifecycleCallbacks.ComponentHolder lifecycleListener = new DefaultComponent(this);

    public static LifecycleCallbacks.ComponentHolder getComponent(BaseApplication application) {
        return application.component;
    }

    @Override
    public void attachBaseContext(Context base) {

        // Override global locale
        Locale overrideLocale = getOverrideLocale(base);
        if (overrideLocale != null) {
            // Stored before super.attachBaseContext so that withLocale below already wraps the
            // base context with this locale.
            AndroidUtils.locale = overrideLocale;
        }

        super.attachBaseContext(AndroidUtils.withLocale(base));
    }

    /**
     * Return null to let system configuration apply.
     * Return a fixed locale to let the whole app use the same language version.
     */
    public Locale getOverrideLocale(Context context) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the stored locale after each configuration change so the system locale does
        // not replace it.
        AndroidUtils.applyLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AndroidUtils.application = this;
        // Handler() binds to the calling thread's looper; onCreate runs on the main thread, so
        // this handler posts there.
        AndroidUtils.mainHandler = new Handler();
        AndroidUtils.applyLocale(this); // Set global locale at first

        // From Android P on, every process using WebView needs its own data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = null;
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
                // This process's name is found by matching its pid; if no entry matches, it is
                // taken from Application.getProcessName() below.
                int myPid = android.os.Process.myPid();
                if (procInfos != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                        if (processInfo.pid == myPid) {
                            processName = processInfo.processName;
                            break;
                        }
                    }
                }
            }
            if (processName == null) {
                processName = Application.getProcessName();
            }
            // The main process is named after the package and keeps the default directory; every
            // other process uses its own name as the suffix.
            if (!this.getPackageName().equals(processName)) {
                // Secondary processes get a separate WebView data directory
                WebView.setDataDirectorySuffix(processName);
            }
        }

        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder()
                .build();
        StrictMode.setVmPolicy(policy);

        // Subclasses provide the component by overriding createComponent; the default leaves it
        // null.
        component = createComponent();

        // Lifecycle
        LifecycleCallbacks callback = new LifecycleCallbacks();
        // The callbacks forward to lifecycleListener, which exists from construction, not to
        // component.
        callback.listener = lifecycleListener;
        this.registerActivityLifecycleCallbacks(callback);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public LifecycleCallbacks.ComponentHolder createComponent() {
        return null;
    }
}
