package ads.core;

import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class WebViewScriptInjectTask extends Task {
    public final StringFlagPair flags;
    public final WebView webView;

    public WebViewScriptInjectTask(StringFlagPair stringFlagPair, WebView webView) {
        this.flags = stringFlagPair;
        this.webView = webView;
    }

    @Override
    public final void execute() {
        StringFlagPair flags = this.flags;
        String key = StringFlagPair.instance.key;
        try {
            String placeholder = StringFog.decrypt("", "");
            NetworkSettings networkSettings = ((SdkSettings) BaseConfig.getInstance()).network;
            JSONObject json;
            synchronized (networkSettings) {
                json = networkSettings.json;
            }
            key = key.replace(placeholder, json.optString(StringFog.decrypt("", ""), networkSettings.defaultValue));
            key = key.replace(StringFog.decrypt("", ""), StringFlagPair.instance.version);
            if (flags.enabled) {
                key = key.replace(StringFog.decrypt("", ""), StringFlagPair.instance.debugValue);
            } else {
                key = key.replace(StringFog.decrypt("", ""), "");
            }
            key = key.replace(StringFog.decrypt("", ""), flags.key);
        } catch (Throwable e) {
            Logger.info(
                    StringFlagPair.LABEL,
                    StringFog.decrypt("", "")
                            + e.getLocalizedMessage());
        }
        String encoded = Base64Encoder.encode(key.getBytes());
        TaskRunner.post(new ScriptResultTask(this, encoded));
    }
}
