package ads.core;

import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WebViewClients {
    public static final String TAG = StringFog.decrypt("", "");
    public static boolean probeNeeded = true;
    public static boolean clientCheckNeeded = true;
    public static boolean chromeCheckNeeded = true;
    public static boolean clientSupported = false;
    public static boolean chromeSupported = false;
    public static FlagPair clientFlags = new FlagPair();
    public static FlagPair chromeFlags = new FlagPair();

    public static WebChromeClient getWebChromeClient(WebView webView) {
        if (Build.VERSION.SDK_INT >= 26) {
            JsonHolder holder = getConfig();
            JSONObject json;
            synchronized (holder) {
                json = holder.json;
            }
            boolean supported = false;
            if (json.optBoolean(StringFog.decrypt("", ""), true)) {
                Context context = webView.getContext();
                if (chromeCheckNeeded) {
                    chromeCheckNeeded = false;
                    WebView testView = new WebView(context);
                    DelegatingWebChromeClient chromeClient = new DelegatingWebChromeClient(new DefaultChromeClient());
                    testView.setWebChromeClient(chromeClient);
                    if (chromeClient == testView.getWebChromeClient()) {
                        supported = true;
                    }
                    chromeSupported = supported;
                }
                if (chromeSupported) {
                    return webView.getWebChromeClient();
                }
            }
        }
        probe(webView.getContext());
        EmptyMarker found = findClient(webView, new ChromeQuery(), chromeFlags);
        if (found != null) {
            return (WebChromeClient) ((ResultHolder) found).getResult();
        }
        throw new RuntimeException(StringFog.decrypt("", ""));
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        if (Build.VERSION.SDK_INT >= 26) {
            JsonHolder holder = getConfig();
            JSONObject json;
            synchronized (holder) {
                json = holder.json;
            }
            boolean supported = false;
            if (json.optBoolean(StringFog.decrypt("", ""), true)) {
                Context context = webView.getContext();
                if (clientCheckNeeded) {
                    try {
                        clientCheckNeeded = false;
                        WebView testView = new WebView(context);
                        DelegatingWebViewClient viewClient = new DelegatingWebViewClient(null, new DefaultWebViewClient());
                        testView.setWebViewClient(viewClient);
                        if (viewClient == testView.getWebViewClient()) {
                            supported = true;
                        }
                        clientSupported = supported;
                    } catch (Throwable th) {
                        AdLogger.e(TAG, StringFog.decrypt("", ""), th, false);
                    }
                }
                if (clientSupported) {
                    return webView.getWebViewClient();
                }
            }
        }
        probe(webView.getContext());
        EmptyMarker found = findClient(webView, new WebViewQuery(), clientFlags);
        if (found != null) {
            return (WebViewClient) ((ResultHolder) found).getResult();
        }
        throw new RuntimeException(StringFog.decrypt("", ""));
    }

    public static synchronized DefaultJsonHolder getConfig() {
        return ((SdkConfig) BaseConfig.getInstance()).reportSettings;
    }

    // Checks whether the given client is reachable from the WebView directly or one level deeper.
    public static FlagPair detect(WebView webView, DelegatingClient client, Query query) {
        FlagPair flagPair = new FlagPair();
        ScanConfig config = getConfig().scanConfig;
        JSONObject requestJson = config.requestJson;
        String appKey = config.appKey;
        List appKeyDefaults = config.appKeyDefaults;
        String tag = ConfigParser.TAG;
        JSONArray optJSONArray = requestJson.optJSONArray(appKey);
        List list = optJSONArray != null ? ConfigParser.toList(optJSONArray) : appKeyDefaults;
        ScanConfig depthConfig = getConfig().scanConfig;
        EmptyMarker found = search(webView, query, list, depthConfig.requestJson.optInt(depthConfig.userId, 7));
        if (found != null) {
            Object result = ((ResultHolder) found).getResult();
            if (result == client) {
                flagPair.first = true;
                return flagPair;
            }
            ScanConfig nestedConfig = getConfig().scanConfig;
            JSONObject nestedJson = nestedConfig.requestJson;
            String adUnit = nestedConfig.adUnit;
            List adUnitDefaults = nestedConfig.adUnitDefaults;
            JSONArray optJSONArray2 = nestedJson.optJSONArray(adUnit);
            List list2 = optJSONArray2 != null ? ConfigParser.toList(optJSONArray2) : adUnitDefaults;
            ScanConfig nestedDepthConfig = getConfig().scanConfig;
            EmptyMarker nested = search(result, query, list2, nestedDepthConfig.requestJson.optInt(nestedDepthConfig.format, 2));
            if (nested != null && ((ResultHolder) nested).getResult() == client) {
                flagPair.second = true;
            }
        }
        return flagPair;
    }

    public static EmptyMarker findClient(WebView webView, Query query, FlagPair flagPair) {
        try {
            if (flagPair.first || flagPair.second) {
                ScanConfig config = getConfig().scanConfig;
                JSONObject requestJson = config.requestJson;
                String appKey = config.appKey;
                List appKeyDefaults = config.appKeyDefaults;
                String tag = ConfigParser.TAG;
                JSONArray optJSONArray = requestJson.optJSONArray(appKey);
                List list = optJSONArray != null ? ConfigParser.toList(optJSONArray) : appKeyDefaults;
                ScanConfig depthConfig = getConfig().scanConfig;
                EmptyMarker found = search(webView, query, list, depthConfig.requestJson.optInt(depthConfig.userId, 7));
                if (flagPair.second && found != null) {
                    Object result = ((ResultHolder) found).getResult();
                    if (result != null && !result.getClass().equals(((ResultHolder) found).field.getType())) {
                        ScanConfig nestedConfig = getConfig().scanConfig;
                        JSONObject nestedJson = nestedConfig.requestJson;
                        String adUnit = nestedConfig.adUnit;
                        List adUnitDefaults = nestedConfig.adUnitDefaults;
                        JSONArray optJSONArray2 = nestedJson.optJSONArray(adUnit);
                        List list2 = optJSONArray2 != null ? ConfigParser.toList(optJSONArray2) : adUnitDefaults;
                        ScanConfig nestedDepthConfig = getConfig().scanConfig;
                        return search(result, query, list2, nestedDepthConfig.requestJson.optInt(nestedDepthConfig.format, 2));
                    }
                }
                return found;
            }
        } catch (Throwable th) {
            AdLogger.e(TAG, StringFog.decrypt("", ""), th, false);
        }
        return null;
    }

    public static EmptyMarker search(Object target, Query query, List names, int depth) {
        FieldFinder finder = ReflectionScanner.getInstance().finder;
        ListFilter filter = new ListFilter(names);
        SearchRequest request = new SearchRequest();
        SearchOptions options = request.options;
        options.index = -1;
        request.query = query;
        request.filter = filter;
        options.names = names;
        options.maxDepth = depth;
        options.queryType = query.getClass();
        request.options.filterType = ListFilter.class;
        return finder.find(target, request);
    }

    public static void probe(Context context) {
        if (probeNeeded) {
            probeNeeded = false;
            try {
                WebView testView = new WebView(context);
                DelegatingWebViewClient viewClient = new DelegatingWebViewClient(null, new EmptyWebViewClient());
                testView.setWebViewClient(viewClient);
                DelegatingWebChromeClient chromeClient = new DelegatingWebChromeClient(new EmptyChromeClient());
                testView.setWebChromeClient(chromeClient);
                clientFlags = detect(testView, viewClient, new WebViewQuery());
                chromeFlags = detect(testView, chromeClient, new ChromeQuery());
            } catch (Throwable th) {
                AdLogger.e(TAG, StringFog.decrypt("", ""), th, false);
            }
        }
    }
}
