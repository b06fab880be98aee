package ads.core;

import android.view.MotionEvent;
import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class TouchListenerWrapper2 extends ValueHolder implements View.OnTouchListener {

    public static final String TAG = StringFog.decrypt("", "");
    public final TouchInterceptor touchTracker;

    public TouchListenerWrapper2(View.OnTouchListener original, TouchInterceptor touchTracker) {
        super(original);
        this.touchTracker = touchTracker;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        try {
            touchTracker.onTouch(this, v, event);
        } catch (Throwable e) {
            AdLogger.logException(TAG, StringFog.decrypt("", ""), e, false);
        }
        View.OnTouchListener original = (View.OnTouchListener) value;
        return original != null && original.onTouch(v, event);
    }
}
