/*
 * Estimates how fast a counter changes, in units per millisecond of SystemClock.uptimeMillis.
 * start and stop give an average over the whole run, while update gives a periodically sampled
 * rate.
 */
package app.core;

import android.os.SystemClock;

/**
 * 用于计算速度的工具类，会基于配置的最小轮训间隔来计算速度
 */
public class SpeedMeter implements SpeedSampler {

    /**
     * 上次轮询的时间戳（毫秒）
     */
    public long lastSampleTime;
    /**
     * 上次轮询的计数
     */
    public long lastValue;
    /**
     * 计算的速度值
     */
    public int speed;
    /**
     * 最小轮询的时间间隔
     */
    public int minIntervalMs = 1000;

    public long startTime;
    public long startValue;


    @Override
    public void reset() {
        speed = 0;
        lastSampleTime = 0;
    }

    @Override
    public void stop(long currentValue) {
        if (startTime <= 0) return;

        long valueDiff = currentValue - startValue;
        lastSampleTime = 0;

        long intervalMs = SystemClock.uptimeMillis() - startTime;

        if (intervalMs <= 0) {
            speed = (int)valueDiff;
        } else {
            // Uses integer division, so 500 units over 1000 ms gives 0. If no time has passed, the
            // raw difference is used as the speed.
            speed = (int)(valueDiff / intervalMs);
        }
    }

    @Override
    public void start(long currentValue) {
        startTime = SystemClock.uptimeMillis();
        startValue = currentValue;
    }

    /**
     * 更新计数，但是每个至少每个 minIntervalMs 毫秒会去更新一下
     *
     * @param currentValue
     */
    @Override
    public void update(long currentValue) {
        if (minIntervalMs <= 0) return;

        // The first call after reset only stores a baseline. Later calls take a sample once
        // minIntervalMs has passed, or after any elapsed time while speed is still 0. For example,
        // 5000 units in 1000 ms gives 5, and a negative rate is clamped to 0.
        boolean canUpdate = lastSampleTime == 0;
        if (!canUpdate) {
            long intervalMs = SystemClock.uptimeMillis() - lastSampleTime;
            canUpdate = intervalMs >= minIntervalMs || (this.speed == 0 && intervalMs > 0);
            if (canUpdate) {
                long valueDiff = currentValue - lastValue;
                speed = Math.max(0, (int)(valueDiff / intervalMs));
            }
        }
        if (!canUpdate) return;

        lastValue = currentValue;
        lastSampleTime = SystemClock.uptimeMillis();
    }

}
