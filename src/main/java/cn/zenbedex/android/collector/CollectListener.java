package cn.zenbedex.android.collector;

/** Receives the result of EnvCollector.start. */
public interface CollectListener {
    void onResult(CollectResult result);
}
