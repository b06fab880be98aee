package ads.core;

import android.webkit.WebView;

import java.util.List;

/**
 * Url Load Dispatcher
 */
public final class UrlLoadDispatcher extends Task3 {

    public final WebBridgeListener owner;
    public final WebView webView;
    public final String url;
    public final boolean flag;


    public UrlLoadDispatcher(WebBridgeListener owner, WebView webView, String url, boolean flag) {
        super();
        this.owner = owner;
        this.webView = webView;
        this.url = url;
        this.flag = flag;
    }

    @Override
    public final void execute() {
        if (this.owner.config.loaded) {
            List sdk = this.owner.config.entries;
            if (sdk != null && !sdk.isEmpty()) {
                // Only forward URLs that start with one of the configured prefixes.
                for (String network : (List<String>) this.owner.config.entries) {
                    if (this.url.startsWith(network)) {
                        WebBridgeListener payload = this.owner;
                        WebView ad = this.webView;
                        String response = this.url;
                        boolean isMainFrame = this.flag;
                        payload.getClass();
                        TaskRunner.runOnUiThread(new WebViewUrlTask(payload, ad, response, isMainFrame));
                        return;
                    }
                }
            } else {
                WebBridgeListener payload = this.owner;
                WebView ad = this.webView;
                String response = this.url;
                boolean isMainFrame = this.flag;
                payload.getClass();
                TaskRunner.runOnUiThread(new WebViewUrlTask(payload, ad, response, isMainFrame));
            }
        }
    }
}
