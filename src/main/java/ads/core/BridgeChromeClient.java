package ads.core;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class BridgeChromeClient extends WebChromeClient {
    public final WebViewListenerHub bridge;
    public boolean loaded = false;

    public BridgeChromeClient(WebViewListenerHub webViewBridge) {
        this.bridge = webViewBridge;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        bridge.onRedirect(view, message);
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress != 100 || loaded) return;
        loaded = true;
        bridge.onPageFinished(view);
    }
}
