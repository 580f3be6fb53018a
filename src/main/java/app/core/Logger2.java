/*
 * Defines a two-method logging sink keyed by java.util.logging levels. One implementation prints
 * to standard output; the other writes to Android's log under a fixed tag. AndroidLogger maps each
 * level onto an Android priority and drops messages at Level.OFF, while ConsoleLogger prints every
 * level, OFF included.
 */
package app.core;

import android.util.Log;

import java.util.logging.Level;

public interface Logger2 {

    void log(Level level, String message);

    void logThrowable(Level level, String message, Throwable throwable);

    class ConsoleLogger implements Logger2 {

        @Override
        public void log(Level level, String message) {
            System.out.println("[" + level + "] " + message);
        }

        @Override
        public void logThrowable(Level level, String message, Throwable throwable) {
            System.out.println("[" + level + "] " + message);
            // The stack trace goes to the same stream as the message, so the two stay together.
            throwable.printStackTrace(System.out);
        }
    }

    class AndroidLogger implements Logger2 {

        public static final boolean ANDROID_AVAILABLE;
        public final String tag;

        static {
            // Probes for the Android log class by reflection once, when the class initialises.
            boolean androidAvailable = false;
            try {
                Class<?> logClass = Class.forName("android.util.Log");
                androidAvailable = logClass != null;
            } catch (ClassNotFoundException e) {
                // Not on Android
            }
            ANDROID_AVAILABLE = androidAvailable;
        }

        public AndroidLogger(String tag) {
            this.tag = tag;
        }

        public static boolean isAndroidAvailable() {
            return ANDROID_AVAILABLE;
        }

        @Override
        public void log(Level level, String message) {
            // Without this check OFF, whose value is the largest, would be written at ERROR
            // priority.
            if (level == Level.OFF) {
                return;
            }
            Log.println(toAndroidPriority(level), tag, message);
        }

        @Override
        public void logThrowable(Level level, String message, Throwable throwable) {
            if (level == Level.OFF) {
                return;
            }
            String logMessage = message + "\n" + Log.getStackTraceString(throwable);
            Log.println(toAndroidPriority(level), tag, logMessage);
        }

        /**
         * Thresholds follow the standard level values: FINER (400) gives VERBOSE, FINE (500) and
         * CONFIG (700) give DEBUG, and INFO (800) gives INFO. WARNING (900) gives WARN, and SEVERE
         * (1000) and above give ERROR.
         */
        public int toAndroidPriority(Level level) {
            int value = level.intValue();
            if (value < 800) {
                if (value < 500) {
                    return Log.VERBOSE;
                } else {
                    return Log.DEBUG;
                }
            } else if (value < 900) {
                return Log.INFO;
            } else if (value < 1000) {
                return Log.WARN;
            } else {
                return Log.ERROR;
            }
        }
    }
}
