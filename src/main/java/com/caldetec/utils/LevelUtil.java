/*
 * Holds two per-index lookup tables, item costs from gameplay/itemused.csv and times from
 * gameplay/timecost.csv. Each is filled by its own load method and read through getters that
 * return 0 before loading or past the end.
 */
package com.caldetec.utils;

import com.badlogic.gdx.Gdx;

public class LevelUtil {

    private static int rfmCost[];
    private static float rfmTime[];

    public static int getRfmCost(int key){
        // key must be non-negative; a key at or beyond the array length returns 0 instead of
        // throwing.
        if (rfmCost != null && key < rfmCost.length){
            return rfmCost[key];
        } else {
            return 0;
        }
    }

    public static float getRfmTime(int key){
        if (rfmTime != null && key < rfmTime.length) {
            return rfmTime[key];
        } else {
            return 0f;
        }
    }


    public static void loadChapterCostValue(){
        rfmCost = new int[300];
        try {
            String string = Gdx.files.internal("gameplay/itemused.csv").readString();
            String[] strings = string.split("\\n");
            // 第一行是表头，数据从下一行开始
            for (int i = 0; i + 1 < strings.length && i < rfmCost.length; i++) {
                String[] infos = strings[i+1].split(",");
                if (infos.length > 1) {
                    rfmCost[i] = ConvertUtil.convertToInt(infos[1], 0);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void loadTimeValue(){
        rfmTime = new float[5000];
        try {
            String string = Gdx.files.internal("gameplay/timecost.csv").readString();
            String[] strings = string.split("\\n");
            // 第一行是表头，数据从下一行开始
            for (int i = 0; i + 1 < strings.length && i < rfmTime.length; i++) {
                String[] infos = strings[i+1].split(",");
                if (infos.length > 1) {
                    rfmTime[i] = ConvertUtil.convertToFloat(infos[1], 0f);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the array capacity, 300 or 5000 once loaded, not the number of rows read.
     */
    public static int rfmCostLength(){
        return rfmCost == null ? 0 : rfmCost.length;
    }
    public static int rfmTimeLength(){
        return rfmTime == null ? 0 : rfmTime.length;
    }
}
