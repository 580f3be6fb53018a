/*
 * Holds a single drawable resource id constant for thirdlib.
 */
package com.melneza.thirdlib;

public final class R$drawable {
        public static final int drawableResId=2131232017;
}
