package ads.core;

import java.util.ArrayList;

public final class ClearCacheTask extends Task3 {
    public final KeyBuilder owner;

    public ClearCacheTask(KeyBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        final ArrayList entries = new ArrayList(owner.secondaryMap.values());
        owner.secondaryMap.clear();
        final int size = entries.size();
        for (int i = 0; i < size; i++) {
            CacheEntry entry = (CacheEntry) entries.get(i);
            entry.callback = null;
            ListenerRegistry.getInstance().unregister(entry);
        }
    }
}
