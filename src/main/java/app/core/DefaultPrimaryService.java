/*
 * Keeps Handlers in a SparseArray keyed by int and sends empty messages to them. clear sends code
 * 2 to every stored handler, and addAll sends code 3 to the handlers whose keys are listed.
 * Neither method adds or removes entries, so size is unchanged after either call.
 */
package app.core;

import android.os.Handler;
import android.util.SparseArray;

import java.util.List;

public class DefaultPrimaryService implements PrimaryService {
    public final SparseArray<Handler> handlers = new SparseArray<>();
    @Override public int size() {
        return this.handlers.size();
    }

    @Override public void clear() {
        for (int i = 0; i < this.handlers.size(); i++) {
            int key = this.handlers.keyAt(i);
            sendStart(this.handlers.get(key));
        }
    }

    @Override public void addAll(List<Integer> handlers) {
        for (int key: handlers) {
            sendStop(this.handlers.get(key));
        }
    }

    @Override public boolean contains(int key) {
        return this.handlers.get(key) != null;
    }

    /**
     * Sends message code 2 to the handler.
     */
    public final void sendStart(Handler handler) {
        handler.sendEmptyMessage(2);
    }

    /**
     * Sends message code 3 to the handler.
     */
    public final void sendStop(Handler handler) {
        handler.sendEmptyMessage(3);
    }
}
