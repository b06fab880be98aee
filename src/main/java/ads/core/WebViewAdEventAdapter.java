package ads.core;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public final class WebViewAdEventAdapter implements ActionHandler {
   public final WebViewTracker adapter;

   public WebViewAdEventAdapter(WebViewTracker adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onAdLoaded(JSONObject object, View view, Object context) {
      WebView webView = (WebView) view;
      Activity activity = (Activity) context;
      this.adapter.onAdLoaded(object, webView, activity);
   }

   @Override
   public final void onAdClicked(JSONObject object, View view, Object context) {
      WebView webView = (WebView) view;
      Activity activity = (Activity) context;
      this.adapter.onAdClicked(object, webView, activity);
   }

   @Override
   public final void onAdShown(JSONObject object, View view, Object context) {
      WebView webView = (WebView) view;
      Activity activity = (Activity) context;
      this.adapter.onAdImpression(object, webView, activity);
   }

   @Override
   public final void onAdRendered(JSONObject object, View view, ViewContext viewContext, Object context) {
      WebView webView = (WebView) view;
      Activity activity = (Activity) context;
      this.adapter.onAdRendered(object, webView, viewContext, activity);
   }

   @Override
   public final void onAdEvent(JSONObject object, View view, WebBridgeListener listener, Object context) {
      WebView webView = (WebView) view;
      Activity activity = (Activity) context;
      this.adapter.onAdEvent(object, webView, listener, activity);
   }

   @Override
   public final void onAdDismissed(JSONObject object, View view, Object context) {
      WebView webView = (WebView) view;
      Activity activity = (Activity) context;
      this.adapter.onAdDismissed(object, webView, activity);
   }

   @Override
   public final void onAdFailed(JSONObject object, View view, ViewContext viewContext, Object context) {
      WebView webView = (WebView) view;
      Activity activity = (Activity) context;
      this.adapter.onAdFailed(object, webView, viewContext, activity);
   }

   @Override
   public final void onAdClosed(JSONObject object, View view, Object context) {
      WebView webView = (WebView) view;
      Activity activity = (Activity) context;
      this.adapter.onAdClosed(object, webView, activity);
   }
}
