package ads.core;

public final class ListenerDetachCallback implements Task2 {
    public final CallbackHolder callback;
    public final ConfigLoadTask owner;
    public final Registration registration;

    public ListenerDetachCallback(ConfigLoadTask configLoadTask, Registration registration, CallbackHolder callbackHolder) {
        this.owner = configLoadTask;
        this.registration = registration;
        this.callback = callbackHolder;
    }

    @Override
    public final void run() {
        ConfigLoadTask configLoadTask = this.owner;
        ZstdBufferWriter zstdBufferWriter = configLoadTask.cache.listeners.buffer;
        synchronized (zstdBufferWriter) {
            zstdBufferWriter.pending.remove(this);
        }
        configLoadTask.cache.deliver(this.registration, this.callback);
    }
}
