package ads.core;

import android.webkit.WebView;

/**
 * Web View Listener
 */
public interface WebViewListener {

    void onPageStarted(WebView view, String url, boolean isMainFrame);

    void onPageFinished(WebView view);

    void onReceivedError(WebView view, String errorDescription, String failingUrl);

    void onRedirect(WebView view, String url);
}
