package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class EventDispatcher {
   public final String message;
   public final String tag;
   public final AdStorage client;

   static {
      StringFog.decrypt("", "");
   }

   public EventDispatcher(AdStorage client, String tag, String message) {
      this.message = message;
      this.tag = tag;
      this.client = client;
   }

   public static String toLogString(EventDispatcher dispatcher) {
      StringBuilder builder = new StringBuilder();
      builder.append(StringFog.decrypt("", "")).append(dispatcher.tag);
      return DecryptedStringAppender.appendDecrypted("", "", builder);
   }

   public final void dispatch(AdEvent event, EventCallback callback) {
      synchronized (this) {}
      AdStorage.getHandler().post(new DispatchEventTask(this, event, callback));
   }
}
