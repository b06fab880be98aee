package ads.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.WeakHashMap;

import org.json.JSONObject;

public final class OverlayManager {
    public static OverlayManager instance;
    public static final String TAG = StringFog.decrypt("", "");
    public ActivityCallbacks callback;
    public final WeakHashMap<ViewGroup, Object> overlays = new WeakHashMap<>();
    public VisibilityState state = new VisibilityState(-1, -1, -1L, -1L);

    public static synchronized OverlayManager getInstance() {
        if (null == instance) {
            instance = new OverlayManager();
        }
        return instance;
    }

    public static void postEvent(OverlayManager manager, MotionEvent event) {
        try {
            MotionEvent copiedEvent = MotionEvent.obtain(event);
            TaskRunner.post(new TouchRunnable(manager, copiedEvent));
        } catch (Throwable uncaught) {
            AdLogger.logException(TAG, StringFog.decrypt("", ""), uncaught, false);
        }
    }

    /**
     * Adds an overlay to the anchor, either right away or posted to the main looper.
     */
    public static void attachOverlay(OverlayManager manager, final ViewGroup anchor, final OverlayCallback callback) {
        if (anchor == null) {
            return;
        }
        try {
            // An anchor whose children are all text views gets no overlay
            if (anchor.getChildCount() != 0) {
                int i = 0;
                while (true) {
                    if (i >= anchor.getChildCount()) {
                        return;
                    }
                    if (!(anchor.getChildAt(i) instanceof TextView)) {
                        break;
                    }
                    i++;
                }
            }
        } catch (Throwable t) {
            Logger.error(TAG, TAG, StringFog.decrypt("", ""), t, null, false);
        }

        SdkConfig config = (SdkConfig) BaseConfig.getInstance();
        JSONObject configJson;
        synchronized (config) {
            configJson = config.json;
        }
        if (configJson.optBoolean(StringFog.decrypt("", ""), false)) {
            ViewGroup.LayoutParams params = anchor.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams) {
                // Windows that take no touches and system overlay windows are skipped
                final boolean notTouchable = (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
                int viewType = ((WindowManager.LayoutParams) params).type;
                if (notTouchable
                        || viewType == WindowManager.LayoutParams.TYPE_TOAST
                        || viewType == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                        || viewType == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                    return;
                }
            }
        }

        Activity activity = ActivityUtils.findActivity(anchor);
        if (OverlayPolicy.getInstance().canAttach(activity)) {
            if (anchor.findViewById(160766228) == null) {
                manager.addOverlay(anchor, callback);
            }
        } else if (OverlayPolicy.getInstance().canAttachLater(activity)) {
            AttachCallback attachCallback = new AttachCallback(manager);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new DelayedAttachRunnable(manager, anchor, attachCallback, callback));
        }
    }

    public final synchronized void detachAll() {
        if (null != callback) {
            for (ViewGroup anchor : overlays.keySet()) {
                ViewParent parent = anchor.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(anchor);
                }
            }
            overlays.clear();
            ListenerRegistry.getInstance().unregister(callback);
            callback = null;
        }
    }

    public final synchronized void attach() {
        if (null == callback) {
            callback = new ActivityCallbacks(this);
            ListenerRegistry.getInstance().register(callback);
        }
    }

    public final synchronized VisibilityState getState() {
        return state;
    }

    public final void addOverlay(ViewGroup anchor, OverlayCallback callback) {
        boolean isDebugMode = BaseConfig.getInstance().isDebugMode();
        OverlayView overlay = new OverlayView(this, anchor.getContext(), isDebugMode);
        overlay.setAlpha(0);
        synchronized (this) {
            overlays.put(overlay, new Object());
        }
        overlay.setId(160766228);

        AddViewTask task = new AddViewTask(anchor, overlay, callback);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

}
