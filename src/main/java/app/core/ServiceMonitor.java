package app.core;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Notes the running services visible to the app when started, for the anti-cheat report.
 */
public class ServiceMonitor {
    public static final ServiceMonitor INSTANCE = new ServiceMonitor();
    public String serviceInfo = "";
    public int serviceCount;

    public static ServiceMonitor getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public synchronized void start(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager == null ? null : manager.getRunningServices(Integer.MAX_VALUE);
        StringBuilder sb = new StringBuilder();
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                sb.append(info.service.getClassName()).append(",");
            }
        }
        serviceCount = services == null ? 0 : services.size();
        serviceInfo = sb.toString();
    }

    public synchronized String getServiceInfo() {
        return serviceInfo;
    }

    public synchronized int getServiceCount() {
        return serviceCount;
    }
}
