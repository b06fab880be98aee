package ads.core;

public final class ScriptContext {
   public final BridgeCallContext scriptHandler;

   public ScriptContext(BridgeCallContext scriptHandler) {
      this.scriptHandler = scriptHandler;
   }
}
