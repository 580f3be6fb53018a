// Stand-in for the Meiqia customer-chat SDK's start call (reached as app.core.MQInitializer under two names; not
// served): no chat service is contacted, so there is nothing to set up.
package app.core;

public class MQInitializer {
    public static void init(MQConfigBuilder builder) {
    }

    public static void initialize(MQConfigBuilder builder) {
        init(builder);
    }
}
