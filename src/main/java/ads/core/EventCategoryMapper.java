package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.services.core.webview.WebViewEventCategory;

import java.util.ArrayList;

public final class EventCategoryMapper implements Function {

    public final PlacementSource categorySource;

    public EventCategoryMapper(PlacementSource categorySource) {
        this.categorySource = categorySource;
    }

    @Override
    public final Object invoke(ArrayList<Object> args, ScriptContext caller) {
        String name = (String) args.get(0);
        // Match by hash first, then confirm by value
        int index;
        switch (name.hashCode()) {
            case -1810696374:
                index = name.equals(StringFog.decrypt("", "")) ? 8 : -1;
                break;
            case -1166291365:
                index = name.equals(StringFog.decrypt("", "")) ? 6 : -1;
                break;
            case -276710660:
                index = name.equals(StringFog.decrypt("", "")) ? 1 : -1;
                break;
            case -54373961:
                index = name.equals(StringFog.decrypt("", "")) ? 5 : -1;
                break;
            case 63879010:
                index = name.equals(StringFog.decrypt("", "")) ? 4 : -1;
                break;
            case 1167718561:
                index = name.equals(StringFog.decrypt("", "")) ? 7 : -1;
                break;
            case 1813675631:
                index = name.equals(StringFog.decrypt("", "")) ? 2 : -1;
                break;
            case 1815350732:
                index = name.equals(StringFog.decrypt("", "")) ? 3 : -1;
                break;
            case 1926303783:
                index = name.equals(StringFog.decrypt("", "")) ? 0 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                return WebViewEventCategory.ADUNIT;
            case 1:
                return WebViewEventCategory.VIDEOPLAYER;
            case 2:
                return WebViewEventCategory.REQUEST;
            case 3:
                return WebViewEventCategory.RESOLVE;
            case 4:
                return WebViewEventCategory.CACHE;
            case 5:
                return WebViewEventCategory.CONNECTIVITY;
            case 6:
                return WebViewEventCategory.STORAGE;
            case 7:
                return WebViewEventCategory.BROADCAST;
            case 8:
                return WebViewEventCategory.LIFECYCLE;
            default:
                return null;
        }
    }
}
