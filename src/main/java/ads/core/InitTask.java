package ads.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class InitTask extends BackgroundTask {
    public final AdManager state;
    public final AdPlacement helper;
    public final Context context;

    public InitTask(AdManager adManager, AdPlacement adPlacement, Context context) {
        this.state = adManager;
        this.helper = adPlacement;
        this.context = context;
    }

    @Override
    public void run() {
        AdManager adManager;
        Context ctx;
        TaskRunner.submit(new RunnableTask(this));
        adManager = this.state;
        ctx = this.context;
        boolean enabled;
        synchronized (adManager) {
            BaseConfig config = BaseConfig.get();
            enabled = config.isEnabled();
        }
        if (!enabled) {
            TaskRunner.scheduleDelayed(new DelayedManagerTask(adManager), BaseConfig.get().getDelay());
        }
        String defaultKey = AdapterCatalog.defaultKey;
        List<String> keys = new ArrayList<>(AdapterCatalog.adapterRegistry.keySet());
        LinkedHashMap loadableMap = new LinkedHashMap();
        for (String key : keys) {
            List<AdapterInfo> infos = (List<AdapterInfo>) AdapterCatalog.adapterRegistry.get(key);
            if (infos != null) {
                List<AdapterInfo> loadable = new ArrayList<AdapterInfo>();
                for (AdapterInfo info : infos) {
                    if (AdapterCatalog.isLoadable(info)) {
                        loadable.add(info);
                    }
                }
                loadableMap.put(key, loadable);
            }
        }
        TaskRunner.submit(new SdkInitTask(adManager, ctx, loadableMap));
    }
}
