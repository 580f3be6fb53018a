// Stand-in for the Meiqia customer-chat SDK's configuration builder (reached as app.core.MQConfigBuilder; not
// served): the app passes it with the defaults.
package app.core;

public class MQConfigBuilder {
}
