package com.caldetec;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.IntMap;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;

/**
 * Endless sale: a chain of ITEM_COUNT offers, taken one after another, that starts over every
 * PERIOD (server time). Every third offer is free, every third needs a rewarded video and every
 * third is bought. Types as in the limit sale: 1 coins, 2 hints, 3 fingers, 4 fast hints,
 * 6 coin-event minutes.
 */
public class EndlessSaleManager {
    /**
     * The 40th offer, like every id with id % 3 == 1, is a free one.
     */
    private static final int ITEM_COUNT = 40;
    /**
     * Seven days: 604,800,000 ms.
     */
    private static final long PERIOD = 7 * 24 * 60 * 60 * 1000L;
    private static final float[] PRICES = {0.99f, 1.99f, 2.99f};
    private static final int[] PRICE_COINS = {400, 900, 1500};
    /** Image by type; no offer has type 5. */
    private static final String[] IMAGES = {"", "coin_more_big", "item_hint", "item_finger",
            "item_fasthint", "", "coinEvent10"};

    public static class Item {
        public int id;
        public int type;
        public int value;
        /** -1 for a video offer, 0 for a free one, otherwise the price in dollars. */
        public float price;
        /** Store product of a bought offer. */
        public String sku;
    }

    private static EndlessSaleManager instance;

    private final IntMap<Item> items = new IntMap<>();

    private EndlessSaleManager() {
        for (int id = 1; id <= ITEM_COUNT; id++) {
            Item item = new Item();
            item.id = id;
            // Ids come in rounds of three: ids 1 to 3 are round 0, ids 4 to 6 round 1.
            int round = (id - 1) / 3;
            if (id % 3 == 1) {
                item.price = 0;
                // Free offers cycle hint, finger, fast hint: id 1 is type 2, id 4 type 3, id 7
                // type 4, and id 10 type 2 again.
                item.type = 2 + round % 3;
                item.value = 1;
            } else if (id % 3 == 2) {
                item.price = -1;
                // Video offers alternate: id 2 gives 50 coins, id 5 ten coin-event minutes.
                item.type = round % 2 == 0 ? 1 : 6;
                item.value = round % 2 == 0 ? 50 : 10;
            } else {
                // Bought offers cycle the three price tiers: id 3 is 0.99 for 400 coins, id 6 1.99
                // for 900, id 9 2.99 for 1500.
                item.price = PRICES[round % 3];
                item.type = 1;
                item.value = PRICE_COINS[round % 3];
                // Math.round absorbs the float error in price * 100, so the tiers give
                // "endless99", "endless199" and "endless299".
                item.sku = "endless" + Math.round(item.price * 100);
            }
            items.put(id, item);
        }
    }

    public static EndlessSaleManager getInstance() {
        if (instance == null) {
            instance = new EndlessSaleManager();
        }
        return instance;
    }

    /**
     * Starts a new period, from the first offer, when none has started or the last is over.
     */
    private void checkPeriod() {
        long now = TimeUtils.getInstance().getServerTime();
        // -1 means the server time is not known; nothing is started or reset then.
        if (now == -1) {
            return;
        }
        long start = Prefs.getLong("endless_sale_start", 0L);
        if (start == 0L || now >= start + PERIOD) {
            Prefs.putLong("endless_sale_start", now);
            Prefs.putInteger("endless_sale_progress", 0);
            Prefs.flush();
        }
    }

    public long getLeftTime() {
        checkPeriod();
        long now = TimeUtils.getInstance().getServerTime();
        if (now == -1) {
            return 0;
        }
        return Math.max(Prefs.getLong("endless_sale_start", 0L) + PERIOD - now, 0);
    }

    /**
     * Offers taken in this period; the next one has id progress + 1.
     */
    public int getEndlessProgress() {
        checkPeriod();
        return Prefs.getInteger("endless_sale_progress", 0);
    }

    public IntMap<Item> getItems() {
        return items;
    }

    /**
     * Gives the offer's reward and moves the chain on by one.
     */
    public void claimReward(Item item) {
        // getEndlessProgress runs checkPeriod first, so a claim after the period ended counts as
        // the first offer of the new period.
        Prefs.putInteger("endless_sale_progress", getEndlessProgress() + 1);
        switch (item.type) {
            case 1:
                GameData.instance.coinNumber += item.value;
                Prefs.putInteger("coinNumber", GameData.instance.coinNumber);
                PlatformManager.instance.getCoinGroup().setText(GameData.instance.coinNumber);
                break;
            case 2:
                GameData.instance.updateHintNum(item.value, false);
                break;
            case 3:
                GameData.instance.updateFingerNum(item.value, false);
                break;
            case 4:
                GameData.instance.updateFastHintNum(item.value, false);
                break;
            case 6:
                // Minutes to milliseconds: 10 gives 600,000 ms.
                CoinEventManager.getInstance().openEvent(item.value * 60 * 1000L);
                break;
        }
        Prefs.flush();
    }

    public Sprite getImageSprite(int type) {
        // Type 0 or 5 would look up an empty image name.
        return Assets.getInstance().getPlistSprite("ui/gongyong/atlas/gongyongAtlasPlist.plist",
                "gongyong/atlas/" + IMAGES[type]);
    }

    /**
     * Coins show their amount, other items "×" and a count.
     */
    public String getItemLabel(Item item) {
        if (item.type == 1) {
            return String.valueOf(item.value);
        }
        // The coin event shows ×1; its minutes go on the second line.
        return "×" + (item.type == 6 ? 1 : item.value);
    }

    /**
     * Second line under the image: the minutes of a coin event, empty for the rest.
     */
    public String getItemLabel2(Item item) {
        return item.type == 6 ? item.value + "MIN" : "";
    }

    /**
     * Single items stand on a shadow; coins and the coin event do not.
     */
    public boolean shadowShow(int type) {
        return type >= 2 && type <= 4;
    }

    /**
     * Null for offers that are not bought.
     */
    public String getSku(Item item) {
        return item.sku;
    }
}
