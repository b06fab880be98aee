package com.caldetec;

/**
 * One entry of the weekly rank: a computer player, or the player when player is set.
 */
public class Robot {
    public String name;
    public String profilePic;
    /** Levels passed this week, the rank score. */
    public int levels;
    /**
     * True only on the entry UserInfo.getPlayerAsRobot builds, whose type and speed stay 0.
     */
    public boolean player;
    /** Speed class of a computer player, from 0 (slowest). */
    public int type;
    /** Levels a computer player passes per day. */
    public float speed;
}
