package cn.zenbedex.android.collector;

import android.content.Context;
import android.os.Build;

import cn.zenbedex.android.servicebind.Collector;
import cn.zenbedex.android.device.info.AltIdServiceClient;
import cn.zenbedex.android.collector.servicebind.deviceinfo.BinderIdClient;
import cn.zenbedex.android.device.info.DelegatingIdClient;
import cn.zenbedex.android.device.info.DeviceIdBridge;
import cn.zenbedex.android.device.info.DeviceInfoProvider;
import cn.zenbedex.android.device.info.IdServiceClient;
import cn.zenbedex.android.device.info.MsaServiceConnection;
import cn.zenbedex.android.device.info.PackageIdServiceClient;
import cn.zenbedex.android.device.info.ProviderIdReader;
import cn.zenbedex.android.device.info.ReflectiveIdSupplier;
import cn.zenbedex.android.device.info.SignedIdClient;
import cn.zenbedex.android.shell.util.StringDecoder;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EnvCollector {

    private static final String TAG = StringDecoder.decode("", "", "");

    private Collector worker;
    private CollectListener listener;


    public long startTime, endTime;
    private Context context;
    public String version;
    private String model = null;
    private String serial = null;
    private String brand = null;

    private boolean started = false;
    private static EnvCollector instance = null;

    private EnvCollector() {
    }

    public static EnvCollector getInstance() {
        if (instance == null) {
            synchronized (EnvCollector.class) {
                if (instance == null) {
                    instance = new EnvCollector();
                }
            }
        }
        return instance;
    }

    private String stackTraceToString(Exception e) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        pw.flush();
        return writer.toString();
    }

    private void execute(Collector candidate) {
        endTime = System.currentTimeMillis();
        // The ids are read from the worker only once
        if (!started) {
            synchronized (EnvCollector.class) {
                if (!started) {
                    started = true;
                    try {
                        setModel(candidate.getSecondaryId());
                        setSerial(candidate.getTertiaryId());
                        setBrand(candidate.getPrimaryId());
                        candidate.release();
                    } catch (Exception e) {
                        CollectResult r = CollectResult.create(stackTraceToString(e), endTime - startTime);
                        listener.onResult(r);
                        return;
                    }
                }
            }
        }

        CollectResult res = CollectResult.fromCollector(this, candidate.getLog());
        listener.onResult(res);
    }

    public static void dispatchCollect(EnvCollector collector, Collector candidate) {
        collector.execute(candidate);
    }

    private void reportError(Collector candidate) {
        endTime = System.currentTimeMillis();
        CollectResult res = CollectResult.create(candidate.getLog(), endTime - startTime);
        listener.onResult(res);
    }

    public static void dispatchError(EnvCollector collector, Collector candidate) {
        collector.reportError(candidate);
    }

    // Matches the device manufacturer against the names of the collector types
    private CollectorType detectVendor() {
        String manufacturer = Build.MANUFACTURER;
        CollectorType[] all = CollectorType.values();
        for (CollectorType type : all) {
            if (manufacturer.equalsIgnoreCase(type.name())) {
                return type;
            }
        }
        return CollectorType.uuuuvvuvvuu;
    }

    private void init(Context context, CollectListener listener) {
        this.listener = listener;
        this.context = context;
        try {
            CollectorType type = detectVendor();
            setVersion(type.name());
            CollectorProxy proxy = new CollectorProxy(this);
            switch (type) {
                case uvuuuuuvvvvv:
                    worker = new ProviderIdReader(this.context, proxy);
                    break;
                case vuuvuvvuvu:
                    worker = new MsaServiceConnection(this.context, proxy);
                    break;
                case vvuuvuvvuv:
                case uuvuuuuuvuu:
                    worker = new PackageIdServiceClient(this.context, proxy);
                    break;
                case vuvvuuvvvuv:
                    worker = new DeviceInfoProvider(this.context, proxy);
                    break;
                case vuvvuvuvuuvvv:
                case vuvuuuuuuvuuvvuvuu_2:
                    worker = new IdServiceClient(this.context, proxy);
                    break;
                case vvuuvvuuvvuuuvuuvvuu:
                    worker = new AltIdServiceClient(this.context, proxy);
                    break;
                case uvuuvvvvvvvuu:
                    worker = new BinderIdClient(this.context, proxy);
                    break;
                case vvuuvvuuuuuuvvuuuuvvv:
                case vuuvvuvvuvvuv:
                    worker = new ReflectiveIdSupplier(this.context, proxy);
                    break;
                case uuuvuuuuu:
                    worker = new SignedIdClient(this.context, proxy);
                    break;
                case vuvvvuvuuuuvuuuvvuuuu:
                case uuvvvuvvvv:
                case vvuuuuvuuvuuvvuu:
                    worker = new DelegatingIdClient(this.context, proxy);
                    break;
                case uuvvuvuvuvvv:
                    worker = new DeviceIdBridge(this.context, proxy);
                    break;
                default:
                    worker = null;
                    break;
            }
            if (worker == null) {
                endTime = System.currentTimeMillis();
                CollectResult res = CollectResult.create(String.format(StringDecoder.decode("", "", ""), type.name()), endTime - startTime);
                listener.onResult(res);
            }
        } catch (Exception e) {
            endTime = System.currentTimeMillis();
            CollectResult r = CollectResult.create(stackTraceToString(e), endTime - startTime);
            listener.onResult(r);
        }
    }

    public void start(Context context, CollectListener listener) {
        try {
            startTime = System.currentTimeMillis();
            init(context, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setModel(String model) {
        this.model = model == null ? StringDecoder.decode("", "", "") : model;
    }

    public String getModel() {
        if (worker == null) return null;
        return model;
    }

    public void setSerial(String serial) {
        this.serial = serial == null ? StringDecoder.decode("", "", "") : serial;
    }

    public String getSerial() {
        if (worker == null) return null;
        return serial;
    }

    public String getBrand() {
        if (worker == null) return null;
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand == null ? StringDecoder.decode("", "", "") : brand;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return version + StringDecoder.decode("", "", "") +
                getModel() + StringDecoder.decode("", "", "") +
                getSerial() + StringDecoder.decode("", "", "") +
                getBrand()
                + StringDecoder.decode("", "", "");
    }

}
