/*
 * Observes system settings and reports the music stream volume to a listener, mapped by a
 * VolumeMapper from the current and maximum levels to a float. register reads and reports the
 * volume once, then listens to the whole settings tree. Each later change notification rereads the
 * volume and reports it only when it differs from the stored value. unregister stops the
 * notifications.
 */
package app.core;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {

  public final Context context;
  public final AudioManager audioManager;
  public final VolumeMapper volumeMapper;
  public final VolumeListener listener;

  public float volume;

  public VolumeObserver(Handler handler, Context context, VolumeMapper volumeMapper, VolumeListener listener) {
    super(handler);
    this.context = context;
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.volumeMapper = volumeMapper;
    this.listener = listener;
  }

  @Override
  public void onChange(boolean selfChange) {
    super.onChange(selfChange);

    float currentVolume = readVolume();
    // Settings changes unrelated to volume also arrive here, so an unchanged mapped value is
    // dropped.
    if (hasChanged(currentVolume)) {
      volume = currentVolume;
      notifyListener();
    }
  }

  public void register() {
    volume = readVolume();
    notifyListener();

    context.getContentResolver().registerContentObserver(
            Settings.System.CONTENT_URI, true, this);
  }

  public final boolean hasChanged(float currentVolume) {
    return currentVolume != volume;
  }

  public void unregister() {
    context.getContentResolver().unregisterContentObserver(this);
  }

  public final float readVolume() {
    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    return volumeMapper.map(currentVolume, maxVolume);
  }

  public final void notifyListener() {
    listener.onVolumeChanged(volume);
  }
}
