package ads.core;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public final class MediaPlaybackListener implements MediaPreparedListener {
    public final Invoker invoker;
    public final MediationNode node;
    public final Scope scope;
    public final BridgeCallContext callContext;
    public final List args;

    public MediaPlaybackListener(Invoker invoker, MediationNode doc, Scope scope, BridgeCallContext context, List listeners) {
        this.invoker = invoker;
        this.node = doc;
        this.scope = scope;
        this.callContext = context;
        this.args = listeners;
    }

    @Override
    public final void onMediaPrepared(SeekCompleteListenerWrapper wrapper, MediaPlayer mediaPlayer) {
        ArrayList list = Invoker.invokeAll(invoker, args, new Object[]{this, wrapper, mediaPlayer});
        node.invokeWithScope(scope, scope.target, callContext, list);
    }
}
