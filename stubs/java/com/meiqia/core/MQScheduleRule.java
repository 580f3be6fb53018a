// Stand-in for the Meiqia customer-chat SDK's com.meiqia.core.MQScheduleRule (not served): how a chat is routed.
package com.meiqia.core;

public enum MQScheduleRule {
    REDIRECT_GROUP
}
