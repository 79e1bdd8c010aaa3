package org.welnodex;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles everything that is related to logging
 */
public class AppLogger {

    private static final Logger logger = LoggerFactory.getLogger(AppLogger.class);

    static void log(String tag, String message) {
        // ignore if contains keyword.
        if (!message.contains("Content-Disposition: form-data;")) {
            logger.info("[" + tag + "] " + message);
        }
    }

    static void logError(String tag, Throwable t) {
        logger.error("[" + tag + "]", t);
    }
}
