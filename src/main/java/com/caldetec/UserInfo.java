package com.caldetec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.utils.BoxUtils;

/**
 * The player's rank profile: name, picture and the ranks last shown, kept in the preferences.
 * Robot names and forbidden names are read from config/robot_names.txt and
 * config/dirty_names.txt, one name a line.
 */
public class UserInfo {
    private static UserInfo instance;

    public static UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public String name;
    public String profilePic;
    /** Place in the weekly list last shown; a new player starts last of the 15 places. */
    public int userLastRankDisplay;
    /** Place in the total list last shown, -1 before any. */
    public int userLastRankTotalDisplay;
    /** Place in the total rank sent by the rank server, -1 when unknown. */
    public int playerTotalRank = -1;
    /** Levels solved in the weekly rank's current week. */
    public int levelCountWeekly;
    private boolean weeklyEnterTop;

    private BoxUtils<String> robotNames;
    private Array<String> dirtyNames;

    private UserInfo() {
        name = Prefs.getString("user_name", "");
        if (name.equals("")) {
            // The range includes both ends, Player1000 to Player9999. setName saves it, so it is
            // drawn only once.
            setName("Player" + MathUtils.random(1000, 9999));
        }
        profilePic = Prefs.getString("user_profile_pic", "avatar1");
        // Places count from 0, so 14 is the fifteenth and last.
        userLastRankDisplay = Prefs.getInteger("user_last_rank_display", 14);
        userLastRankTotalDisplay = Prefs.getInteger("user_last_rank_total_display", -1);
        weeklyEnterTop = Prefs.getBoolean("user_weekly_enter_top", false);
        // Needs GameData.instance to be set. It may also start the weekly rank's week.
        updateLevelCountWeekly();
    }

    public void setName(String name) {
        this.name = name;
        Prefs.putString("user_name", name);
        Prefs.flush();
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
        Prefs.putString("user_profile_pic", profilePic);
        Prefs.flush();
    }

    public void setUserLastRankDisplay(int rank) {
        userLastRankDisplay = rank;
        Prefs.putInteger("user_last_rank_display", rank);
        Prefs.flush();
    }

    public void setUserLastRankTotalDisplay(int rank) {
        userLastRankTotalDisplay = rank;
        Prefs.putInteger("user_last_rank_total_display", rank);
        Prefs.flush();
    }

    public boolean isWeeklyEnterTop() {
        return weeklyEnterTop;
    }

    public void setWeeklyEnterTop(boolean weeklyEnterTop) {
        this.weeklyEnterTop = weeklyEnterTop;
        Prefs.putBoolean("user_weekly_enter_top", weeklyEnterTop);
        Prefs.flush();
    }

    /**
     * The player as an entry of the weekly list, with this week's solved levels.
     */
    public Robot getPlayerAsRobot() {
        // Refreshed on every call, so a week change between calls resets the count.
        updateLevelCountWeekly();
        Robot robot = new Robot();
        robot.name = name;
        robot.profilePic = profilePic;
        robot.levels = levelCountWeekly;
        robot.player = true;
        return robot;
    }

    /** Robot names to draw from; a name repeats only after all have been drawn. */
    public BoxUtils<String> getRobotNameAll() {
        // Filled once and kept, so later weeks go on drawing from the same box.
        if (robotNames == null) {
            robotNames = new BoxUtils<>();
            for (String robotName : readNames("config/robot_names.txt")) {
                robotNames.add(robotName);
            }
            robotNames.init();
        }
        return robotNames;
    }

    public Array<String> getDirtyNameAll() {
        if (dirtyNames == null) {
            dirtyNames = readNames("config/dirty_names.txt");
        }
        return dirtyNames;
    }

    private Array<String> readNames(String path) {
        Array<String> names = new Array<>();
        FileHandle file = Gdx.files.internal(path);
        // A missing file gives an empty list.
        if (file.exists()) {
            // Splitting on an optional \r handles both Unix and Windows line endings.
            for (String line : file.readString("UTF-8").split("\\r?\\n")) {
                // Blank lines are skipped; an empty forbidden name would match every name.
                if (!line.trim().equals("")) {
                    names.add(line.trim());
                }
            }
        }
        return names;
    }

    /**
     * Counts levels from the number solved when the weekly rank's current week was first seen,
     * the week being known by its end time as for the robots.
     */
    private void updateLevelCountWeekly() {
        long weekEnd = WeeklyRankManager.getInstance().getEndTime();
        int solved = GameData.instance.gameSolved;
        // On a new week end, the current solved count becomes the base, so levels solved earlier
        // count 0.
        if (Prefs.getLong("weekly_level_week", 0L) != weekEnd) {
            Prefs.putLong("weekly_level_week", weekEnd);
            Prefs.putInteger("weekly_level_start", solved);
            Prefs.flush();
        }
        // For example, base 40 and 47 solved gives 7.
        levelCountWeekly = solved - Prefs.getInteger("weekly_level_start", solved);
    }
}
