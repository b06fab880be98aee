package ads.core;

import android.media.MediaPlayer;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class SeekCompleteListenerWrapper extends ValueHolder implements MediaPlayer.OnSeekCompleteListener {
   public static final String TAG = StringFog.decrypt("", "");
   public final MediaPreparedListener callback;

   public SeekCompleteListenerWrapper(MediaPlayer.OnSeekCompleteListener listener, MediaPreparedListener callback) {
      super(listener);
      this.callback = callback;
   }

   @Override
   public final void onSeekComplete(MediaPlayer player) {
      try {
         this.callback.onMediaPrepared(this, player);
      } catch (Throwable e) {
         String message = StringFog.decrypt(
            "",
            ""
         );
         AdLogger.logException(TAG, message, e, false);
      }

      Object listener = this.value;
      if (listener != null) {
         ((MediaPlayer.OnSeekCompleteListener) listener).onSeekComplete(player);
      }

   }
}
