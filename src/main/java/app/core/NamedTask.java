/*
 * Abstract base holding a fixed name and an optional onFinish callback that stays null until
 * assigned.
 */
package app.core;

public abstract class NamedTask {
    public final String name;
    public Runnable onFinish = null;

    public NamedTask(final String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }


}
