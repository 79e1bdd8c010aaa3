package org.welnodex;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Handles everything that is related to logging
 */
public class AppLogger {

    private static final Logger logger = LoggerFactory.getLogger(AppLogger.class);

    // the logs upload sends the .txt files of the app's files directory
    private static File logFile;

    static void init(Context context) {
        logFile = new File(context.getApplicationContext().getFilesDir(), "welnodex_logs.txt");
    }

    static void log(String tag, String message) {
        // ignore if contains keyword.
        if (!message.contains("Content-Disposition: form-data;")) {
            logger.info("[" + tag + "] " + message);
            write("[" + tag + "] " + message);
        }
    }

    static void logError(String tag, Throwable t) {
        logger.error("[" + tag + "]", t);
        write("[" + tag + "] " + t);
    }

    private static synchronized void write(String line) {
        if (logFile != null) {
            // starts over past 512 KB
            try (FileWriter writer = new FileWriter(logFile, logFile.length() < 512 * 1024)) {
                writer.write(new Date() + " " + line + "\n");
            } catch (IOException ignored) {
            }
        }
    }
}
