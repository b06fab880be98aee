package app.support;

import androidx.annotation.NonNull;

import com.helpshift.HelpshiftAuthenticationFailureReason;

import java.util.Map;

/**
 * Callback surface for events raised by the Helpshift SDK. Implementations receive event names and
 * metadata from the SDK and should not assume any key is present in metaData.
 */
public interface SupportEventListener {
    /**
     * Called whenever an event occurs in the sdk.
     *
     * @param eventName  The name of the event.
     * @param metaData   A map containing various details about an event.
     */
    void onEventOccurred(@NonNull String eventName, Map<String, Object> metaData);

    /**
     * Called when user authentication fails in the sdk.
     *
     * @param reason An {@link HelpshiftAuthenticationFailureReason} depicting the appropriate reason.
     */
    void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason reason);
}
