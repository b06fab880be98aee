package ads.core;

import android.media.MediaPlayer;

import java.util.List;

public final class MediaCompletionListener implements PlaybackCallback {
    public final Invoker owner;
    public final MediationNode dispatcher;
    public final Scope session;
    public final BridgeCallContext request;
    public final List listeners;

    public MediaCompletionListener(final Invoker owner, final MediationNode dispatcher, final Scope session,
            final BridgeCallContext request, final List listeners) {
        this.owner = owner;
        this.dispatcher = dispatcher;
        this.session = session;
        this.request = request;
        this.listeners = listeners;
    }

    @Override
    public final void onCompletion(final CompletionListenerWrapper wrapper, final MediaPlayer mediaPlayer) {
        dispatcher.invokeWithScope(session, session.frame, request, Invoker.buildArguments(owner, listeners, new Object[]{this, wrapper, mediaPlayer}));
    }
}
