package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class CloseTask extends Task3 {

    public final TaskOwner owner;

    public CloseTask(TaskOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.controller.setActive(false);

        final CampaignKeyTask f = this.owner.pendingTask;
        if (f != null) {
            try {
                f.run();
            } catch (Exception e) {
                AdLogger.logExceptionDetailed(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false, false, true);
            }
        }
    }
}
