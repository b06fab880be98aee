package ads.core;

import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;

public final class WebViewHolder {
    public static final String KEY_NAME = StringFog.decrypt("", "");
    public WeakReference listenerRef;
    public boolean loaded;
    public final WeakReference<WebView> viewRef;

    public WebViewHolder(WebView webView) {
        this.loaded = false;
        this.viewRef = new WeakReference<>(webView);
    }
}
