package ads.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class WebViewListenerHub extends Object implements WebViewListener {
    public static final WeakHashMap INSTANCES;
    public final WebViewHolder holder;
    public final HashSet<WebViewListener> listeners = new HashSet<>();
    public final String tag;

    static {
        StringFog.decrypt("", "");
        INSTANCES = new WeakHashMap<>();
    }

    public WebViewListenerHub(WebView webView, String tag) {
        this.tag = tag;
        this.holder = new WebViewHolder(webView);
        installClient();
        new BridgeChromeClient(this);
        WebView view = (WebView) holder.viewRef.get();
        if (view != null) {
            try {
                WebViewClients.getWebChromeClient(view);
            } catch (Exception e) {
                AdLogger.logException(WebViewHolder.KEY_NAME, StringFog.decrypt("", ""), e, false);
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, boolean isVisible) {
        for (WebViewListener l : new HashSet<>(listeners)) {
            if (l != null) {
                l.onPageStarted(webView, url, isVisible);
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView) {
        for (WebViewListener l : new HashSet<>(listeners)) {
            if (l != null) {
                l.onPageFinished(webView);
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, String str, String str2) {
        for (WebViewListener l : new HashSet<>(listeners)) {
            if (l != null) {
                l.onReceivedError(webView, str, str2);
            }
        }
    }

    @Override
    public void onRedirect(WebView webView, String str) {
        for (WebViewListener l : new HashSet<>(listeners)) {
            if (l != null) {
                l.onRedirect(webView, str);
            }
        }
    }

    public void installClient() {
        WebViewHolder holder = this.holder;
        HubClientCallback c = new HubClientCallback(this);
        WebView view = (WebView) holder.viewRef.get();
        if (view != null) {
            try {
                WebViewClient org = WebViewClients.getWebViewClient(view);
                DelegatingWebViewClient m = new DelegatingWebViewClient(org, c);
                holder.listenerRef = new WeakReference<>(m);
                view.setWebViewClient(m);
                holder.loaded = true;
                return;
            } catch (Exception e) {
                AdLogger.logException(WebViewHolder.KEY_NAME, StringFog.decrypt("", ""), e, false);
            }
        }
        holder.loaded = false;
    }
}
