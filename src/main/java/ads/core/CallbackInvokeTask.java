package ads.core;

public final class CallbackInvokeTask extends Task3 {
    public final AdLoadable callback;
    public final LoadCallbackHost owner;

    public CallbackInvokeTask(LoadCallbackHost host, AdLoadable adLoadable) {
        this.owner = host;
        this.callback = adLoadable;
    }

    @Override
    public final void execute() {
        LoadController controller = this.owner.manager.controller;
        controller.dispatch(this.callback);
    }
}
