/*
 * Reports that no mutability flag is required and hands back each PendingIntent unchanged, without
 * using the Context.
 */
package app.support;

import android.app.PendingIntent;
import android.content.Context;

public class PendingIntentHelper {
    public static boolean isMutabilityRequired() { return false; }
    public static PendingIntent adjustPendingIntent(final Context context,
                                                    final PendingIntent intent) {
        return intent;
    }
}
