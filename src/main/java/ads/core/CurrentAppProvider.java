package ads.core;

import com.unity3d.services.core.webview.WebViewApp;

import java.util.ArrayList;

public final class CurrentAppProvider implements Function {
    public final PlacementSource target;

    public CurrentAppProvider(PlacementSource placementSource) {
        this.target = placementSource;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        return WebViewApp.getCurrentApp();
    }
}
