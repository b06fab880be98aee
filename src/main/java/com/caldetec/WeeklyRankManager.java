package com.caldetec;

import com.caldetec.data.Prefs;

import java.util.Calendar;

/**
 * The weekly rank's week, in server time: it ends on a Monday at 00:00 and is over (End) until
 * the player moves on to the next one with newRank.
 */
public class WeeklyRankManager {
    public enum State {
        Ranking,
        End
    }

    /**
     * One week in milliseconds.
     */
    static final long WEEK = 7 * 24 * 60 * 60 * 1000L;

    private static WeeklyRankManager instance;

    private long endTime;

    private WeeklyRankManager() {
        endTime = Prefs.getLong("weekly_rank_end_time", 0L);
    }

    public static WeeklyRankManager getInstance() {
        if (instance == null) {
            instance = new WeeklyRankManager();
        }
        return instance;
    }

    /**
     * The first call starts the current week.
     */
    long getEndTime() {
        // 0 means no week has been stored yet.
        if (endTime == 0L) {
            startWeek();
        }
        return endTime;
    }

    private void startWeek() {
        Calendar calendar = Calendar.getInstance();
        // With Monday first, setting DAY_OF_WEEK below moves back to this week's Monday, even from
        // a Sunday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(TimeUtils.getInstance().getServerTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // For example, from a Wednesday 15:00 the end is the next Monday 00:00, in local time.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        endTime = calendar.getTimeInMillis();
        Prefs.putLong("weekly_rank_end_time", endTime);
        Prefs.flush();
    }

    public State getState() {
        // From the end time on this stays End, since nothing here moves the end except newRank.
        return TimeUtils.getInstance().getServerTime() >= getEndTime() ? State.End : State.Ranking;
    }

    public long getLeftTime() {
        return Math.max(getEndTime() - TimeUtils.getInstance().getServerTime(), 0);
    }

    /**
     * Starts the week that holds the current time once the last one is over, with the new week's
     * players, which the rank list shows next.
     */
    public void newRank() {
        if (getState() == State.End) {
            startWeek();
            // Runs after the new end is stored, since update compares the robots' week against it.
            RobotManager.getInstance().update();
        }
    }
}
