/*
 * Plain mutable holder of five public player fields, with no behavior.
 */
package com.caldetec.aws;

public class PlayerInfo {

    public String id;

    public String userName;
    public String profile_pic;
    public int level;
    public int erudition;
}
