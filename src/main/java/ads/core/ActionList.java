package ads.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ActionList extends BaseAction {
    public final ArrayList actions;

    public ActionList(ArrayList actions) {
        this.actions = actions;
    }

    @Override
    public final ActionResult execute(Scope scope, BridgeCallContext bridgeCallContext) {
        ArrayList arrayList = this.actions;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            GlobalVarReference globalVarReference = null;
            Expression expression = (Expression) obj;
            if (expression instanceof GlobalVarReference) {
                globalVarReference = (GlobalVarReference) expression;
            } else if (expression instanceof ActionWrapper) {
                globalVarReference = ((ActionWrapper) expression).reference;
            }
            if (globalVarReference != null) {
                // Declare the referenced variable in the scope before evaluating
                List variableAliases = Arrays.asList(new String[]{globalVarReference.name});
                if (variableAliases != null) {
                    for (String str : (List<String>) variableAliases) {
                        scope.variables.put(str, null);
                    }
                }
            }
            expression.evaluate(scope, bridgeCallContext);
        }
        return new ActionResult(null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        return this.actions.equals(((ActionList) obj).actions);
    }

    @Override
    public final int hashCode() {
        return this.actions.hashCode() + (ActionList.class.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return StringFogAppender.appendDecrypted("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(TextUtils.join(StringFog.decrypt("", ""), this.actions)));
    }
}
