package ads.core;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackEventTracker implements MediaPlayerCallback {
    public final Invoker eventManager;
    public final MediationNode tracker;
    public final Scope request;
    public final BridgeCallContext placement;
    public final List arguments;

    public PlaybackEventTracker(Invoker eventManager, MediationNode mediationNode, Scope request, BridgeCallContext placement, List list) {
        this.eventManager = eventManager;
        this.tracker = mediationNode;
        this.request = request;
        this.placement = placement;
        this.arguments = list;
    }

    @Override // ads.core.MediaPlayerCallback
    public final void onPlayer(MediaPlayerSource mediaPlayerSource, MediaPlayer mediaPlayer) {
        MediationNode mediationNode = this.tracker;
        Scope request = this.request;
        BridgeCallContext placement = this.placement;
        ArrayList list = Invoker.buildArguments(this.eventManager, this.arguments, new Object[]{this, mediaPlayerSource, mediaPlayer});
        mediationNode.getClass();
        mediationNode.invokeWithScope(request, request.target, placement, list);
    }
}
