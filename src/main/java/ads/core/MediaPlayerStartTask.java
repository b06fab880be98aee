package ads.core;

import android.media.MediaPlayer;

public final class MediaPlayerStartTask extends Task3 {
    public final PlayerCallbackHost owner;
    public final MediaPlayer player;
    public final CompletionListenerWrapper source;

    public MediaPlayerStartTask(PlayerCallbackHost host, CompletionListenerWrapper completionListenerWrapper, MediaPlayer mediaPlayer) {
        this.owner = host;
        this.source = completionListenerWrapper;
        this.player = mediaPlayer;
    }

    @Override
    public final void execute() {
        this.owner.handler.handle(this.source, this.player);
    }
}
