package com.caldetec;

import com.badlogic.gdx.math.MathUtils;
import com.caldetec.data.Prefs;

/**
 * Limited sale of the shop: three slots, each showing one entry of its table, picked again at
 * random every PERIOD (server time) or when the player pays for a refresh. Slot 0 gives free
 * coins, slot 1 pays out after some rewarded videos, slot 2 is bought with coins. Types: 1 coins,
 * 2 hints, 3 fingers, 4 fast hints, 6 a coin event (see LimitSaleBundle).
 */
public class LimitSaleManager {
    /**
     * 24 hours: 86,400,000 ms.
     */
    private static final long PERIOD = 24 * 60 * 60 * 1000L;

    /**
     * The arrays of one slot are parallel: entry i of slot 1 gives itemValue1[i] of type
     * itemType1[i] after itemVideoTarget1[i] videos.
     */
    public final int[] itemValue0 = {20, 30, 40, 50};

    public final int[] itemType1 = {1, 2, 3, 4, 6};
    public final int[] itemValue1 = {150, 2, 2, 1, 1};
    public final int[] itemVideoTarget1 = {2, 2, 2, 3, 3};

    public final int[] itemType2 = {2, 3, 4};
    public final int[] itemValue2 = {3, 3, 2};
    public final int[] itemCost2 = {150, 300, 350};

    private static LimitSaleManager instance;

    public static LimitSaleManager getInstance() {
        if (instance == null) {
            instance = new LimitSaleManager();
        }
        return instance;
    }

    /**
     * Picks new entries for the three slots and clears their claims and video progress.
     */
    public void refresh() {
        // MathUtils.random(int) includes its bound, so length - 1 gives every index from 0 to the
        // last.
        Prefs.putInteger("limitSale_itemIndex_0", MathUtils.random(itemValue0.length - 1));
        Prefs.putInteger("limitSale_itemIndex_1", MathUtils.random(itemType1.length - 1));
        Prefs.putInteger("limitSale_itemIndex_2", MathUtils.random(itemType2.length - 1));
        for (int i = 0; i < 3; i++) {
            Prefs.putBoolean("limitSale_item_get_" + i, false);
        }
        Prefs.putInteger("limitSale_itemProgress_1", 0);
        Prefs.flush();
    }

    /**
     * Milliseconds left in this sale; when none has started or the last is over, a new one starts
     * with new entries.
     */
    public long getLeftTime() {
        long now = TimeUtils.getInstance().getServerTime();
        // An unknown server time (-1) shows nothing left and starts no sale.
        if (now == -1) {
            return 0;
        }
        long start = Prefs.getLong("limitSale_start_time", 0L);
        if (start == 0L || now >= start + PERIOD) {
            start = now;
            Prefs.putLong("limitSale_start_time", start);
            // refresh also flushes the start time written just before it.
            refresh();
        }
        return start + PERIOD - now;
    }
}
