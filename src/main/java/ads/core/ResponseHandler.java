package ads.core;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.i.u628;

public final class ResponseHandler implements StringCallback {
    public final AdManager adManager;
    public final boolean isPrecache;
    public final String adUnitId;
    public final Context context;
    public final BaseBridge listener;
    public final String placement;
    public final AdapterInfo adType;
    public final AdCallback callback;

    public ResponseHandler(AdManager adManager, boolean isPrecache, String adUnitId, Context context,
                           BaseBridge listener, String placement, AdapterInfo adType, AdCallback callback) {
        this.adManager = adManager;
        this.isPrecache = isPrecache;
        this.adUnitId = adUnitId;
        this.context = context;
        this.listener = listener;
        this.placement = placement;
        this.adType = adType;
        this.callback = callback;
    }

    @Override
    public final void onResult(String response) {
        if (TextUtils.isEmpty(response)) {
            if (!isPrecache) {
                AdListener2 adState = adManager.adListener;
                if (adState != null) {
                    TaskRunner.dispatch(new ApplyStateTask(adState, adUnitId, u628.ﻏ));
                }
            }
            return;
        }

        final AdManager manager = adManager;
        final Context context = this.context;
        final BaseBridge listener = this.listener;

        SessionManager session = null;
        if (!TextUtils.isEmpty(response)) {
            JsonAdConfig config = new JsonAdConfig(response, manager.scope);
            session = new SessionManager(context, config, manager.settings,
                    manager.provider, listener);
        }

        TaskRunner.execute(new LoadTask(adManager, session, adType, adUnitId, false, callback, placement, listener, context));
    }
}
