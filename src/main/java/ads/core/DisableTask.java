package ads.core;

public final class DisableTask extends Task3 {
    public final AdHolder owner;

    public DisableTask(AdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.control.reset();
        AdControl.setEnabled(owner.control, false);
    }
}
