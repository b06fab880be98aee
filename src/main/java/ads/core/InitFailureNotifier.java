package ads.core;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

import java.util.Set;

public final class InitFailureNotifier extends Task3 {

    public final Set listeners;
    public final ISAdQualityInitError error;
    public final String reason;

    public InitFailureNotifier(Set listeners, ISAdQualityInitError error, String reason) {
        super();
        this.listeners = listeners;
        this.error = error;
        this.reason = reason;
    }

    @Override
    public final void execute() {
        Set copy = listeners;
        for (Object obj : copy) {
            ISAdQualityInitListener listener = (ISAdQualityInitListener) obj;
            if (listener != null) {
                listener.adQualitySdkInitFailed(error, reason);
            }
        }
        listeners.clear();
    }
}
