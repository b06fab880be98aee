/* Stand-in for the ad-quality SDK's string decoder (outside library): decodes nothing, and puts no text in place of the hidden strings. */
package com.ironsource.adqualitysdk.sdk;

public final class StringFog {
    /** Answers an empty string for every hidden string. */
    public static String decrypt(String data, String key) {
        return "";
    }
}
