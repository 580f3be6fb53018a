/*
 * Interpolates linearly between two BigDecimal animation values as start + (end − start) ×
 * fraction; from 10 to 20 at fraction 0.5 it yields 15.0.
 */
package app.core;

import android.animation.TypeEvaluator;

import java.math.BigDecimal;

public class BigDecimalEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {

            BigDecimal startBigDecimal = (BigDecimal) startValue;
            BigDecimal endBigDecimal = (BigDecimal) endValue;
            return endBigDecimal.subtract(startBigDecimal).multiply(new BigDecimal("" + fraction)).add(startBigDecimal);
        }



}
