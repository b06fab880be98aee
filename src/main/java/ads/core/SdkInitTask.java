package ads.core;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedHashMap;

public final class SdkInitTask extends Task3 {
    public final Context context;
    public final AdManager owner;
    public final LinkedHashMap settings;

    public SdkInitTask(AdManager adManager, Context context, LinkedHashMap linkedHashMap) {
        this.owner = adManager;
        this.context = context;
        this.settings = linkedHashMap;
    }

    @Override
    public final void execute() {
        AdManager adManager = this.owner;
        adManager.activeConfig = BaseConfig.getInstance().getActiveConfig();
        adManager.initialize(this.context, this.settings, new InitCallback(this));
        BaseConfig baseConfig = BaseConfig.getInstance();
        UnitRefreshTask refreshTask = new UnitRefreshTask(this);
        HandlerBaseConfig handlerConfig = (HandlerBaseConfig) baseConfig;
        Handler handler = handlerConfig.handler;
        if (handler != null) {
            handler.post(new ConfigPostTask(handlerConfig, refreshTask));
        }
    }
}
