package ads.core;

import java.util.ArrayList;
import java.util.Iterator;

public final class CacheClearTask extends Task3 {
    public final KeyBuilder cacheOwner;

    public CacheClearTask(KeyBuilder keyBuilder) {
        this.cacheOwner = keyBuilder;
    }

    @Override // ads.core.Task3
    public final void execute() {
        ArrayList arrayList = new ArrayList(this.cacheOwner.primaryMap.values());
        this.cacheOwner.primaryMap.clear();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ActivityController activityController = (ActivityController) it.next();
            activityController.callback = null;
            activityController.host = null;
            AdPool pool = AdPool.getInstance();
            synchronized (pool) {
                pool.controllers.remove(activityController);
            }
        }
    }
}
