/*
 * Runs the same tween as its parent, but the value changes only once at least interval seconds of
 * frame time have built up, so it counts in steps rather than smoothly.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.math.Interpolation;

public class IntervalNumber extends InterpolationNumber {

    float interval; // 分段时距
    float addUnitTime; // 单位时间累加器

    public IntervalNumber(float nowNum, float targetNum, float time, Interpolation interpolation, float interval) {
        super(nowNum, targetNum, time, interpolation);
        this.interval = interval;
        addUnitTime = 0;
    }

    @Override
    public void act(float delta) {
        if (addTime < time) {
            // Example with interval 0.1 and frames of 0.04: the accumulator reads 0.04, then 0.08,
            // then 0.12. Only on the third frame does the value move, by 0.12 seconds of progress.
            addUnitTime += delta;

            if (addUnitTime >= interval) {
                // The whole accumulated time since the last step is added, so the tween still
                // finishes within time.
                addTime += addUnitTime;
                addUnitTime = 0;
                addTime = Math.min(addTime, time);
                nowNum = nowNumBackups + (gap * interpolation.apply(addTime / time));

                // Ends early once the value reaches the target, counting upward or downward.
                if (targetNum >= nowNumBackups ? nowNum >= targetNum : nowNum <= targetNum) {
                    addTime = time;
                }
            }
        }
    }

    @Override
    public void resetNowNum() {
        super.resetNowNum();

        addUnitTime = 0;
    }

    @Override
    public void setValue(float nowNum, float targetNum, float time, Interpolation interpolation) {
        // The inherited four-argument form sets interval to 0, so every act call with a
        // non-negative delta takes a step, as in the parent.
        setValue(nowNum, targetNum, time, interpolation, 0);
    }

    public void setValue(float nowNum, float targetNum, float time, Interpolation interpolation, float interval) {
        super.setValue(nowNum, targetNum, time, interpolation);

        this.interval = interval;
        this.addUnitTime = 0;
    }
}
