package app.core;

/** Turns a stream volume and its maximum into the value VolumeObserver reports. */
public interface VolumeMapper {
    float map(int volume, int maxVolume);
}
