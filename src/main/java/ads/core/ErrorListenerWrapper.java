package ads.core;

import android.media.MediaPlayer;

public final class ErrorListenerWrapper implements ErrorListener {
    public final ErrorListener delegate;

    public ErrorListenerWrapper(ErrorListener errorListener) {
        this.delegate = errorListener;
    }

    @Override // ads.core.ErrorListener
    public final boolean onError(InfoListenerWrapper infoListenerWrapper, MediaPlayer mediaPlayer, int what, int extra) {
        TaskRunner.post(new ErrorDispatchTask(this, infoListenerWrapper, mediaPlayer, what, extra));
        return false;
    }
}
