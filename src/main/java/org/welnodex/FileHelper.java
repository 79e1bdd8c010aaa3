/*
 * Writes a string into a named file in the app's external cache directory and returns the file, or
 * null when any step throws, with the error logged.
 */
package org.welnodex;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

public class FileHelper {

    static File writeExternalCacheFile(Context context, String filename, String text) {
        File file = new File(context.getExternalCacheDir(), filename);
        try {
            file.getParentFile().mkdirs(); // assure parent directory exists and create file
            file.createNewFile();
            // FileWriter replaces any existing content and encodes with the platform default
            // charset.
            FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.write(text);
            } finally {
                fileWriter.close();
            }
        } catch (Exception e) {
            AppLogger.logError("FileHelper", e);
            file = null;
        }
        return file;
    }
}
