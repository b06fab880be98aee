package ads.core;

import android.media.MediaPlayer;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class CompletionListenerWrapper extends ValueHolder implements MediaPlayer.OnCompletionListener {
    public static final String logTag = StringFog.decrypt("", "");
    public final PlaybackCallback callback;

    public CompletionListenerWrapper(MediaPlayer.OnCompletionListener onCompletionListener, PlaybackCallback playbackCallback) {
        super(onCompletionListener);
        this.callback = playbackCallback;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        try {
            PlaybackCallback playbackCallback = this.callback;
            playbackCallback.onCompletion(this, mediaPlayer);
        } catch (Throwable th) {
            AdLogger.logException(logTag, StringFog.decrypt("", ""), th, false);
        }
        MediaPlayer.OnCompletionListener onCompletionListener = (MediaPlayer.OnCompletionListener) this.value;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mediaPlayer);
        }
    }
}
