package ads.core;

public final class ScheduledRefresher extends Task3 {

    public final Refresher refresher;

    public ScheduledRefresher(Refresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void execute() {
        refresher.refresh(true);
    }
}
