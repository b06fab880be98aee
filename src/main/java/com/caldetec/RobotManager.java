package com.caldetec;

import com.badlogic.gdx.math.MathUtils;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.utils.BoxUtils;

/**
 * The computer players of the weekly rank. Each week gets ROBOT_COUNT new ones, kept in Prefs;
 * their scores grow with the time passed in the week, at their own speed.
 */
public class RobotManager {
    /**
     * With the player this makes 15 places, which is why UserInfo starts a new player at place 14.
     */
    private static final int ROBOT_COUNT = 14;
    /** Levels per day of each speed class; a robot takes 80% to 120% of its class speed. */
    private static final float[] LEVELS_PER_DAY = {1, 2, 4, 7, 11};
    /**
     * One day in milliseconds, the unit the robots' speed is given in.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static RobotManager instance;

    private Robot[] robots;

    private RobotManager() {
        // Saved robots are restored first; update replaces them if the stored week is no longer
        // the current one.
        String saved = Prefs.getString("weekly_robots", "");
        if (!saved.isEmpty()) {
            robots = GameData.json.fromJson(Robot[].class, Robot.class, saved);
        }
        update();
    }

    /**
     * Null while the server time is unknown, since the robots follow the rank week.
     */
    public static RobotManager getInstance() {
        if (TimeUtils.getInstance().getServerTime() == -1) {
            return null;
        }
        if (instance == null) {
            instance = new RobotManager();
        }
        return instance;
    }

    public Robot[] getRobots() {
        return robots;
    }

    /**
     * Makes new robots when the rank week has changed, and sets every score to the time passed
     * in the week, up to its end.
     */
    public void update() {
        long weekEnd = WeeklyRankManager.getInstance().getEndTime();
        // Robots are rebuilt when none are stored or the stored week end differs from the current
        // one.
        if (robots == null || Prefs.getLong("weekly_robots_week", 0L) != weekEnd) {
            createRobots();
            Prefs.putLong("weekly_robots_week", weekEnd);
        }
        // The week starts at its end minus WEEK, so this is the time gone in the current week.
        long passed = TimeUtils.getInstance().getServerTime() - (weekEnd - WeeklyRankManager.WEEK);
        // A clock before the week start gives 0, and a finished week keeps its full-week scores.
        passed = MathUtils.clamp(passed, 0, WeeklyRankManager.WEEK);
        for (Robot robot : robots) {
            // Truncated toward 0. For example, speed 2.2 after 3 days (259,200,000 ms) gives 6.6,
            // which becomes 6.
            robot.levels = (int) (robot.speed * passed / DAY);
        }
        // Saved on every update so the same robots return after a restart.
        Prefs.putString("weekly_robots", GameData.json.toJson(robots, Robot[].class, Robot.class));
        Prefs.flush();
    }

    private void createRobots() {
        BoxUtils<String> names = UserInfo.getInstance().getRobotNameAll();
        robots = new Robot[ROBOT_COUNT];
        for (int i = 0; i < ROBOT_COUNT; i++) {
            Robot robot = new Robot();
            robot.name = names.randomGet();
            // MathUtils.random(int, int) includes both ends, giving avatar1 to avatar12.
            robot.profilePic = "avatar" + MathUtils.random(1, 12);
            // MathUtils.random(int) includes its bound, so all five classes, 0 to 4, can be drawn.
            robot.type = MathUtils.random(LEVELS_PER_DAY.length - 1);
            robot.speed = LEVELS_PER_DAY[robot.type] * MathUtils.random(0.8f, 1.2f);
            robots[i] = robot;
        }
    }
}
