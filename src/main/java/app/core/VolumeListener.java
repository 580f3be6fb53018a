package app.core;

/** Told by VolumeObserver when the device volume changes. */
public interface VolumeListener {
    void onVolumeChanged(float volume);
}
