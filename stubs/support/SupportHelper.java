/* Stand-in for the Helpshift support SDK (outside service): records that support or the FAQ was asked for, shows nothing. */
package support;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.support.SupportEventListener;

public class SupportHelper {
    private static final List<String> requests = new ArrayList<>();
    private static SupportEventListener eventListener;

    public static void showFaqs(Activity activity, Map<String, Object> config) {
        requests.add("faqs");
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        requests.add("conversation");
    }

    /** The listener that gets the SDK's events, such as the unread message count. */
    public static void setSupportEventListener(SupportEventListener listener) {
        eventListener = listener;
    }

    /** Asks for the unread message count: no support service answers here, so no event comes. */
    public static void requestUnreadMessageCount(boolean fetchFromServer) {
    }

    /** What was asked for so far ("faqs", "conversation"), oldest first. */
    public static List<String> getRequests() {
        return requests;
    }
}
