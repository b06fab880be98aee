package com.caldetec;

import com.caldetec.data.Prefs;

/**
 * VIP subscription state. Whether the player is VIP and which store offer applies come from
 * billing, which keeps them in Prefs ("vip", "vip_offer"); this class never grants them.
 */
public class SubscriptionManager {
    /** Discount offer, which lasts DISCOUNT_TIME from the first time it is offered. */
    private static final String DISCOUNT_OFFER = "vipoffer02";
    /**
     * One day in milliseconds.
     */
    private static final long DISCOUNT_TIME = 24 * 60 * 60 * 1000L;

    private static SubscriptionManager instance;

    /**
     * Starts from the last state billing saved; billing updates it when it checks the
     * subscription.
     */
    public boolean vip;

    private SubscriptionManager() {
        vip = Prefs.getBoolean("vip", false);
    }

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager();
        }
        return instance;
    }

    /**
     * The offer billing found for the player, or "" for the plain weekly plan. The discount offer
     * starts its time when first asked for (server time) and gives way to the plain plan when the
     * time is over.
     */
    public String getOfferId() {
        String offerId = Prefs.getString("vip_offer", "");
        if (DISCOUNT_OFFER.equals(offerId)) {
            long now = TimeUtils.getInstance().getServerTime();
            // The start is set only while the server time is known and never reset, so asking
            // again does not renew the day.
            if (now != -1 && Prefs.getLong("subscription_discount_start", 0L) == 0L) {
                Prefs.putLong("subscription_discount_start", now);
                Prefs.flush();
            }
            // With no start recorded the time left is 0, so an unknown server time falls back to
            // the plain plan.
            if (getSubscriptionDiscountLeftTime() <= 0) {
                return "";
            }
        }
        return offerId;
    }

    /**
     * Milliseconds left of the discount offer, 0 when it has not started or is over.
     */
    public long getSubscriptionDiscountLeftTime() {
        long start = Prefs.getLong("subscription_discount_start", 0L);
        long now = TimeUtils.getInstance().getServerTime();
        // A start of 0 means the discount was never started.
        if (start == 0L || now == -1) {
            return 0;
        }
        // Once past the end this goes negative and is held at 0.
        return Math.max(start + DISCOUNT_TIME - now, 0);
    }

    /**
     * True while a VIP player has not yet claimed today's gift; the load screen clears the claim
     * on a new server day.
     */
    public boolean getDailyVipReward() {
        // vip is the last state billing saved, not a live check.
        return vip && !Prefs.getBoolean("vip_daily_reward_claimed", false);
    }
}
