package com.doodlemobile.helper.layer;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;

/**
 * Static per-process revenue / floor cache, kept separately for rewarded and
 * interstitial ads.
 */
public class AdRevenueCache {

    public static final ConcurrentHashMap<String, Double> rewardedRevenue = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Double> interstitialRevenue = new ConcurrentHashMap<>();
    public static volatile double rewardedFloor = -1;
    public static volatile double interstitialFloor = -1;

    /**
     * 清理当前 format 的 revenue / floor 缓存。
     */
    public static void clearRevenue(boolean isReward) {
        revenueMap(isReward).clear();
        if (isReward)
            rewardedFloor = -1;
        else
            interstitialFloor = -1;
    }

    /** 按 {@code isReward} 取出对应 map。 */
    public static ConcurrentHashMap<String, Double> revenueMap(boolean isReward) {
        return isReward ? rewardedRevenue : interstitialRevenue;
    }

    /**
     * 去掉数字和小数点以外的字符后解析为 double。
     */
    public static double parseNumber(String s) {
        // A plain decimal, possibly signed or in exponent form, is parsed as is. Otherwise every
        // character except digits and dots is removed, so "$1.25" parses as 1.25; a string
        // such as "1.2.3" still fails in parseDouble.
        String trimmed = s.trim();
        if (trimmed.matches("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?")) {
            return Double.parseDouble(trimmed);
        }
        String cleaned = s.replaceAll("[^0-9.]", "");
        if (TextUtils.isEmpty(cleaned)) {
            throw new NumberFormatException("no numeric value in: " + s);
        }
        return Double.parseDouble(cleaned);
    }

    // ==================== Revenue / Floor 缓存钩子 ====================

    /**
     * Record the floor for this format.
     */
    public static void recordFloor(boolean isReward, double floor) {
        if (isReward)
            rewardedFloor = floor;
        else
            interstitialFloor = floor;
    }

    /**
     * Record revenue keyed by aggregator string.
     */
    public static void recordRevenue(boolean isReward, String selectedAggregator,
            double revenue) {
        revenueMap(isReward).put(selectedAggregator, revenue);
    }

    /**
     * Takes (and removes) the revenue recorded for this aggregator, or else the
     * recorded floor of this format, and picks a unit floor from it.
     *
     * <p>
     * 没有缓存值时返回最后一个 floor;floors 为空时返回 0。
     * </p>
     */
    public static double resolveFloor(boolean isReward, String aggregator,
            List<Double> floors) {
        // The cached revenue is removed as it is read, so each recorded value is used by one
        // lookup only.
        Double r = revenueMap(isReward).remove(aggregator);
        if (r == null) {
            if (isReward) {
                double cached = rewardedFloor;
                // The floor fallback is also reset after reading, and is used only when it is 0 or
                // more, since -1 marks it as unset.
                rewardedFloor = -1;
                if (cached >= 0) r = cached;
            } else {
                double cached = interstitialFloor;
                interstitialFloor = -1;
                if (cached >= 0) r = cached;
            }
        }
        // 取最后一个低于缓存值的 floor,没有时取第一个
        if (r != null && !floors.isEmpty()) {
            // With floors [1, 2, 5] and r = 3 the loop returns 2; if no floor is below r it
            // returns the first, 1.
            double min = floors.get(0);
            for (double f : floors) if (f < r) min = f;
            return min;
        }
        if (floors.isEmpty()) {
            return 0;
        }
        // 无历史记录,取最后一个 floor
        return floors.get(floors.size() - 1);
    }

}
