package ads.core;

import java.util.Arrays;

import org.json.JSONObject;

public final class JsonRequestProcessor implements EventListener2 {
	public final MediationNode node;
	public final Scope scope;
	public final BridgeCallContext callContext;

	public JsonRequestProcessor(MediationNode node, Scope scope, BridgeCallContext callContext) {
		this.node = node;
		this.scope = scope;
		this.callContext = callContext;
	}

	@Override
	public final JSONObject process(String key, JSONObject object) {
		return (JSONObject) this.node.invokeWithScope(this.scope, this.scope.state, this.callContext,
				Arrays.asList(new Object[]{key, object})).value;
	}
}
