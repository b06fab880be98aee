package ads.core;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class AbstractViewTracker extends AbstractTrackingListener {
    public CommandBinding dependencies;
    public TrackerConfig config = new TrackerConfig();
    public final WeakHashMap stateByKey = new WeakHashMap();
    public WebViewTracker2 currentState;

    static {
        StringFog.decrypt("", "");
    }

    public AbstractViewTracker(final CommandBinding dependencies) {
        this.dependencies = dependencies;
    }

    /**
     * Lets helper tasks run the base onLoad, bypassing this class's override.
     */
    public static void callSuperOnLoad(final AbstractViewTracker tracker, final JSONObject args, final WebView view, final Object key) {
        tracker.superOnLoad(args, view, key);
    }

    @Override
    public final void onLoad(final JSONObject args, final View view, final Object key) {
        handleLoad(args, (WebView) view, key);
    }

    @Override
    public final String getTrackingId(final Object key) {
        return getState(key).baseUrl;
    }

    public final void reportState(final Object key) {
        final JSONObject data = new JSONObject();
        final WebViewListenerHub injector = getState(key).mainTracker;
        final WebView view = injector != null ? (WebView) injector.holder.reference.get() : null;
        handleUpdate(data, view, key);
    }

    public final WebViewTracker2 getState(final Object key) {
        if (config.perKeyState) {
            return (WebViewTracker2) stateByKey.get(key);
        } else {
            return currentState;
        }
    }

    public final void attachViews(final Object key, final ArrayList views) {
        final WebViewTracker2 state = getState(key);
        for (final Object view : views) {
            state.trackView((WebView) view);
        }

        if (config.useHashId) {
            getState(key).baseUrl = Integer.toHexString(((WebView) views.get(0)).hashCode());
        }
    }

    public final void trackViews(final JSONObject args, final Object key, final String baseUrl) {
        final boolean updateOnFirstOption = config.activate && !TextUtils.isEmpty(config.selector);
        WebViewTracker2 state = getState(key);
        if (state == null) {
            state = createState();
            if (this.config.perKeyState) {
                stateByKey.put(key, state);
            } else {
                this.currentState = state;
            }
            state.locator = createLocator();
        }

        for (WebView view : (Set<WebView>) state.trackedViews.keySet()) {
            view.removeOnLayoutChangeListener(state);
            WebViewListenerHub injector = (WebViewListenerHub) state.trackedViews.get(view);
            for (final WebViewListener listener : (List<WebViewListener>) state.listeners) {
                injector.listeners.remove(listener);
            }
        }

        state.listeners.clear();
        state.mainTracker = null;
        state.trackedViews.clear();

        final TrackerConfig config = this.config;
        state.active = updateOnFirstOption;
        state.sender = new StringFlagPair(config.selector, config.strict);
        state.loaded = config.loaded;
        state.entries = config.entries;
        state.baseUrl = baseUrl;

        if (!this.config.collectEnabled) {
            super.onLoad(args, null, key);

            return;
        }

        final ArrayList viewListFromSubclass = new ArrayList();
        collectViews(key, viewListFromSubclass);

        List viewListFromApp = new ArrayList();
        final CommandBinding commandRunner = dependencies;
        if (commandRunner != null) {
            try {
                final MediationNode commandDispatcher = commandRunner.dispatcher;
                final BridgeCallContext request = commandRunner.request;
                final Scope session = request.scope;
                final List params = Collections.singletonList(key);
                viewListFromApp = (List) commandDispatcher.invokeWithScope(session, session.frame, request, params).value;
            } catch (final Exception exception) {
                Logger.log(StringFog.decrypt("", ""),
                        StringFog.decrypt("", "") + commandRunner.name);
                viewListFromApp = null;
            }
        }

        final String string = AesDecryptor.logTag;
        final Set allListeners = new HashSet(viewListFromSubclass);
        if (viewListFromApp != null) {
            allListeners.addAll(viewListFromApp);
        }

        final ArrayList views = new ArrayList(allListeners);
        if (views.isEmpty() || this.config.watchLayout) {
            final View anchorView = findView(key);
            if (anchorView != null) {
                anchorView.addOnLayoutChangeListener(new LayoutChangeWatcher(this, key));
            }

            if (views.isEmpty()) {
                super.onLoad(args, null, key);

                return;
            }
        }

        if (!this.config.postToMain) {
            attachViews(key, views);
            super.onLoad(args, (WebView) views.get(0), key);
        } else {
            TaskRunner.mainHandler.post(new WebViewScriptTask(this, key, views, args));
        }
    }

    public abstract View findView(final Object key);

    public abstract WebViewTracker2 createState();

    public abstract void collectViews(final Object key, final ArrayList views);

    public abstract ActionHandler createLocator();

    private void superOnLoad(final JSONObject args, final View view, final Object key) {
        super.onLoad(args, view, key);
    }
}
