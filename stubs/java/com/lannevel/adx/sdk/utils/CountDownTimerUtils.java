// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.utils.CountDownTimerUtils (outside code): a count-down timer, on android.os.CountDownTimer.
package com.lannevel.adx.sdk.utils;

import android.os.CountDownTimer;

public abstract class CountDownTimerUtils extends CountDownTimer {
    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
