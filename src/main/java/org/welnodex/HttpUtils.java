/*
 * Helpers for building request values: an encoded authorization string from a username and
 * password, a SHA-1 digest string, a formatted timestamp and newline-joined text.
 */
package org.welnodex;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class HttpUtils {

    // authorization header with username and password
    static String basicAuthHeader(String username, String password) {
        return buildAuthHeader(username, password, true);
    }

    static String buildAuthHeader(String username, String password, boolean addBasicPrefix) {
        // username:password is Base64-encoded, then passed through PaddedEncoder and
        // Base64-encoded again, so the receiver must undo both encodings and the padding; getBytes
        // uses the default charset.
        String credentials = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        String authorizationString = encodeBase64Padded(new PaddedEncoder("pass".length()), credentials);
        return (addBasicPrefix ? "Basic " : "") + authorizationString;
    }

    // sha1 hex digest followed by the length of the input
    static String sha1Digest(String value) {
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.update(value.getBytes("UTF-8"));
            byte[] bytes = crypt.digest();

            StringBuilder buffer = new StringBuilder();
            for (byte aByte : bytes) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1,
                // giving two digits per byte; for example byte 0x0a becomes 10a, then 0a.
                buffer.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
            }
            // The input's character count is appended to the 40-digit hex digest, so the input abc
            // gives a result ending in 3.
            return buffer.append(value.length()).toString();
        } catch (NoSuchAlgorithmException ignored) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if SHA-1 or UTF-8 is unavailable, in which case an empty string is
        // returned.
        return "";
    }

    // get current datetime in required format
    static String currentHttpDate() {
        // Locale.US keeps English day and month abbreviations whatever the device language; Z
        // appends a numeric zone offset.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(calendar.getTime());
    }

    static String joinLines(String... lines) {
        String formatted = concatLines(lines);
        // Each line gets a trailing newline and the last one is cut, so joinLines("a", "b") gives
        // "a\nb"; with no lines, substring(0, -1) throws StringIndexOutOfBoundsException.
        return formatted.substring(0, formatted.length() - 1);
    }

    private static String encodeBase64Padded(PaddedEncoder padder, String value) {
        return Base64.encodeToString(padder.pad(value).getBytes(), Base64.NO_WRAP);
    }

    private static String concatLines(String[] lines) {
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            builder.append(line).append("\n");
        }
        return builder.toString();
    }
}
