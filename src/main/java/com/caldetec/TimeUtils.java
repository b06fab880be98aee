package com.caldetec;

/**
 * Server time for the daily and weekly events. This build has no time server, so the local
 * clock stands in for it and the time counts as received from the start.
 */
public class TimeUtils {
    /**
     * Created eagerly and final, so getInstance never returns null.
     */
    public static final TimeUtils instance = new TimeUtils();

    public static TimeUtils getInstance() {
        return instance;
    }

    /**
     * Current server time in milliseconds; callers treat -1 as not known yet, which the local
     * clock never is.
     */
    public long getServerTime() {
        return System.currentTimeMillis();
    }

    public boolean isServerTimeReceived() {
        return getServerTime() != -1;
    }
}
