package ads.core;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public final class AdLayoutChangeListener implements View.OnLayoutChangeListener {
    public final Invoker invoker;
    public final boolean notifyOnChange;
    public final MediationNode generator;
    public final Scope adInfo;
    public final BridgeCallContext holder;
    public final List extraArgs;

    public AdLayoutChangeListener(Invoker invoker, MediationNode mediationNode, BridgeCallContext bridgeCallContext, Scope scope, List list, boolean z) {
        this.invoker = invoker;
        this.extraArgs = list;
        this.notifyOnChange = z;
        this.generator = mediationNode;
        this.adInfo = scope;
        this.holder = bridgeCallContext;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        try {
            ArrayList args = Invoker.buildArguments(this.invoker, this.extraArgs, new Object[]{this, view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5), Integer.valueOf(i6), Integer.valueOf(i7), Integer.valueOf(i8)});
            if (this.notifyOnChange) {
                MediationNode mediationNode = this.generator;
                Scope scope = this.adInfo;
                BridgeCallContext bridgeCallContext = this.holder;
                mediationNode.getClass();
                mediationNode.invokeWithScope(scope, scope.target, bridgeCallContext, args);
            } else {
                TaskRunner.post(new LayoutChangeTask(this, args));
            }
        } catch (Throwable th) {
            AdLogger.logException(this.holder.getLogTag(), StringFog.decrypt("", "") + this.generator.name, th, false);
        }
    }
}
