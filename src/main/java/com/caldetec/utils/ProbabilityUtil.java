/*
 * Draws rewards from a weight table loaded from gameplay/cross_probability.csv. It also selects
 * the row of gameplay/cross_user.csv that matches the current exhelp number and purchase state.
 * Reward indexes from getReward map to a type name and a coin amount through getRewardType and
 * getRewardValue. loadProbability must run before getReward, since the table starts out null.
 */
package com.caldetec.utils;

import com.badlogic.gdx.Gdx;
import com.caldetec.RuntimeData;
import com.caldetec.data.GameData;
import com.caldetec.data.UserProbability;

import java.util.Random;

public class ProbabilityUtil {
    public static int[][] probabilities;

    /**
     * Rows hold percentage weights: rand in [0, 100) is compared with the running sum, so a row
     * starting {10, 20} with rand 25 passes 10 and stops at 30, giving index 1. Players with fewer
     * than 20 solved games have indexes 0 and 1 redrawn, and those under 49 have index 0 redrawn.
     * An out-of-range row, or a row whose sum never exceeds rand, gives 9.
     */
    public static int getReward(int exhelpNum) {
        if (exhelpNum < 0 || exhelpNum >= probabilities.length) {
            return 9;
        }

        Random r = new Random();
        int rand = r.nextInt(100);
        int sum = 0;

        for (int j = 0; j < probabilities[exhelpNum].length; j++) {
            sum += probabilities[exhelpNum][j];
            if (rand < sum) {
                int gameSolved = GameData.instance.gameSolved;
                if (gameSolved < 20 && (j == 0 || j == 1)){
                    return getReward(exhelpNum);
                }
                if (gameSolved < 49 && j == 0){
                    return getReward(exhelpNum);
                }

                return j;
            }
        }
        return 9;
    }

    /**
     * Indexes 0 to 2 are item rewards; every other index, including the fallback 9, is coins.
     */
    public static String getRewardType(int rewardType) {
        switch (rewardType) {
            case 0:
                return "flash";
            case 1:
                return "hand";
            case 2:
                return "hint";
            default:
                return "coin";
        }
    }

    /**
     * Coin amounts for indexes 3 to 9 fall from 40 to 10 in steps of 5; any other index gives 1.
     */
    public static int getRewardValue(int rewardType)
    {
        int coins = 1;
        switch (rewardType)
        {
            case 3:
                coins = 40;
                break;
            case 4:
                coins = 35;
                break;
            case 5:
                coins = 30;
                break;
            case 6:
                coins = 25;
                break;
            case 7:
                coins = 20;
                break;
            case 8:
                coins = 15;
                break;
            case 9:
                coins = 10;
                break;
        }
        return coins;
    }

    public static void loadProbability() {
        probabilities = new int[7][10];

        try {
            String content = Gdx.files.internal("gameplay/cross_probability.csv").readString();
            String[] lines = content.split("\\n");
            for (int i = 1; i < lines.length && i < lines.length; i++) {
                String[] values = lines[i].split(",");
                for (int j = 1; j < values.length; j++) {
                    probabilities[i - 1][j - 1] = ConvertUtil.convertToInt(values[j], 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateUserProbability() {
        // A fresh instance keeps its defaults when no row matches.
        UserProbability.instance = new UserProbability();
        try {
            String content = Gdx.files.internal("gameplay/cross_user.csv").readString();
            String[] lines = content.split("\\n");
            for (int i = 1; i < lines.length && i < lines.length; i++) {
                String[] values = lines[i].split(",");
                int exhelp_num = ConvertUtil.convertToInt(values[1], -1);
                // A row applies only if its exhelp number equals the runtime one and its purchase
                // flag agrees with hasPurchase; any flag other than 0 or 1 matches both states.
                // Each row that applies overwrites the fields, so the last one wins.
                if (RuntimeData.instance.exhelpNum != exhelp_num) {
                    continue;
                }
                int cross_purchase = ConvertUtil.convertToInt(values[2], 0);
                if (GameData.instance.hasPurchase && cross_purchase == 0) {
                    continue;
                }
                if (!GameData.instance.hasPurchase && cross_purchase == 1) {
                    continue;
                }
                UserProbability.instance.id = ConvertUtil.convertToInt(values[0], 0);
                UserProbability.instance.DailyCrown = ConvertUtil.convertToInt(values[3], 0);
                UserProbability.instance.VideoPush = ConvertUtil.convertToInt(values[4], 0) == 1;
                UserProbability.instance.setLoadGift(values[5].trim());
                UserProbability.instance.setVideoGift(values[6].trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
