/*
 * Extends the unfinished-task record with day counters, a daily progress value, a separate
 * NotCompleteStruct template and a Position.
 */
package com.caldetec.struct;

//任务没完成结构体  每日任务管理模块未完成

public class DailyNotCompleteStruct extends NotCompleteStruct {
    //开始记录的天数
    public int startRecord;
    //选择的那一天
    public int selectDay;

    //每日完成进度
    public int dailyJindu;

    //没完成模板
    public NotCompleteStruct notCompleteStruct;

    //每日更新后在第几天的位置（断点续存）
    public Position dailyPosition;

    public DailyNotCompleteStruct() {
        startRecord = 0;
        selectDay = -1;
        dailyJindu = 0;
        notCompleteStruct = new NotCompleteStruct();
        dailyPosition = new Position();
    }

    /**
     * Differs from the no-argument constructor only in starting selectDay at 0 instead of -1; the
     * int argument is not read.
     */
    public DailyNotCompleteStruct(int unused) {
        startRecord = 0;
        selectDay = 0;
        dailyJindu = 0;
        notCompleteStruct = new NotCompleteStruct();
        dailyPosition = new Position();
    }

    /**
     * Calls set on the existing dailyPosition instead of replacing the field, so the held object
     * stays the same.
     */
    public void setDailyPosition(Position position){
        dailyPosition.set(position);
    }
}
