package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

/**
 * 广告加载任务对象定义
 */
public final class AdLoadTask extends Task3 {

    public final AdConfig3 owner;
    public final RequestParams request;
    public final AdLoadCallback callback;

    public AdLoadTask(AdConfig3 owner, AdLoadCallback callback, RequestParams html5Params) {
        this.owner = owner;
        this.callback = callback;
        this.request = html5Params;
    }

    /**
     * 启动任务
     */
    @Override
    public final void execute() {
        AdLoadCallback callback = this.callback;
        RequestParams params = this.request;
        AdControl control = owner.control;
        boolean ready;

        synchronized (control) {
            ready = control.ready;
        }

        if (!ready) {
            // 未就绪时先加入等待队列
            enqueueWait(callback, params);
        } else {
            try {
                AdLoadable loader = AdFactory.load(params.json, params.url, params.callback, params.context, params.enabled);
                if (loader == null) {
                    Dispatcher.post(new LoadFailureTask(loader, callback));
                } else {
                    String reked = loader.name;
                    Logger.log(StringFog.decrypt("", ""),
                            StringFog.decrypt("",
                                    "") + reked);
                    Dispatcher.post(new LoadSuccessTask(loader, callback));
                }
            } catch (Exception e) {
                callback.onLoaded(null,
                        StringFog.decrypt("", "")
                                + e.getLocalizedMessage());
            }
        }
    }

    /**
     * 加入等待队列，稍后再执行加载
     */
    public final void enqueueWait(AdLoadCallback html5LoadTask, RequestParams html5Params) {
        AdControl control = owner.control;
        DeferredLoadTask runnable = new DeferredLoadTask(this, html5LoadTask, html5Params);

        synchronized (control) {
            control.pendingTasks.add(runnable);
        }
    }
}
