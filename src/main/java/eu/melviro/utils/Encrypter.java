/*
 * Turns a string into a request parameter value. Each character is XORed with the key character at
 * the same index modulo the key length, and the result's UTF-8 bytes are Base64-encoded. Null
 * input gives an empty string, and so does an encoding failure.
 */
package eu.melviro.utils;

import android.content.Context;
import android.util.Base64;

public class Encrypter {

    // one key for the whole app: the server decodes every parameter with it
    private static final String KEY = "m3lv1r0-gC4sh";

    /**
     * context is ignored; every caller gets the same constant.
     */
    public static String getKey(Context context) {
        return KEY;
    }

    public static String convert(Context context, String text) {
        if (text == null) return "";
        String key = getKey(context);
        StringBuilder sbText = new StringBuilder();
        for (int c = 0; c < text.length(); c++) {
            sbText.append((char) (text.charAt(c) ^ key.charAt(c % key.length())));
        }
        try {
            // Base64.DEFAULT adds line breaks to long output and ends it with a newline.
            return new String(Base64.encode(sbText.toString().getBytes("UTF-8"), Base64.DEFAULT));
        } catch (Exception e) {
            return "";
        }
    }
}
