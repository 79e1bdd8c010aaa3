/*
 * Runs one HTTP request to the rewards server on a background thread and hands a typed result back
 * on the main thread. A subclass supplies the method, URL, reply parser and callbacks. Callers
 * fill a ParamsBuilder and pass it with a listener to load, which starts the task. doInBackground
 * sends the form-encoded parameters and passes the reply body to processResult. In onPostExecute,
 * a null result, including one from any exception, goes to onError and any other value to
 * onSuccess; the listener is then dropped.
 */
package eu.melviro.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.util.Base64;

import eu.melviro.utils.Encrypter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseAsyncInteractor<T, L> extends AsyncTask<Void, Void, T> {

    /**
     * Milliseconds, used for both the connect and the read timeout unless a subclass overrides
     * getTimeout.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    private String key;
    protected L listener;
    protected ParamsBuilder paramsBuilder;
    protected Context context;

    public String getKey() {
        return key;
    }

    public BaseAsyncInteractor(@NonNull Context context) {
        this.key = Encrypter.getKey(context);
        this.context = context;
    }

    protected abstract RequestType getRequestType();

    protected abstract String getUrl();

    /**
     * Runs on the background thread. Returning null reports failure, and an exception thrown here
     * is caught in doInBackground and also ends in onError.
     */
    protected abstract T processResult(String result);

    protected abstract void onSuccess(T result);

    protected abstract boolean isLogged();

    protected abstract void onError();

    protected String getParams(ParamsBuilder paramsBuilder) throws UnsupportedEncodingException {
        return paramsBuilder.build();
    }

    protected int getTimeout() {
        return DEFAULT_TIMEOUT;
    }

    /**
     * Listener and parameters are set before execute so the background step and the callbacks can
     * see them. AsyncTask allows execute only once per instance, so each request needs a new
     * interactor.
     */
    public void load(L listener, ParamsBuilder paramsBuilder) {
        this.listener = listener;
        this.paramsBuilder = paramsBuilder;
        execute();
    }

    @Override
    protected T doInBackground(Void[] params) {
        try {
            // Both branches build their parameters through getParams, so overriding it changes GET
            // and POST alike.
            String result = getRequestType() == RequestType.POST
                    ? performPostCall(getUrl(), getParams(paramsBuilder))
                    : performGetCall(getUrl(), getParams(paramsBuilder));
            if (isLogged()) {
                printLog(result);
            }
            return processResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is the failure signal that onPostExecute turns into onError.
        return null;
    }

    private void printLog(String result) throws UnsupportedEncodingException {
    }

    public String performGetCall(String requestURL, String params) throws Exception {
        // Permits everything for the calling thread, so StrictMode does not flag network access
        // when this public method runs on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        String response = "";
        URL url;
        // The parameters go after "?"; an empty parameter string still leaves a trailing "?".
        url = new URL(requestURL + "?" + params);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(getTimeout());
        conn.setConnectTimeout(getTimeout());
        conn.setRequestMethod("GET");
        conn.setRequestProperty("User-agent", System.getProperty("http.agent"));
        conn.setDoInput(true);
        int responseCode = conn.getResponseCode();

        if (responseCode == HttpURLConnection.HTTP_OK) {
            String line;
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // readLine drops line breaks, so a reply of "1\n2" is returned as "12".
            while ((line = br.readLine()) != null) {
                response += line;
            }
        } else {
            // A server error ends in onError, not in an empty answer, as for POST.
            throw new IOException("HTTP " + responseCode);
        }
        return response;
    }

    private String performPostCall(String requestURL, String postDataParams) throws Exception {

        String response = "";
        try {
            URL url;
            url = new URL(requestURL);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(getTimeout());
            conn.setConnectTimeout(getTimeout());
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-agent", System.getProperty("http.agent"));

            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(postDataParams);

            writer.flush();
            writer.close();
            os.close();
            // The body is written and closed before the response code is read, because reading the
            // code completes the request.
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            } else {
                throw new IOException("HTTP " + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed request or a server error ends in onError, not in an empty answer.
            throw e;
        }

        return response;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        if (result != null) {
            onSuccess(result);
        } else {
            onError();
        }
        // The listener is released after delivery, so subclass code must not use it once a
        // callback has returned.
        this.listener = null;
    }

    public enum RequestType {
        GET, POST
    }

    /**
     * Collects named parameters and builds a form-encoded string. The encrypted variants transform
     * each value with the key before storing it, and addParam stores the value as given. Because a
     * HashMap holds the entries, a repeated name replaces the earlier value.
     */
    public static class ParamsBuilder {

        public static String EMPTY = "";

        private Map<String, String> params;
        private String key;

        public ParamsBuilder(Context context) {
            this.key = Encrypter.getKey(context);
            this.params = new HashMap<>();
        }

        /**
         * Each character is XORed with the key character at a cycling index: with a
         * three-character key, text positions 0, 1, 2 and 3 use key positions 0, 1, 2 and 0. The
         * result is Base64-encoded with DEFAULT flags, which appends a line break that build later
         * URL-escapes. Null text becomes "".
         */
        private String convert(String text) {
            if (text == null) return "";
            StringBuffer sbText = new StringBuffer("");
            int i = 0;
            for (int c = 0; c < text.length(); c++) {
                sbText.append((char) (text.charAt(c) ^ key.charAt(i)));
                if (i < key.length() - 1) {
                    i++;
                } else {
                    i = 0;
                }
            }
            String encrypted = null;
            try {
                encrypted = new String(Base64.encode(sbText.toString().getBytes("UTF-8"), Base64.DEFAULT));
            } catch (Exception e) {
            }
            return encrypted;
        }

        /**
         * Reverses the order of steps compared with convert: Base64 of the platform-default bytes
         * first, then the cycling XOR, then Base64 again.
         */
        private String convertSimple(String text) {
            String encryptedBase64 = text;
            try {
                encryptedBase64 = new String(Base64.encode(text.getBytes(), Base64.DEFAULT), "UTF-8");
            } catch (Exception ex) {
            }
            StringBuffer sbText = new StringBuffer("");
            int i = 0;
            for (int c = 0; c < encryptedBase64.length(); c++) {
                sbText.append((char) (encryptedBase64.charAt(c) ^ key.charAt(i)));
                if (i < key.length() - 1) {
                    i++;
                } else {
                    i = 0;
                }
            }
            String encrypted = null;
            try {
                encrypted = new String(Base64.encode(sbText.toString().getBytes(), Base64.DEFAULT), "UTF-8");
            } catch (Exception ex) {
            }
            return encrypted;
        }

        public ParamsBuilder addEncryptedParam(String key, String value) {
            if (key == null) {
                throw new NullPointerException("You should define a key to provide encryption!");
            }
            params.put(key, convert(value));
            return this;
        }

        public ParamsBuilder addEncryptedSimply(String key, String value) {
            if (key == null) {
                throw new NullPointerException("You should define a key to provide encryption!");
            }
            params.put(key, convertSimple(value));
            return this;
        }

        public ParamsBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Pairs come out in HashMap iteration order, not insertion order, so the server has to
         * read them by name. For example {"a": "1 2"} gives "a=1+2", and an empty map gives EMPTY.
         */
        public String build() throws UnsupportedEncodingException {
            String result;
            StringBuilder stringBuilder = new StringBuilder();
            boolean first = true;
            if (params.size() == 0) {
                result = EMPTY;
            } else {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (first) {
                        first = false;
                    } else {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    stringBuilder.append("=");
                    stringBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                result = stringBuilder.toString();
            }
            return result;
        }
    }
}
