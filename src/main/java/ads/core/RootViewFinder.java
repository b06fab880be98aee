package ads.core;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

/**
 * Returns the topmost view above the given web view.
 */
public final class RootViewFinder extends WebViewTracker2 {
    @Override
    public final Object buildState(WebView input) {
        Object rootView = input;
        Rect rect = ActivityUtils.TEMP_RECT;

        while (((View)rootView).getParent() instanceof View) {
            rootView = ((View)rootView).getParent();
        }

        return rootView;
    }
}
