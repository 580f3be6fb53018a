// Stand-in for the BoxTracker stats SDK's com.lannevel.stat.boxtracker.constants.StaticsConfig (outside code, not
// in any registry): its debug switch and the configured event list (none configured).
package com.lannevel.stat.boxtracker.constants;

public class StaticsConfig {
    public static final boolean DEBUG = false;
    private static final String[] EVENTS = new String[0];

    public static String[] getEventsArray() {
        return EVENTS;
    }
}
