package ads.core;

public final class ListenerRegistrar extends BaseTask {
    public final ClassLoadTask task;

    public ListenerRegistrar(ClassLoadTask classLoadTask) {
        task = classLoadTask;
    }

    @Override
    public final void execute() {
        ActivityController controller = task.owner;
        AdPool adPool;
        synchronized (adPool = AdPool.getInstance()) {
            adPool.activities.add(controller);
        }
    }
}
