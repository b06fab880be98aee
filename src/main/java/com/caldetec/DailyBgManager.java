package com.caldetec;

import com.caldetec.data.DownloadHelper;

/**
 * Picks the picture given for completing a month of daily puzzles: the animal pictures take
 * turns, one per month.
 */
public class DailyBgManager {
    private static DailyBgManager instance;

    public static DailyBgManager getInstance() {
        if (instance == null) {
            instance = new DailyBgManager();
        }
        return instance;
    }

    /**
     * Month as in Calendar.MONTH, from 0. After the last animal picture the first comes again.
     */
    public String getDailyRewardPic(int month, int year) {
        // year * 12 + month numbers the months in a row, so December and the next January get
        // neighbouring pictures. floorMod keeps the index non-negative.
        return "animal" + Math.floorMod(year * 12 + month, DownloadHelper.animalPath.length);
    }
}
