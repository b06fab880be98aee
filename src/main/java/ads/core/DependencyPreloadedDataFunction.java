package ads.core;

import com.hyprmx.android.sdk.core.DependencyHolder;

import java.util.ArrayList;

public final class DependencyPreloadedDataFunction implements Function {
    public final DependencyProvider holder;

    public DependencyPreloadedDataFunction(DependencyProvider dependencyProvider) {
        this.holder = dependencyProvider;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        DependencyProvider dependencyProvider = this.holder;
        DependencyHolder dependencyHolder = (DependencyHolder) arrayList.get(0);
        dependencyProvider.getClass();
        return dependencyHolder.getPreloadedData();
    }
}
