/* Stand-in for the DoodleBI analytics SDK (outside service): keeps what it is given, sends nothing. */
package com.doodlemobile.doodle_bi;

public class DoodleBI {
    private static String appVersion;

    /** The app version the BI reports carry. */
    public static void setAppVersion(String version) {
        appVersion = version;
    }
}
