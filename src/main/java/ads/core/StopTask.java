package ads.core;

public final class StopTask extends Task3 {
    public final AdHolder holder;

    public StopTask(AdHolder adHolder) {
        this.holder = adHolder;
    }

    @Override // ads.core.Task3
    public final void execute() {
        AdControl.setActive(this.holder.control, false);
        this.holder.control.stop();
    }
}
