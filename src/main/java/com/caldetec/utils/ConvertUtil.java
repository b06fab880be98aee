package com.caldetec.utils;

/**
 * Reads values of loose type (numbers, strings, booleans from JSON maps and CSV cells), giving
 * the default when the value is missing or cannot be read.
 */
public class ConvertUtil {

    public static int convertToInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            // A fraction is cut off: 2.9 reads as 2.
            return ((Number) value).intValue();
        }
        try {
            // A null value throws here as well and gives the default; the string "2.9" also gives
            // the default, unlike the number 2.9.
            return Integer.parseInt(value.toString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long convertToLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // A null value or a string with a fraction gives the default.
            return Long.parseLong(value.toString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float convertToFloat(Object value, float defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            // Also reads forms such as "1e3"; a null value gives the default.
            return Float.parseFloat(value.toString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** A number reads as true when it is not 0; a string only as "true" or "false". */
    public static boolean convertToBoolean(Object value, boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // The fraction is cut off first, so 0.5 reads as false.
            return ((Number) value).intValue() != 0;
        }
        if (value != null) {
            String s = value.toString().trim();
            if (s.equalsIgnoreCase("true")) return true;
            if (s.equalsIgnoreCase("false")) return false;
        }
        // Any other text, such as "1" or "yes", gives the default.
        return defaultValue;
    }

    /** The value's text, or null when there is no value. */
    public static String convertToString(Object value) {
        return value == null ? null : value.toString();
    }
}
