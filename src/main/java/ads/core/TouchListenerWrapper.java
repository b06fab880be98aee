package ads.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * 터치 리스너를 감싸는 래퍼
 */
public final class TouchListenerWrapper implements TouchInterceptor {
    public final TouchInterceptor delegate;

    public TouchListenerWrapper(
        TouchInterceptor delegate
    ) {
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(
        TouchListenerWrapper2 rawTouchListener,
        final View view,
        final MotionEvent event
    ) {
        // the touch is forwarded asynchronously; the event is never consumed here
        TaskRunner.post(new TouchForwardTask(this, rawTouchListener, view, event));
        return false;
    }
}
