package app.core;

/** Samples a growing byte count to tell the speed (the calls SpeedMeter answers). */
public interface SpeedSampler {
    void start(long currentValue);

    void stop(long currentValue);

    void update(long currentValue);

    void reset();
}
