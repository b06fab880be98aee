package ads.core;

import java.util.ArrayList;

public final class ClearTrackersTask extends Task3 {
    public final KeyBuilder registry;

    public ClearTrackersTask(KeyBuilder keyBuilder) {
        super();
        this.registry = keyBuilder;
    }

    @Override
    public final void execute() {
        ArrayList arrayList = new ArrayList(this.registry.tertiaryMap.values());
        this.registry.tertiaryMap.clear();
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            ((WebViewTracker) obj).release();
        }
    }
}
