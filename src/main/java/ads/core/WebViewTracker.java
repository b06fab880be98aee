package ads.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class WebViewTracker extends AbstractTrackingListener {

    public static final String TAG2 = StringFog.decrypt("", "");
    public final WeakHashMap viewStates = new WeakHashMap<>();
    public final WeakHashMap trackedViews = new WeakHashMap<>();
    public final ViewLayoutListener layoutListener;
    public final LayoutChangeRegistrar attachListener;
    public final WeakHashMap layoutViews = new WeakHashMap<>();
    public Class activityClass;
    public AdConfig2 config = new AdConfig2();
    public ContextPair callback;
    public final ArrayList pendingViews = new ArrayList<>();

    public WebViewTracker(JSONObject configJson, ContextPair callback) {
        config = new AdConfig2(configJson);
        this.callback = callback;
        layoutListener = new ViewLayoutListener(this);
        attachListener = new LayoutChangeRegistrar(this);
        ListenerRegistry.getInstance().register(attachListener);
    }

    public static void scanViews(WebViewTracker tracker, ArrayList views) {
        for (int i = 0; i < views.size(); i++) {
            View view = (View) views.get(i);
            AdConfig2 config = tracker.config;
            if (tracker.callback != null) {
                List trackers = config.trackers;
                // With prefixes configured, only views from a matching package are considered
                if (trackers != null && !trackers.isEmpty()) {
                    String pkg = view.getClass().getPackage().getName();
                    boolean matched = false;
                    for (Object entry : trackers) {
                        String tracker2 = (String) entry;
                        if (!TextUtils.isEmpty(tracker2)) {
                            List parts = Arrays.asList(tracker2.split(StringFog.decrypt("", "")));
                            if (parts.size() > 3) {
                                tracker2 = TextUtils.join(StringFog.decrypt("", ""), parts.subList(0, 3));
                            }
                        } else {
                            tracker2 = null;
                        }
                        if (!TextUtils.isEmpty(tracker2) && pkg.startsWith(tracker2)) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) continue;
                }
                ContextPair callback = tracker.callback;
                BridgeCallContext context = callback.holder;
                Scope scope = context.scope;
                List args = Collections.singletonList(view);
                if (!callback.generator.invokeWithScope(scope, scope.owner, context, args).toBoolean()) {
                    continue;
                }
            }
            if (config.trackingEnabled) {
                WebViewTracker existingTracker = (WebViewTracker) tracker.trackedViews.get(view);
                if (existingTracker == null) {
                    tracker.trackedViews.put(view, tracker);
                    tracker.reportView(new JSONObject(), view, null);
                } else if (config.debugEnabled) {
                    tracker.reportView(new JSONObject(), view, null);
                }
            } else {
                ArrayList viewsList = new ArrayList();
                Class c = WebView.class;
                ActivityUtils.findViews(view, c, null, false, config.testMode, config.keywords, config.blockedDomains, viewsList);
                if (view instanceof WebView) {
                    viewsList.add((WebView) view);
                }
                int i2 = 0;
                int size = viewsList.size();
                while (i2 < size) {
                    Object candidateObj = viewsList.get(i2);
                    i2++;
                    WebView candidate = (WebView) candidateObj;
                    if (tracker.trackedViews.get(candidate) == null && candidate.getClass().getName().startsWith(config.sourceName)) {
                        WebViewSession session = new WebViewSession();
                        tracker.viewStates.put(candidate, session);
                        String sourceUrl = config.sourceUrl;
                        List keywords = null;
                        if (!TextUtils.isEmpty(config.placement)) {
                            keywords = Arrays.asList(config.placement.split(StringFog.decrypt("", "")));
                        }
                        boolean cacheEnabled = config.cacheEnabled;
                        boolean enabled = config.enabled;
                        boolean verified = config.verified;
                        session.cacheEnabled = cacheEnabled;
                        StringFlagPair pair = new StringFlagPair(sourceUrl, verified);
                        session.urlConfig = pair;
                        session.enabled = enabled;
                        session.keywords = keywords;
                        session.listener = new WebViewAdEventAdapter(tracker);
                        session.attach(candidate);
                        session.id = Integer.toHexString(candidate.hashCode());
                        tracker.trackedViews.put(candidate, tracker);
                    }
                }
            }
        }
    }


    @Override
    public final String getSourceName(Object source) {
        return null;
    }

    public final void trackView(View view) {
        try {
            if (activityClass == null) {
                activityClass = Class.forName(config.requestId);
            }
            Activity topActivity = AdPool.getInstance().getTopActivity();
            if (topActivity != null) {
                if (!config.excludedKeywords.isEmpty()) {
                    Activity activity = ActivityUtils.findActivity(view);
                    if (activity != null && config.excludedKeywords.contains(activity.getClass().getName())) {
                        return;
                    }
                }
                TaskRunner.execute(new ViewCollectTask(this, topActivity, view));
                return;
            }
        } catch (Throwable t) {
            Logger.warn(TAG2, StringFog.decrypt("", "") + config.requestId + StringFog.decrypt("", "") + t.getLocalizedMessage());
            release();
        }
    }

    public final void release() {
        delegate = null;
        ListenerRegistry.getInstance().unregister(attachListener);
        HashSet views = new HashSet(layoutViews.keySet());
        layoutViews.clear();
        Iterator it = views.iterator();
        while (it.hasNext()) {
            View j = (View) it.next();
            j.removeOnLayoutChangeListener(layoutListener);
        }
    }
}
