package app.core;

import org.slf4j.helpers.NOPLogger;

public class NopLoggerFactory implements LoggerFactory {

    /**
     * Every name gets the same shared no-op logger, and all its output is discarded.
     */
    @Override
    public AppLogger2 getLogger(String name) {
        return NOPLogger.NOP_LOGGER;
    }
}
