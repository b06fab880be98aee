package ads.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public final class EventBroadcastReceiver extends BroadcastReceiver {
    public final Invoker invoker;
    public final boolean isAsync;
    public final MediationNode dispatcher;
    public final Scope target;
    public final BridgeCallContext data;
    public final List arguments;

    public EventBroadcastReceiver(Invoker invoker, MediationNode dispatcher,
                                  BridgeCallContext data, Scope target,
                                  List arguments, boolean isAsync) {
        this.invoker = invoker;
        this.isAsync = isAsync;
        this.dispatcher = dispatcher;
        this.target = target;
        this.data = data;
        this.arguments = arguments;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            if (isAsync) {
                MediationNode node = dispatcher;
                Scope scope = target;
                BridgeCallContext callContext = data;
                ArrayList callArguments = Invoker.bindArguments(invoker, arguments, new Object[]{
                        EventBroadcastReceiver.this, context, intent
                });
                node.invokeWithScope(scope, scope.parent, callContext, callArguments);
            } else {
                TaskRunner.post(new ReceiveTask(
                        EventBroadcastReceiver.this, context, intent
                ));
            }
        } catch (Throwable th) {
            AdLogger.logException(data.getName(), StringFog.decrypt(
                    "",
                    ""
            ) + dispatcher.name, th, false);
        }
    }
}
