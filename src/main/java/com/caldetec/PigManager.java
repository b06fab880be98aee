package com.caldetec;

import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;

/**
 * Piggy bank: from Constants.pigStartLevel on, the score bubbles of passed levels go into the
 * bank as coins. From BIG_VALUE coins it can be bought, at MAX_VALUE it is full and stays for
 * MAX_TIME, after which it is emptied.
 */
public class PigManager {
    public enum State {
        None,
        Small,
        Big,
        Max
    }

    /**
     * Small below 770 coins, Big from 770, Max at 1280.
     */
    private static final int BIG_VALUE = 770;
    private static final int MAX_VALUE = 1280;
    /**
     * 48 hours: 172,800,000 ms.
     */
    private static final long MAX_TIME = 48 * 60 * 60 * 1000L;

    private static PigManager instance;

    private int pigCoinValue;
    /** Coins waiting to be added, shown by the start screen when it adds them. */
    private int pigCoinBuffer;
    /** Time the bank became full, 0 while it is not. */
    private long fullTime;
    /** Value shown on the start screen's pig button. */
    public int pigCoinValueDisplay;
    /** Value the bank panel showed last. */
    private int pigCoinValueDisplayPanel;

    private PigManager() {
        pigCoinValue = Prefs.getInteger("pig_coin_value", 0);
        pigCoinBuffer = Prefs.getInteger("pig_coin_buffer", 0);
        fullTime = Prefs.getLong("pig_full_time", 0L);
        pigCoinValueDisplay = pigCoinValue;
        pigCoinValueDisplayPanel = pigCoinValue;
    }

    public static PigManager getInstance() {
        if (instance == null) {
            instance = new PigManager();
        }
        return instance;
    }

    /**
     * A full bank whose time is over is emptied here.
     */
    public State getState() {
        // Checked before the expiry below, so below pigStartLevel a full bank is never emptied.
        if (GameData.instance.gameSolved < Constants.pigStartLevel) {
            return State.None;
        }
        // Expiry is applied only when the state is read; until then pigCoinValue stays full.
        if (pigCoinValue >= MAX_VALUE && getLeftTime() <= 0) {
            reset();
        }
        if (pigCoinValue >= MAX_VALUE) {
            return State.Max;
        } else if (pigCoinValue >= BIG_VALUE) {
            return State.Big;
        }
        return State.Small;
    }

    /**
     * The bank holds at most MAX_VALUE; the full time starts when it is reached.
     */
    public void addCoin(int coin) {
        // Coins beyond the cap are dropped: 1200 plus 200 gives 1280.
        pigCoinValue = Math.min(pigCoinValue + coin, MAX_VALUE);
        Prefs.putInteger("pig_coin_value", pigCoinValue);
        // Only the first fill sets the time; more coins on a full bank do not restart the 48
        // hours.
        if (pigCoinValue >= MAX_VALUE && fullTime == 0) {
            fullTime = System.currentTimeMillis();
            Prefs.putLong("pig_full_time", fullTime);
        }
        Prefs.flush();
    }

    /**
     * Milliseconds before a full bank is emptied, 0 while it is not full.
     */
    public long getLeftTime() {
        if (fullTime == 0) {
            return 0;
        }
        // Measured on the device clock, not server time.
        return Math.max(fullTime + MAX_TIME - System.currentTimeMillis(), 0);
    }

    /**
     * Empties the bank, after it was bought or its full time was over.
     */
    public void reset() {
        pigCoinValue = 0;
        fullTime = 0;
        pigCoinValueDisplay = 0;
        pigCoinValueDisplayPanel = 0;
        // pigCoinBuffer is left as it is.
        Prefs.putInteger("pig_coin_value", 0);
        Prefs.putLong("pig_full_time", 0L);
        Prefs.flush();
    }

    public int getPigCoinValue() {
        return pigCoinValue;
    }

    public int getPigCoinBuffer() {
        return pigCoinBuffer;
    }

    public void setPigCoinBuffer(int pigCoinBuffer) {
        this.pigCoinBuffer = pigCoinBuffer;
        Prefs.putInteger("pig_coin_buffer", pigCoinBuffer);
        Prefs.flush();
    }

    public int getPigCoinValueDisplayPanel() {
        return pigCoinValueDisplayPanel;
    }

    public void setPigCoinValueDisplayPanel(int pigCoinValueDisplayPanel) {
        // Kept in memory only; after a restart it starts at the stored bank value.
        this.pigCoinValueDisplayPanel = pigCoinValueDisplayPanel;
    }
}
