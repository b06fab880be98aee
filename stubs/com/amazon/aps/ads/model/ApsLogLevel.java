/* Stand-in for the Amazon APS SDK's log level (outside library): the levels its logger checks. */
package com.amazon.aps.ads.model;

/** Levels from the most verbose to Off, which blocks every message. */
public enum ApsLogLevel {
    Debug, Info, Warn, Error, Off;

    /** Lower means more verbose. */
    public int intValue() {
        return ordinal();
    }
}
