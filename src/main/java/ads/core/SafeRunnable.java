package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

/**
 * Safe Runnable
 */
public final class SafeRunnable extends Task3 {

    public final AdSdkCore owner;


    public SafeRunnable(AdSdkCore owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void execute() {
        try {
            AdSdkCore.execute(this.owner);
        } catch (Throwable throwable) {
            String tag = StringFog.decrypt("", "");
            boolean shouldQueue = true;
            Logger.logError(tag, tag, StringFog.decrypt("", ""), throwable, null, shouldQueue);
            AdSdkCore.handleError(this.owner);
        }
    }
}
