package ads.core;

import android.webkit.WebView;

public final class WebViewUrlTask extends Task3 {
   public final WebBridgeListener owner;
   public final WebView webView;
   public final String tag;
   public final boolean flag;

   public WebViewUrlTask(WebBridgeListener owner, WebView webView, String tag, boolean flag) {
      super();
      this.owner = owner;
      this.webView = webView;
      this.tag = tag;
      this.flag = flag;
   }

   @Override
   public final void execute() {
      String url = this.webView.getOriginalUrl();
      Object result = this.owner.bridge.findViewData(this.webView);
      TaskRunner.executeAsync(new WebEventTask(this, url, result));
   }
}
