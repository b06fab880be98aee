/*
 * Holds fixed per-item tag tables for downloadable seasons, backgrounds, small backgrounds,
 * animals and festivals, plus a list of string codes and an int constant, all as public static
 * data. In each path array the position identifies the item and the string at that position is its
 * tag, so many entries repeat and order matters. An instance adds three boolean flag arrays whose
 * lengths are taken from seasonPath, bgPath and animalPath, so index i of a flag array pairs with
 * index i of its path array. The constructor only sizes these flag arrays and sets them to false.
 */
package com.caldetec.data;

/**
 * Instances carry mutable per-item flags, while every array declared static below is shared by all
 * instances and built once when the class loads.
 */
public class DownloadUrl {

	/**
	 * One flag per seasonPath entry: seasonState[i] belongs to seasonPath[i], and after
	 * construction both have the same length.
	 */
	public boolean [] seasonState;
	/**
	 * One flag per bgPath entry with the same index pairing; bgSmallPath gets no flag array of its
	 * own.
	 */
	public boolean [] bgState;
	/**
	 * One flag per animalPath entry; festivalPath likewise has no flag array in this class.
	 */
	public boolean [] animalState;

	/**
	 * Static arrays are initialised at class load before any constructor runs, so their lengths
	 * are fixed here; adding or removing a path entry resizes the matching flag array without
	 * touching this code.
	 */
	public DownloadUrl()
	{
		// Example: seasonPath has 16 entries, so seasonState covers indices 0 to 15.
		seasonState = new boolean[seasonPath.length];
		// Every season flag starts false, so each item begins unmarked.
		for (int i = 0; i < seasonState.length; i++) {
			seasonState[i] = false;
		}
		// Sized from bgPath only, so an index is valid for bgState exactly when it is valid for
		// bgPath.
		bgState = new boolean[bgPath.length];
		for (int i = 0; i < bgState.length; i++) {
			bgState[i] = false;
		}
		// animalPath has 25 entries, so animalState covers indices 0 to 24.
		animalState = new boolean[animalPath.length];
		for (int i = 0; i < animalState.length; i++) {
			animalState[i] = false;
		}
		
	}
	
    

    /**
     * Held as strings, not ints, so a lookup must compare text with equals; an int value would
     * never match an entry. Each value appears once. The final modifier fixes only the array
     * reference, so any code can still overwrite an element and change the list for every user.
     */
    public final static String[] badPhoneDontNeedToDownload =
            {"90", "110", "21", "120", "1", "107", "45", "4", "94",
                    "92", "108", "106", "111", "7", "99", "118", "109", "98",
                    "87", "80", "112", "101", "115", "26", "102", "29",
                    "103", "121", "41", "100", "105", "116", "93",
                    "96", "119", "97", "14"};

    /**
     * A compile-time int constant: Java copies its value into any class that reads it when that
     * class is compiled, so changing it means those classes must be rebuilt too.
     */
    public static final int StartDownloadGameSolved = 10;

    /**
     * Index i is one season item, and its tag is read by position. Repeated tags, such as the two
     * "version22" entries at indices 1 and 2, are still separate items. Entries must not be merged
     * or reordered unless the flags that share their indices are moved as well.
     */
    public final static String seasonPath[] =
            {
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
     * One tag per background index. Most early entries are "version22" and the tail is all
     * "version55", but single indices differ: index 16 is "version24" and index 18 is "version25".
     * The tag must therefore be read for each index, not assumed from a range.
     */
    public final static String bgPath[] =
            {
                    "version22", "version22", "version22", "version22", "version22", "version22",
                    "version22", "version22", "version22", "version22", "version22", "version22", "version22", "version22",
                    "version22", "version22", "version24", "version22", "version25", "version22", "version22", "version22",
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
                    "version55", "version55", "version55", "version55", "version55",
            };

    /**
     * A separate tag table for small backgrounds. Index 0 is "version22" and every later entry is
     * "version55"; the constructor builds no flag array for it.
     */
    public final static String bgSmallPath[] =
            {
                    "version22", "version55", "version55", "version55", "version55",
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
                    "version55", "version55", "version55", "version55", "version55", "version55",
            };

    /**
     * All 25 animal entries carry the same tag "version66", so each index still names its own
     * item, but the tag alone cannot tell two items apart.
     */
    public final static String animalPath[] =
            {
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
            };

    /**
     * Thirteen festival entries, all tagged "version66", with no matching flag array in this
     * class.
     */
    public final static String festivalPath[] =
            {
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
                    "version66",
            };
}
