package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class HandlerRegistry {

    // Single instance used to register and query the handlers.
    public static HandlerRegistry instance = new HandlerRegistry();

    /**
     * Return the singleton instance of the registry.
     */
    public static HandlerRegistry getInstance() {
        return instance;
    }


    // Registered handlers.
    public final ArrayList<ScriptHandler> registered = new ArrayList<>();

    // Handlers that have been activated.
    public final ArrayList<ScriptHandler> active = new ArrayList<>();


    /**
     * Register a handler.
     * @param handler non-null Handler to register.
     */
    public void register(ScriptHandler handler) {
        registered.add(handler);
    }

    /**
     * Retrieves a collection of the registered Handler components.
     *
     * @return unmodifiable Collection of all registered Handler objects
     */
    public Collection<ScriptHandler> getRegistered() {
        // A read-only view, not a copy, so later register and unregister calls show through it.
        return Collections.unmodifiableCollection(registered);
    }

    /**
     * Activate a handler; the monitor is started when the first handler becomes active.
     * @param handler non-null Handler to activate.
     */
    public void activate(ScriptHandler handler) {
        // Read before adding so the monitor starts only on the change from no active handlers to
        // one; activating the same handler twice adds it twice.
        boolean wasActive = hasActive();
        active.add(handler);

        if (!wasActive) {
            TaskMonitor.getInstance().start();
        }
    }

    /**
     * Retrieves a collection of the Handler components that have
     * been activated.
     *
     * @return unmodifiable Collection of all active Handler objects
     */
    public Collection<ScriptHandler> getActive() {
        return Collections.unmodifiableCollection(active);
    }

    /**
     * Unregister a handler; the monitor is stopped when the last active handler is removed.
     * @param handler non-null Handler to unregister
     */
    public void unregister(ScriptHandler handler) {
        // Captured before removal so the monitor stops only when this call empties the active
        // list; remove takes out one occurrence, so a handler activated twice stays active.
        boolean wasActive = hasActive();

        registered.remove(handler);
        active.remove(handler);

        if (wasActive && !hasActive()) {
            TaskMonitor.getInstance().stop();
        }
    }

    /**
     * Determine whether any Handler objects are active
     */
    public boolean hasActive() {
        return active.size() > 0;
    }
}
