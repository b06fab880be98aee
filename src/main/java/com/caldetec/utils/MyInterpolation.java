/*
 * Interpolation whose one-argument apply always returns 0; the static test instance overrides the
 * three-argument apply to return alpha, ignoring start and end.
 */
package com.caldetec.utils;

import com.badlogic.gdx.math.Interpolation;

public class MyInterpolation extends Interpolation{

    public static final Interpolation test = new MyInterpolation() {
        @Override
        public float apply(float start, float end, float alpha) {
            return alpha;
        }
    };

    @Override
    public float apply(float alpha) {
        return 0;
    }
}
