package ads.core;

import android.view.View;

public final class LayoutChangeRegistrar implements ViewListener {
    public final WebViewTracker target;

    public LayoutChangeRegistrar(WebViewTracker webViewTracker) {
        this.target = webViewTracker;
    }

    @Override
    public final void onViewAttached(View view) {
        view.addOnLayoutChangeListener(this.target.layoutListener);
        WebViewTracker target = this.target;
        target.attachedViews.put(view, target.layoutListener);
    }

    @Override
    public final void onViewDetached(View view) {
        view.removeOnLayoutChangeListener(target.layoutListener);
        target.attachedViews.remove(view);
    }
}
