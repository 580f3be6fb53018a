// Stand-in for the Meiqia customer-chat SDK's start call (reached as app.core.MQInitializer under two names; not
// served): keeps the configuration; no chat service is contacted.
package app.core;

public class MQInitializer {
    private static MQConfigBuilder config;

    public static void init(MQConfigBuilder builder) {
        config = builder;
    }

    public static void initialize(MQConfigBuilder builder) {
        init(builder);
    }
}
