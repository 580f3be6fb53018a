/*
 * Callback that adds a success hook and a failure hook with an int code.
 */
package app.core;

public interface ResultCallback2 extends ResultCallback {
    public abstract void onSuccess();

    public abstract void onFailure(int i);
}
