/*
 * Routes output from OkHttp's HTTP logging interceptor into AppLogger under the HttpLogger tag.
 */
package org.welnodex;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        AppLogger.log("HttpLogger", message);
    }
}
