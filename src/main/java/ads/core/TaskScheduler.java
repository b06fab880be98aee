package ads.core;

public final class TaskScheduler extends BaseTask {
    public final FrameDispatcher dispatcher;

    public TaskScheduler(FrameDispatcher frameDispatcher) {
        dispatcher = frameDispatcher;
    }

    @Override
    public final void execute() {
        if (dispatcher.pendingTask == null) {
            dispatcher.pendingTask = new AdController(this);
            dispatcher.handler.post(new RegisterTask(this));
        }
    }
}
