package app.gesture;

import android.util.Log;

import com.amazon.aps.ads.model.ApsLogLevel;

/**
 * Static logger whose output needs both the enabled flag and a level check; both are set once when
 * the class loads.
 */
public class ApsLog {

    public static ApsLogLevel level;
    public static String tag;
    public static boolean enabled;

    static {
        tag = "APSAndroidShared";
        level = ApsLogLevel.Warn;

        // Runs after tag and level are assigned, so isLoggable never sees a null level because of
        // init order.
        initEnabled();
    }

    // Log a message at the DEBUG level.
    public static void debug(final String message) {
        debugWithTag(tag, message);
    }

    // Log a message at the DEBUG level.
    public static void debugWithTag(String tag, final String message) {
        if (!isLoggable(ApsLogLevel.Debug)) {
            return;
        }
        Log.d(tag, message);
    }

    // Log a message at the ERROR level.
    public static void error(final String message) {
        errorWithTag(tag, message);
    }

    // Log a message at the ERROR level.
    public static void errorWithTag(String tag, final String message) {
        if (!isLoggable(ApsLogLevel.Error)) {
            return;
        }
        Log.e(tag, message);
    }

    // Log a message at the INFO level.
    public static void info(final String message) {
        infoWithTag(tag, message);
    }

    // Log a message at the INFO level.
    public static void infoWithTag(String tag, final String message) {
        if (!isLoggable(ApsLogLevel.Info)) {
            return;
        }
        Log.i(tag, message);
    }

    public static void initEnabled() {
        try {
            // Checks the "test" tag at ASSERT; a Throwable (for example on a plain JVM without
            // Android) leaves logging off instead of failing class load.
            enabled = Log.isLoggable("test", Log.ASSERT);
        } catch (Throwable e) {
            enabled = false;
        }
    }

    public static boolean isLoggable(ApsLogLevel level) {
        // Lower intValue means more verbose. With level Warn, Debug and Info calls are dropped,
        // and Error is kept only if its intValue is at least Warn's. Off blocks everything.
        boolean levelLoggable = ApsLog.level.intValue() <= level.intValue()
                && ApsLog.level != ApsLogLevel.Off;
        // Both must hold, so setLevel alone cannot turn logging on when the startup check failed.
        return enabled && levelLoggable;
    }

    /**
     * Set the level of restrictiveness of the logging. Messages at this level or above
     * are logged.
     * <p>
     * The default value is ApsLogLevel.Warn
     *
     * @param newLevel the level to set the logging level to.
     */
    public static void setLevel(ApsLogLevel newLevel) {
        level = newLevel;
    }
}
