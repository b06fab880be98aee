/*
 * Holds fixed lookup tables of folder-name strings plus download bookkeeping, and has no methods.
 * The static arrays are shared by every caller and carry no keys, so an entry can be reached only
 * by its position. The two ArrayMaps belong to each instance and pair a String key with a Boolean
 * and a Float value respectively. StartDownloadGameSolved is a plain int constant.
 */
package com.caldetec.data;

import com.badlogic.gdx.utils.ArrayMap;

public class DownloadHelper {

    /**
     * Entries are numeric strings, not ints, so matching one needs String equality such as
     * "7".equals(x) rather than == or an int comparison. final fixes only the array reference, and
     * the elements can still be reassigned through this public field.
     */
    public static final String[] badPhoneDontNeedToDownload = new String[]{
            "90", "110", "21", "120", "1", "107", "45", "4", "94", "92", "108", "106", "111", "7", "99", "118", "109", "98", "87", "80", "112", "101", "115", "26", "102", "29", "103", "121", "41", "100", "105", "116", "93", "96", "119", "97", "14"
    };

    /**
     * Positional table; inserting or removing an entry in the middle shifts every later index,
     * while appending leaves earlier positions unchanged.
     */
    public static final String[] seasonPath = new String[]{
            "version24",
            "version22",
            "version22",
            "version41",
            "version33",
            "version33",
            "version25",
            "version25",
            "version25",
            "version26",
            "version26",
            "version27",
            "version27",
            "version28",
            "version33",
            "version33",
    };

    /**
     * The array length sets the highest valid index, and reading past it throws
     * ArrayIndexOutOfBoundsException; final does not stop elements from being replaced at runtime.
     */
    public static final String[] bgPath = new String[]{"version22", "version22", "version22", "version22", "version22", "version22",
            "version22", "version22", "version22", "version22", "version24", "version22", "version22", "version22",
            "version22", "version22", "version29", "version22", "version25", "version22", "version22", "version22",
            "version22", "version22", "version22", "version22", "version22", "version22", "version22", "version22",
            "version22", "version22", "version22", "version22", "version22", "version22", "version22", "version22",
            "version22", "version22", "version22", "version22", "version22", "version22", "version22", "version22",
            "version22", "version24", "version25", "version25", "version22", "version22", "version22", "version22",
            "version22", "version22", "version22", "version22", "version22", "version22", "version22", "version22",
            "version22", "version22", "version22", "version22", "version22", "version22", "version22", "version22",
            "version22", "version22", "version22", "version24", "version24", "version28", "version28", "version28",
            "version28", "version28", "version28", "version28", "version28", "version28", "version28", "version29",
            "version29", "version32", "version32", "version32", "version48", "version48", "version48", "version48",
            "version48", "version48", "version48", "version48", "version48", "version48", "version48", "version48",
            "version48", "version48", "version48", "version48", "version48", "version48", "version48", "version48",
            "version48", "version48", "version48", "version48", "version48", "version48", "version48", "version48",
            "version48", "version48", "version48", "version48", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version66", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55"};

    /**
     * Uses the same label style as bgPath but holds different labels at most positions, and
     * nothing in the code ties the lengths of the two arrays together.
     */
    public static final String[] bgSmallPath = new String[] {"version22", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version24", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version66", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55", "version55", "version55",
            "version55", "version55", "version55", "version55", "version55", "version55"};

    /**
     * Every entry holds the same label, so any index within range yields the same string.
     */
    public static final String[] animalPath = new String[]{"version66", "version66", "version66", "version66", "version66",
            "version66", "version66", "version66", "version66", "version66", "version66", "version66", "version66",
            "version66", "version66", "version66", "version66", "version66", "version66", "version66", "version66",
            "version66", "version66", "version66", "version66"};

    /**
     * Every entry holds the same label as animalPath; only the length differs in meaning, bounding
     * the valid indexes.
     */
    public static final String[] festivalPath = {"version66", "version66", "version66", "version66", "version66",
            "version66", "version66", "version66", "version66", "version66", "version66", "version66", "version66"};

    /**
     * libGDX ArrayMap keeps insertion order and finds keys by linear scan. get on an absent key
     * returns null, which throws NullPointerException if unboxed into a boolean. As an instance
     * field, this map is shared only through the same DownloadHelper object.
     */
    public ArrayMap<String, Boolean> downloadState = new ArrayMap<String, Boolean>();
    /**
     * Same ArrayMap behavior; each put boxes the float, and an absent key likewise returns null.
     */
    public ArrayMap<String, Float> downloadPercent = new ArrayMap<String, Float>();

    /**
     * A compile-time constant, so Java inlines it into compiled callers, and changing it needs
     * those callers recompiled.
     */
    public static final int StartDownloadGameSolved = 10;
}
