package ads.core;

public final class AddListenerTask extends Task3 {
   public final SdkConfig owner;
   public final OnCompleteListener listener;

   public AddListenerTask(SdkConfig owner, OnCompleteListener listener) {
      super();
      this.owner = owner;
      this.listener = listener;
   }

   @Override
   public final void execute() {
      this.owner.pendingCallbacks.add(this.listener);
      SdkConfig config = this.owner;
      boolean loading;
      synchronized (config) {
         loading = config.loading;
      }
      if (loading) {
         this.listener.onComplete();
      }
   }
}
