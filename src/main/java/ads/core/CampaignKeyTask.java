package ads.core;

public final class CampaignKeyTask extends Task3 {

    public final EventReporter sink;
    public final String eventKey;

    public CampaignKeyTask(EventReporter sink, String eventKey) {
        this.sink = sink;
        this.eventKey = eventKey;
    }

    @Override
    public final void execute() {
        if (JsonKeys.KEYS.contains(eventKey)) {
            TaskRunner.execute(new CloseTask2(this));
        }
    }
}
