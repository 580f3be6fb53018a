// Stand-in for the Meiqia customer-chat SDK's chat configuration (reached by the app as app.core.ChatConfig; not
// served): the agent who answers. No agent service is reached, so the agent has no name.
package app.core;

public class ChatConfig {
    public final Agent agent = new Agent();

    public static class Agent {
        public String getName() {
            return "";
        }
    }
}
