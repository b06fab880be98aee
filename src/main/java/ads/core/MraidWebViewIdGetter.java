package ads.core;

import com.fyber.inneractive.sdk.R;

import java.util.ArrayList;

/**
 * 读取 inneractive_webview_mraid 的资源编号
 */
public final class MraidWebViewIdGetter implements Function {

    public final InneractiveProvider holder;

    public MraidWebViewIdGetter(InneractiveProvider config) {
        this.holder = config;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return R.id.inneractive_webview_mraid;
    }
}
