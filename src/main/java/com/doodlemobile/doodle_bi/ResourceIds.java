/*
 * Holds a single static, non-final int value named CountryCodes.
 */
package com.doodlemobile.doodle_bi;

public final class ResourceIds {

    public static int CountryCodes = 2130903040;
}
