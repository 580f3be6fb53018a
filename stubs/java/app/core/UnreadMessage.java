// Stand-in for the Meiqia customer-chat SDK's unread-message notice (reached as app.core.UnreadMessage; not
// served): how many messages wait.
package app.core;

public class UnreadMessage {
    private final int count;

    public UnreadMessage(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
