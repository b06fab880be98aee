package ads.core;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View Collect Task
 */
public final class ViewCollectTask extends Task3 {

    public final WebViewTracker owner;
    public final Activity activity;
    public final View view;


    public ViewCollectTask(WebViewTracker owner, Activity activity, View view) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void execute() {
        this.owner.pendingViews.clear();
        boolean superViews = this.owner.config.testMode;
        List viewReferences = this.owner.config.keywords;
        List nativeAdViews = this.owner.config.blockedDomains;
        ArrayList tracker = this.owner.pendingViews;
        Class webView = this.owner.activityClass;

        if (this.view != null) {
            ActivityUtils.collectViews(this.view, webView, null, false, superViews, viewReferences, nativeAdViews, tracker);
        } else {
            ActivityUtils.collectActivityViews(this.activity, webView, -1, null, false, superViews, viewReferences, nativeAdViews, tracker);
        }

        if (ActivityUtils.matchesView(this.view, this.owner.activityClass, null, this.owner.config.keywords, this.owner.config.blockedDomains)) {
            this.owner.pendingViews.add(this.view);
        }

        ArrayList views = new ArrayList<>(this.owner.pendingViews);
        if (this.owner.config.autoRefresh) {
            TaskRunner.runOnUiThread(new ViewScanTask(this, views));
        } else {
            WebViewTracker.scanViews(this.owner, views);
        }
    }
}
