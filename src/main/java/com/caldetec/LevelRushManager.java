package com.caldetec;

import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.utils.CalendarUtils;

/**
 * Daily level rush: from OPEN_LEVEL on, each day runs through a few stages, and a stage's box
 * reward is ready once enough levels have been passed since the stage began. All stages done
 * closes the rush until the next day. Reward types match BoxRewardPanel: 0 coins, 1 coin-event
 * minutes, 2 brushes.
 */
public class LevelRushManager {
    private static final int OPEN_LEVEL = 20;
    /**
     * One target per stage, each counted from that stage's own start: 3, then 5, then 8 levels, 16
     * in a day.
     */
    private static final int[] TARGETS = {3, 5, 8};
    /**
     * REWARD_TYPES, REWARD_VALUES and BRUSH_VALUES are read at the same stage index as TARGETS.
     */
    private static final int[] REWARD_TYPES = {0, 1, 0};
    private static final int[] REWARD_VALUES = {50, 10, 100};
    /** Brushes given instead of coins while room decorating is on. */
    private static final int[] BRUSH_VALUES = {5, 10, 10};

    private static LevelRushManager instance;

    /**
     * Reaches TARGETS.length after the last claim, which closes the rush until checkNewDay starts
     * it over.
     */
    private int stage;
    /** gameSolved when the current stage began. */
    private int startSolved;
    private int progressDisplay;

    private LevelRushManager() {
        stage = Prefs.getInteger("level_rush_stage", 0);
        startSolved = Prefs.getInteger("level_rush_start_solved", 0);
        progressDisplay = Prefs.getInteger("level_rush_progress_display", 0);
        checkNewDay();
    }

    public static LevelRushManager getInstance() {
        if (instance == null) {
            instance = new LevelRushManager();
        }
        return instance;
    }

    /**
     * A new day starts over from the first stage.
     */
    public void checkNewDay() {
        int today = CalendarUtils.getToday();
        // Any stored day that differs from today, including a first run's 0, starts over from
        // stage 0.
        if (Prefs.getInteger("level_rush_day", 0) != today) {
            Prefs.putInteger("level_rush_day", today);
            startStage(0);
        }
    }

    private void startStage(int stage) {
        this.stage = stage;
        // The new stage counts from the levels solved right now.
        startSolved = GameData.instance.gameSolved;
        progressDisplay = 0;
        Prefs.putInteger("level_rush_stage", stage);
        Prefs.putInteger("level_rush_start_solved", startSolved);
        Prefs.putInteger("level_rush_progress_display", progressDisplay);
        Prefs.flush();
    }

    public boolean levelRushOpen() {
        return GameData.instance.gameSolved >= OPEN_LEVEL && stage < TARGETS.length;
    }

    private int currentStage() {
        // Keeps array indexes in range once stage has passed the last one.
        return Math.min(stage, TARGETS.length - 1);
    }

    public int getTarget() {
        return TARGETS[currentStage()];
    }

    /**
     * Levels passed in this stage, counted from OPEN_LEVEL at the earliest and capped at the
     * target.
     */
    public int getProgress() {
        // Levels before OPEN_LEVEL never count: a stage begun at 15 solved, with 22 solved now,
        // shows 2.
        int from = Math.max(startSolved, OPEN_LEVEL);
        return Math.max(0, Math.min(GameData.instance.gameSolved - from, getTarget()));
    }

    public int getProgressDisplay() {
        return progressDisplay;
    }

    public void setProgressDisplay(int progressDisplay) {
        this.progressDisplay = progressDisplay;
        Prefs.putInteger("level_rush_progress_display", progressDisplay);
        Prefs.flush();
    }

    public int getRewardType() {
        int type = REWARD_TYPES[currentStage()];
        // Coins become brushes while decorateNew is on; coin-event minutes stay. Stage 0 then
        // gives 5 brushes instead of 50 coins.
        return type == 0 && GameConfig.decorateNew != 0 ? 2 : type;
    }

    public int getRewardValue() {
        return getRewardType() == 2 ? BRUSH_VALUES[currentStage()] : REWARD_VALUES[currentStage()];
    }

    public boolean isReward() {
        return levelRushOpen() && getProgress() >= getTarget();
    }

    /**
     * The reward itself is given by the box panel; this moves on to the next stage.
     */
    public void claimReward() {
        // The next stage counts from now, so levels passed beyond the old target do not carry
        // over.
        startStage(stage + 1);
    }
}
