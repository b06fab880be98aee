package com.caldetec;

import com.caldetec.data.Prefs;

/**
 * Daily pinatas: PINATA_COUNT a day, counted in Prefs ("pinataCnt"), which the load screen
 * clears on a new server day. The first one is free; each next one needs a rewarded video, or
 * nothing for VIP players.
 */
public class PinataManager {
    private static final int PINATA_COUNT = 6;

    private static PinataManager instance;

    /** Pinatas broken today. */
    public int pinataCnt;

    public static PinataManager getInstance() {
        if (instance == null) {
            instance = new PinataManager();
        }
        // Read again on every call, so a new day or restored progress is seen at once.
        instance.pinataCnt = Prefs.getInteger("pinataCnt", 0);
        return instance;
    }

    public void claimPinata() {
        // Not capped here; completed() reads any count from PINATA_COUNT up as done.
        pinataCnt++;
        Prefs.putInteger("pinataCnt", pinataCnt);
        Prefs.flush();
    }

    public boolean completed() {
        return pinataCnt >= PINATA_COUNT;
    }

    public boolean needVideoAd() {
        // Depends only on VIP status, never on pinataCnt.
        return !SubscriptionManager.getInstance().vip;
    }
}
