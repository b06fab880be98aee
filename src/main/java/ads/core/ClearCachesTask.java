package ads.core;

import java.util.ArrayList;
import java.util.List;

public final class ClearCachesTask extends Task {
    public final AdManager manager;

    public ClearCachesTask(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void execute() {
        AdManager manager = this.manager;
        ArrayList list;
        if (manager.callbacks != null) {
            list = new ArrayList<>(manager.callbacks);
        } else {
            list = new ArrayList<>();
        }
        int size = list.size();
        int i = 0;
        while (i < size) {
            Object entry = list.get(i);
            i++;
            ((CacheEntry) entry).release();
        }
        List pending = AdManager.getPendingList(this.manager);
        if (pending != null) {
            ((ArrayList) pending).clear();
        }
        this.manager.callbacks = null;
        this.manager.pending = null;
    }
}
