// Stand-in for the Meiqia customer-chat SDK's leave-message listener (reached as app.core.LeaveMessageListener;
// not served).
package app.core;

public interface LeaveMessageListener {
    void onClickLeaveMessage();
}
