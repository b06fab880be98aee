package ads.core;

import android.media.MediaPlayer;

public interface MediaPreparedListener {
    void onMediaPrepared(SeekCompleteListenerWrapper seekCompleteListenerWrapper, MediaPlayer mediaPlayer);
}
