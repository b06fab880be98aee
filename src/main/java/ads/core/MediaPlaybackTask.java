package ads.core;

import android.media.MediaPlayer;

public final class MediaPlaybackTask extends Task3
{
  public final MediaPlaybackHost owner;
  public final SeekCompleteListenerWrapper listener;
  public final MediaPlayer player;

  public MediaPlaybackTask(MediaPlaybackHost paramMediaPlayerHolder, SeekCompleteListenerWrapper paramSeekCompleteListenerWrapper, MediaPlayer paramMediaPlayer)
  {
    this.owner = paramMediaPlayerHolder;
    this.listener = paramSeekCompleteListenerWrapper;
    this.player = paramMediaPlayer;
  }

  @Override
  public final void execute()
  {
    this.owner.handler.handle(this.listener, this.player);
  }
}
