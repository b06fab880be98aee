package ads.core;

import android.view.Choreographer;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class FrameCallbackHandler implements Choreographer.FrameCallback {
    public final FramePostTask target;

    public FrameCallbackHandler(FramePostTask target) {
        this.target = target;
    }

    @Override
    public final void doFrame(long ns) {
        try {
            TaskRunner.execute(this.target);
        } catch (Throwable runException) {
            String decrypt1 = StringFog.decrypt("", "");
            Logger.error(decrypt1, decrypt1, StringFog.decrypt("", ""), runException, null, false);
        }

    }
}
