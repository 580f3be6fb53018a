package cn.zenbedex.android.collector;

/** What EnvCollector found: the vendor, the three ids (null on failure), the collector's log and the time it took. */
public final class CollectResult {
    public final boolean success;
    public final String version;
    public final String model;
    public final String serial;
    public final String brand;
    public final String log;
    public final long elapsedMillis;

    private CollectResult(boolean success, String version, String model, String serial, String brand, String log, long elapsedMillis) {
        this.success = success;
        this.version = version;
        this.model = model;
        this.serial = serial;
        this.brand = brand;
        this.log = log;
        this.elapsedMillis = elapsedMillis;
    }

    /** A failed collection: only the log and the time taken. */
    public static CollectResult create(String log, long elapsedMillis) {
        return new CollectResult(false, null, null, null, null, log, elapsedMillis);
    }

    /** A finished collection: the ids the collector holds now. */
    public static CollectResult fromCollector(EnvCollector collector, String log) {
        return new CollectResult(true, collector.getVersion(), collector.getModel(), collector.getSerial(),
                collector.getBrand(), log, collector.endTime - collector.startTime);
    }
}
