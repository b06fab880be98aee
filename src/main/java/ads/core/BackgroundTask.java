package ads.core;

public final class BackgroundTask extends Task3 {
    public final AdController controller;

    public BackgroundTask(AdController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void execute() {
        FrameDispatcher.startFrameLoop(controller.holder.dispatcher);
    }
}
