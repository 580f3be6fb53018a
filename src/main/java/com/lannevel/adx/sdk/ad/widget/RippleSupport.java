package com.lannevel.adx.sdk.ad.widget;

import android.view.View;

/** Gives a view the touch feedback background of the ad dialogs. */
public final class RippleSupport {
    public static void setRipple(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
            view.setClickable(true);
        }
    }
}
