/*
 * Builds and holds one Retrofit setup for the offer-wall server. It combines an OkHttp client with
 * a header interceptor and a body-level logging interceptor, a Gson converter, and the OffersApi
 * and ApiService created from them. getInstance keeps one instance per application context and
 * builds a new one when given a different application context. getInstanceOrNull returns the
 * current instance without building one.
 */
package org.welnodex;

import android.content.Context;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One HTTP client for the offer-wall server: SDK headers on every request, and logged traffic.
 */
class ApiClient {

    private static final String BASE_URL = "http://offers.example/";

    private static ApiClient instance;

    private final Context context;
    private final Gson gson;
    private final Retrofit retrofit;
    private final OffersApi offersApi;
    private final ApiService statsApi;

    // one per application object
    static synchronized ApiClient getInstance(Context context) {
        // The check compares by identity with the application context, so calls from different
        // activities of one app share the instance; synchronization stops two threads from both
        // building one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * This method is not synchronized and returns null before the first getInstance call.
     */
    static ApiClient getInstanceOrNull() {
        return instance;
    }

    private ApiClient(Context context) {
        this.context = context;
        // AppLogger is initialised before any client is built.
        AppLogger.init(context);
        gson = new Gson();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // Level.BODY logs the headers and full bodies of both requests and responses.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added, so the logger sees each request after
        // HeaderInterceptor has added its headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(context))
                .addInterceptor(loggingInterceptor)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        offersApi = retrofit.create(OffersApi.class);
        statsApi = retrofit.create(ApiService.class);
    }

    Retrofit getRetrofit() {
        return retrofit;
    }

    Gson getGson() {
        return gson;
    }

    OffersApi getOffersApi() {
        return offersApi;
    }

    ApiService getStatsApi() {
        return statsApi;
    }
}
