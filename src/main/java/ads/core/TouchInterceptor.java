package ads.core;

import android.view.MotionEvent;
import android.view.View;

public interface TouchInterceptor {
    boolean onTouch(TouchListenerWrapper2 wrapper, View view, MotionEvent event);
}
