/*
 * Performs a blocking form-encoded POST and returns the response body as one string, for
 * subclasses that make their own calls. Each param is URL-encoded in UTF-8 as key=value and joined
 * with &, the body is written, and the reply is read only on HTTP 200. A different status or any
 * exception returns the empty string.
 */
package eu.melviro.api;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaseSyncInteractor {

    /**
     * In milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    protected static String performPostCall(String requestURL, HashMap<String, String> params) {
        // the games call it from their own threads, the UI thread included
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Starts empty, so a failed call returns an empty string and never null.
        String response = "";
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes only between pairs: a=1 and b=2 become a=1&b=2, in the
                // HashMap's iteration order, which is not fixed.
                if (body.length() > 0) body.append("&");
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                body.append("=");
                body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-agent", System.getProperty("http.agent"));
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(body.toString());
            writer.flush();
            writer.close();
            os.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    // Lines are joined without their line breaks, so a multi-line body comes back
                    // as a single line.
                    response += line;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
