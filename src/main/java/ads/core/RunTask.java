package ads.core;

public final class RunTask extends Task3 {
    public final RegisterTask task;

    public RunTask(RegisterTask registerTask) {
        this.task = registerTask;
    }

    @Override
    public final void execute() {
        FrameDispatcher.startFrameLoop(this.task.parent.target);
    }
}
