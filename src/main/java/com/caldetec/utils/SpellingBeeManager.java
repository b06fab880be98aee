/*
 * Tracks a weekly spelling-bee contest whose window runs from Tuesday 12:00 to Wednesday 12:00 of
 * the current week (Calendar DAY_OF_WEEK 3 and 4), measured against server time. getState rebuilds
 * that window through init on each call, clears an open contest whose saved start day no longer
 * matches, and reports a State. startBegin opens a contest and resets its counters, hint flags and
 * saved states in Prefs. beeEnd reports the totals through PlatformManager and closes the contest.
 * The open flag and counters live in GameData and are mirrored into Prefs.
 */
package com.caldetec.utils;

import com.caldetec.TimeUtils;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;

import java.util.Calendar;

public class SpellingBeeManager {
    /**
     * Phases returned by getState: NONE when locked or outside the window, READY inside the window
     * before a contest is started, GAMING once started, RESULT when a started contest with
     * progress is outside the window.
     */
    public enum State{
        NONE,
        READY,
        GAMING,
        RESULT
    }
    private static SpellingBeeManager _instance;
    /**
     * Null until getState has called init, and rebuilt on each later call.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /** Set when the analytics engagement says the contest may open for this player. */
    public boolean spellingCanOpen;

    private SpellingBeeManager(){
    }
    public static SpellingBeeManager getInstance(){
        if(_instance == null){
            _instance = new SpellingBeeManager();
        }
        return _instance;
    }
    /**
     * Both calendars start from the server time's week and get their day and hour pinned, so the
     * window is always 24 hours long. If a contest is open and the start has passed, a start day
     * saved by startBegin that differs from this week's start day-of-year marks a contest from an
     * earlier week, which is cleared and persisted.
     */
    private void init(){
        long now = TimeUtils.getInstance().getServerTime();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(TimeUtils.getInstance().getServerTime());

        startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(TimeUtils.getInstance().getServerTime());

        startCalendar.set(Calendar.HOUR_OF_DAY, 12); // 时
        startCalendar.set(Calendar.DAY_OF_WEEK, 3);
        startCalendar.set(Calendar.MINUTE, 0); // 分
        startCalendar.set(Calendar.SECOND, 0); // 秒

        endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(TimeUtils.getInstance().getServerTime());
        endCalendar.set(Calendar.HOUR_OF_DAY, 12);
        endCalendar.set(Calendar.DAY_OF_WEEK, 4);
        endCalendar.set(Calendar.MINUTE, 0); // 分
        endCalendar.set(Calendar.SECOND, 0); // 秒

        // The default is this week's start day, so a missing key never triggers the reset below.
        int day = Prefs.getInteger("spellingBee_start_day", startCalendar.get(Calendar.DAY_OF_YEAR));

        if(GameData.instance.spellingBeeOpen && now>startCalendar.getTimeInMillis()){
            if (day != startCalendar.get(Calendar.DAY_OF_YEAR)){
                GameData.instance.spellingBeeOpen = false;
                GameData.instance.spellingBees = 0;
                Prefs.putInteger("spellingBees", 0);
                Prefs.putBoolean("spellingBeeOpen", false);
                Prefs.flush();
            }
        }
    }
    /**
     * Returns at once if a contest is already open, so repeated calls keep its counters. Reads
     * startCalendar, so getState must have run init first.
     */
    public void startBegin(){
        if(GameData.instance.spellingBeeOpen){
            return;
        }
        GameData.instance.spellingBeeOpen = true;
        PlatformManager.instance.gameEventStart("spellingBee");
        GameData.instance.eventCoinConsume = 0;
        Prefs.putInteger("eventCoinConsume", 0);
        // Each opened contest takes the next shared popup id as its own id.
        GameData.instance.popupUniqueId++;
        GameData.instance.spellingBeeUniqueId = GameData.instance.popupUniqueId;
        Prefs.putInteger("popupUniqueId", GameData.instance.popupUniqueId);
        GameData.instance.spellingBees = 0;
        Prefs.putInteger("spellingBees", 0);
        Prefs.putBoolean("spellingBeeOpen", GameData.instance.spellingBeeOpen);
        Prefs.putInteger("spellingBeeUniqueId", GameData.instance.spellingBeeUniqueId);
        Prefs.remove("spellingBee_result_time");
        Prefs.putBoolean("spellingBee_result_show", false);
        Prefs.putBoolean("spellingBee_start_show", false);

        // Saved so that init can tell in a later week that this contest belongs to an earlier
        // window.
        Prefs.putInteger("spellingBee_start_day", startCalendar.get(Calendar.DAY_OF_YEAR));

        // Clears 16 hint indices, then a 16 by 16 grid of hint-shown flags.
        for(int i=0; i<16; i++){
            Prefs.putInteger("hintIndex" + i, 0);
        }
        for(int i=0; i<16; i++){
            for(int j=0; j<16; j++){
                Prefs.putBoolean("hintAppear" + "_" + i + "_" + j, false);
            }
        }
        Prefs.putInteger("state", 0);
        Prefs.putInteger("beeState", 0);
        Prefs.flush();
    }
    public void beeEnd(){
        // Reported before the reset below, so the values sent are the finished contest's totals.
        PlatformManager.instance.gameEventEnd("spellingBee", GameData.instance.spellingBeesMeet, GameData.instance.spellingBees, getInstance().getCoin(), GameData.instance.eventCoinConsume);

        GameData.instance.spellingBees = 0;
        GameData.instance.spellingBeesMeet = 0;
        GameData.instance.spellingBeeOpen = false;
        Prefs.putInteger("spellingBees", 0);
        Prefs.putInteger("spellingBeesMeet", 0);
        Prefs.putBoolean("spellingBeeOpen", GameData.instance.spellingBeeOpen);
    }
    /**
     * Piecewise reward: 3 coins per bee up to 35, then 2 per bee plus 35, then 1 per bee plus 155.
     * Example: 35 gives 105, 36 gives 107, 120 gives 275, 121 gives 276.
     */
    public int getCoin(){
        int count = GameData.instance.spellingBees;
        if(count<=35){
            return count*3;
        }else if(count<=120){
            return count*2+35;
        }else{
            return count+155;
        }
    }
    /**
     * Milliseconds until the window end, clamped at 0. Also 0 when no contest is open, in RESULT,
     * or before init has built endCalendar.
     */
    public long getLeftTime(){
        if(GameData.instance.spellingBeeOpen && getState()!= State.RESULT && endCalendar != null){
            return Math.max(endCalendar.getTimeInMillis() - TimeUtils.getInstance().getServerTime(), 0);
        }
        return 0;
    }
    /**
     * Server time -1 means the time is not known yet. Fewer than 55 solved games keeps the contest
     * locked. Both cases return NONE before init runs.
     */
    public State getState(){
        long now = TimeUtils.getInstance().getServerTime();
        if(now==-1){
            return State.NONE;
        }
        if(GameData.instance.gameSolved < 55){
            return State.NONE;
        }

        init();
        now = TimeUtils.getInstance().getServerTime();

        // Outside the window, an open contest with at least one bee shows its result. An open
        // contest with zero bees falls through to NONE.
        if((now<startCalendar.getTimeInMillis() || now>endCalendar.getTimeInMillis()) && GameData.instance.spellingBeeOpen && GameData.instance.spellingBees>0){
            Prefs.getLong("spellingBee_result_time", TimeUtils.getInstance().getServerTime());
            return State.RESULT;
        }
        // Both bounds are strict comparisons against the rebuilt window.
        if(now>startCalendar.getTimeInMillis() && now<endCalendar.getTimeInMillis()){
            if(GameData.instance.spellingBeeOpen){
                if(!Prefs.containsKey("spellingBee_start_day")){
                    Prefs.getInteger("spellingBee_start_day", startCalendar.get(Calendar.DAY_OF_YEAR));
                    Prefs.flush();
                }
                return State.GAMING;
            }else{
                return State.READY;
            }
        }
        return State.NONE;
    }
}
