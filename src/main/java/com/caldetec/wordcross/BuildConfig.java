package com.caldetec.wordcross;

/**
 * Automatic generated class. Do not modify!
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.caldetec.wordcross";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.3.8";
    public static final int VERSION_CODE = 143;
}
