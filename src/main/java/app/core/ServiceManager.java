/*
 * Holds one process-wide ServiceManager that lazily creates a primary and a secondary service and
 * forwards connection control to ServiceConnector. Each service is built on first request under
 * its own lock, and only the secondary one is also registered for connection-change events.
 * initConfig passes the application context to ContextHolder.init and registers a new
 * AppConfig.Builder before returning it for the caller to fill; connect reads its context from
 * ContextHolder.getContext.
 */
package app.core;

import android.app.Application;
import android.content.Context;

public class ServiceManager {
    /**
     * Separate locks, so creating one service never waits on the other.
     */
    public static final Object primaryServiceLock = new Object();

    public static final Object secondaryServiceLock = new Object();

    /**
     * The JVM initialises the holder class on first use, which makes the single instance lazy and
     * thread-safe without explicit locking.
     */
    public static final class SingletonHolder {
        public static final ServiceManager INSTANCE = new ServiceManager();

        public static ServiceManager getInstance() {
            return INSTANCE;
        }
    }


    public void addConnectListener(EventListener applicationListener) {
        // Listeners are keyed on the shared EventBus by this event name.
        EventBus.getInstance().register("event.service.connect.changed", applicationListener);
    }

    /**
     * volatile lets the unlocked null check in the getters see only a fully constructed instance.
     */
    public volatile PrimaryService primaryService;
    public volatile SecondaryService secondaryService;

    public DownloadTask createRequest(String path) {
        return new DefaultRequest(path);
    }

    public void setAutoConnect(boolean auto) {
        ServiceConnector.getInstance().setAutoConnect(auto);
    }

    public void connect() {
        // Skips the connect call when ServiceConnector already reports a connection.
        if (!isConnected2()) {
            Context context = ContextHolder.getContext();
            ServiceConnector.getInstance().connect(context);
        }
    }

    public boolean isConnected2() {
        return ServiceConnector.getInstance().isConnected();
    }


    /**
     * 返回单例类实例
     *
     * @return ServiceManager
     */
    public static ServiceManager getInstance() {
        return SingletonHolder.getInstance();
    }

    // Lazily created with double-checked locking
    public SecondaryService getSecondaryService() {
        if (secondaryService == null) {
            synchronized (secondaryServiceLock) {
                if (secondaryService == null) {
                    SecondaryService service = new DefaultSecondaryService();
                    // Registers before assigning the field, so no thread can obtain the service
                    // before it listens for connection changes.
                    addConnectListener((EventListener) service);
                    secondaryService = service;
                }
            }
        }
        return secondaryService;
    }

    public PrimaryService getPrimaryService() {
        if (primaryService == null) {
            synchronized (primaryServiceLock) {
                if (primaryService == null) {
                    primaryService = new DefaultPrimaryService();
                }
            }
        }
        return primaryService;
    }

    public static AppConfig.Builder initConfig(Application app) {
        ContextHolder.init(app.getApplicationContext());
        AppConfig.Builder builder = new AppConfig.Builder();
        ConfigRegistry.getInstance().register(builder);
        return builder;
    }
}
