package ads.core;

public final class RegistrationTask extends Task {
    public final FrameDispatcher listener;
    public final VoidAction key;

    public RegistrationTask(FrameDispatcher frameDispatcher, VoidAction voidAction) {
        this.listener = frameDispatcher;
        this.key = voidAction;
    }

    @Override
    public final void execute() {
        listener.listeners.put(key, new RegistrationCallback(this));
        FrameDispatcher.startFrameLoop(listener);
    }
}
