package com.caldetec.ui.someactor;

import com.badlogic.gdx.math.Interpolation;
import com.caldetec.managers.AudioManager;

/**
 * Like the parent, but the value advances only once per interval of elapsed time.
 */
public class AudioIntervalNumber extends AudioInterpolationNumber {
    float interval;
    float addUnitTime;
    public AudioIntervalNumber(String sound, float nowNum, float targetNum, float time, Interpolation interpolation, float volume, float pitch,float soundLen,float interval) {
        super(sound, nowNum, targetNum, time, interpolation,volume,pitch,soundLen);
        this.interval=interval;
        addUnitTime = 0;
    }

    /**
     * interval is not set here, so it stays 0 and every frame counts as an interval.
     */
    public AudioIntervalNumber(String sound, float nowNum, float targetNum, float time, Interpolation interpolation, float interval) {
        super(sound, nowNum, targetNum, time, interpolation);
    }

    @Override
    public void act(float delta) {
        if (addTime<time) {
            addUnitTime+=delta;
            // Only the frame delta that crosses the interval is added to addTime, so the count
            // runs slower than real time.
            if(addUnitTime>=interval) {
                addUnitTime = 0;
                addTime += delta;
                addTime = Math.min(addTime, time);
                float addNum = nowNumBackups + interpolation.apply(addTime / time) * gap;
                int intNow = (int) addNum;
                int intBackups = (int) nowNum;
                if (intNow != intBackups && intNow != intTargetNum) {
                    AudioManager.playSound(sound, volume, false, pitch);
                }
                // Reaching the target while sounds remain queued clears them and ends the count at
                // once.
                if (intNow == intTargetNum && AudioManager.queueSize() > 1) {
                    AudioManager.clear();
                    addTime=time;
                }
                nowNum = addNum;
            }
        }
    }
}
