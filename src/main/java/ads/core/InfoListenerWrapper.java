package ads.core;

import android.media.MediaPlayer;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class InfoListenerWrapper extends ValueHolder implements MediaPlayer.OnInfoListener {
   public static final String TAG = StringFog.decrypt("", "");
   public final ErrorListener callback;

   public InfoListenerWrapper(MediaPlayer.OnInfoListener listener, ErrorListener callback) {
      super(listener);
      this.callback = callback;
   }

   @Override
   public final boolean onInfo(MediaPlayer player, int what, int extra) {
      try {
         this.callback.onInfo(this, player, what, extra);
      } catch (Throwable e) {
         String message = StringFog.decrypt("", "");
         AdLogger.logException(TAG, message, e, false);
      }

      Object listener = this.value;
      if (listener != null) {
         return ((MediaPlayer.OnInfoListener) listener).onInfo(player, what, extra);
      } else {
         return false;
      }
   }
}
