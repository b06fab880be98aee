package ads.core;

public final class ClearFailuresTask extends Task3 {

    public final SessionManager owner;

    public ClearFailuresTask(SessionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.sessions.clear();
    }
}
