package ads.core;

public final class CloseTask2 extends Task3 {
    public final CampaignKeyTask task;

    public CloseTask2(CampaignKeyTask task) {
        this.task = task;
    }

    @Override
    public final void execute() {
        this.task.parent.target.close();
    }
}
