package com.caldetec;

import com.badlogic.gdx.math.EarClippingTriangulator;

import java.text.DecimalFormat;

/**
 * Shared helpers of the UI thread.
 */
public class Utils {
    /** Whole numbers with thousands separators, e.g. 12,345. */
    public static final DecimalFormat df = new DecimalFormat("#,##0");
    /**
     * Both keep state between calls and are not thread-safe, so use them only on the UI thread.
     */
    public static final EarClippingTriangulator earClippingTriangulator = new EarClippingTriangulator();
}
