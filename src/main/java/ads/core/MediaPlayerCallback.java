package ads.core;

import android.media.MediaPlayer;

public interface MediaPlayerCallback {

    void onPlayer(MediaPlayerSource source, MediaPlayer player);
}
