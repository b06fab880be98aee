package ads.core;

import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.util.ArrayList;

public final class ReceiverUnregister implements ScriptFunction {
    public final AppLovinAdHolder broadcastHost;

    public ReceiverUnregister(AppLovinAdHolder appLovinAdHolder) {
        this.broadcastHost = appLovinAdHolder;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        AppLovinBroadcastManager appLovinBroadcastManager = (AppLovinBroadcastManager) args.get(0);
        AppLovinBroadcastManager.Receiver receiver = (AppLovinBroadcastManager.Receiver) args.get(1);
        this.broadcastHost.getClass();
        appLovinBroadcastManager.unregisterReceiver(receiver);
        BroadcastHelper.unregister();
        return null;
    }
}
