package ads.core;

import com.unity3d.services.core.webview.WebViewApp;

import java.util.ArrayList;

public final class WebViewAppFactory implements Function {
    public final PlacementSource factory;

    public WebViewAppFactory(PlacementSource factory) {
        this.factory = factory;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scope) {
        return new WebViewAppImpl(this.factory, (WebViewApp) list.get(0), scope);
    }
}
