/*
 * Loads festival date ranges from config/festivals.csv into a static list and answers which
 * festival, if any, covers a given day number. loadFestival must run first; it replaces the list,
 * and getFestival scans it in file order and returns the first festival with a matching range.
 */
package com.caldetec.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.csvreader.CsvReader;
import com.caldetec.managers.PlatformManager;

public class FestivalUtil {

    /**
     * Null until loadFestival runs; before that, getFestival hits a NullPointerException inside
     * its try, logs it and returns null.
     */
    private static Array<FestivalData> festivals;

    public static FestivalData getFestival(int day) {
        try {
            for (int i = 0; i < festivals.size; i++) {
                FestivalData festivalData = festivals.get(i);
                for (int j = 0; j < festivalData.date.length; j++) {
                    int[] tmp = festivalData.date[j];
                    // Both ends are inclusive and the middle value is not used here: a row
                    // 100;5;107 matches days 100 to 107. Unused rows stay {0,0,0} and so match
                    // only day 0.
                    if (day >= tmp[0] && day <= tmp[2]) {
                        return festivalData;
                    }
                }
            }
        } catch (Exception e) {
            PlatformManager.instance.logException(e);
            e.printStackTrace();
        }
        return null;
    }

    public static void loadFestival() {
        festivals = new Array<>();
        CsvReader reader = new CsvReader(Gdx.files.internal("config/festivals.csv").reader());
        try {
            // Skips the first line, reads the second as the header row, and skips the third before
            // reading data.
            reader.skipRecord();
            reader.readHeaders();
            reader.skipRecord();

            while (reader.readRecord()) {
                FestivalData data = new FestivalData();
                data.name = reader.get("Name");
                data.date = new int[10][3];
                for (int i = 0; i < 10; i++) {
                    String tmpData = reader.get("Date" + i);
                    if (tmpData != null && !"".equals(tmpData)) {
                        // A non-empty cell with fewer than three ';' parts throws, which ends
                        // loading in the catch with only the earlier rows kept.
                        String[] datas = tmpData.split(";");
                        if (datas != null) {
                            data.date[i][0] = ConvertUtil.convertToInt(datas[0], 0);
                            data.date[i][1] = ConvertUtil.convertToInt(datas[1], 0);
                            data.date[i][2] = ConvertUtil.convertToInt(datas[2], 0);
                        }
                    }
                }
                festivals.add(data);
            }
        } catch (Exception e) {
            PlatformManager.instance.logException(e);
        } finally {
            reader.close();
        }
    }

    //节日时间结构
    public static class FestivalData {
        int[][] date;
        String name;

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "FestivalData{" +
                    "name='" + name + '\'' +
                    '}';
        }
    }
}
