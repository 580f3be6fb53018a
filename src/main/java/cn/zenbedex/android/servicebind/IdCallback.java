package cn.zenbedex.android.servicebind;

/** Told by a Collector when its ids can be read (onCollect) or when it failed (onError). */
public interface IdCallback {
    void onCollect(Collector worker);

    void onError(Collector worker);
}
