package lib.toolkit.core.permissionguide;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per context, the guide that is to be shown again when the user comes back from the
 * settings page the guide is about.
 */
public class PermissionGuideHelper {

    /**
     * Which guide: the "SayWhat" index of CommonGuideDialogActivity.
     */
    public static class GuideRequest {
        public final int sayWhat;

        public GuideRequest(int sayWhat) {
            this.sayWhat = sayWhat;
        }
    }

    public interface GuideListener {
        void onGuideAction(Context context, GuideRequest request);
    }

    public static final Map<Context, GuideRequest> requests = new HashMap<>();
    public static final Map<Context, GuideListener> listeners = new HashMap<>();

    public static void registerListener(Context context, GuideRequest request, GuideListener listener) {
        requests.put(context, request);
        listeners.put(context, listener);
    }

    public static void unregisterListener(Context context) {
        requests.remove(context);
        listeners.remove(context);
    }
}
