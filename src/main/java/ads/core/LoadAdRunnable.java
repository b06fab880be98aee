package ads.core;

public final class LoadAdRunnable extends Task3 {
    public final LoadContext request;

    public LoadAdRunnable(LoadContext request) {
        this.request = request;
    }

    @Override
    public final void execute() {
        LoadContext context = request;
        context.loader.load(context.adUnit, context.listener, false);
    }
}
