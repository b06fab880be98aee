package ads.core;

public final class PrefixedSendTask extends Task3 {
    public final EventDispatcher owner;
    public final JsonEntry wrapper;

    public PrefixedSendTask(EventDispatcher eventDispatcher, JsonEntry entry) {
        this.owner = eventDispatcher;
        this.wrapper = entry;
    }

    @Override
    public final void execute() {
        EventDispatcher eventDispatcher = this.owner;
        eventDispatcher.client.removeEntry(eventDispatcher.message + this.wrapper.id);
    }
}
