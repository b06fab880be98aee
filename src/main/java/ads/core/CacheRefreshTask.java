package ads.core;

import android.content.Context;

import java.util.LinkedHashMap;

public final class CacheRefreshTask extends Task {
    public final RefreshState state;

    public CacheRefreshTask(RefreshState refreshState) {
        this.state = refreshState;
    }

    @Override
    public final void execute() {
        RefreshState state = this.state;
        AdManager manager = state.manager;
        Context context = state.context;
        LinkedHashMap entries = state.entries;
        RefreshCallback callback = state.callback;
        manager.refresh(context, entries, callback);
    }
}
