/*
 * Adapts Retrofit's callback into two abstract hooks: a successful response with a non-null body
 * goes to handleBody, and every other outcome ends in handleError with an ApiResponse and a code.
 * HTTP error responses have their error body converted to ApiResponse through the shared
 * ApiClient's Retrofit converter. Transport failures are logged and reported with code 999.
 */
package org.welnodex;

import java.lang.annotation.Annotation;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.welnodex.api.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

abstract class ApiCallback<T> implements Callback<T> {

    abstract void handleBody(T body);

    abstract void handleError(ApiResponse errorResponse, int code);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx response whose body is null, such as one with no content, is treated as an error
        // and routed through parseErrorResponse.
        if (response.isSuccessful() && response.body() != null) {
            handleBody(response.body());
        } else {
            handleError(parseErrorResponse(response), response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        AppLogger.logError("FinalCallback", new Exception(t));
        // Only a failed host lookup is reported as no internet; timeouts and other IO failures get
        // the generic message.
        String errorMessage = t instanceof UnknownHostException ? "No internet" : "Other type of error";
        handleError(new ApiResponse(false, errorMessage), 999);
    }

    private ApiResponse parseErrorResponse(Response<?> response) {
        ApiResponse parsedResponse;
        // The converter comes from ApiClient's Retrofit instance, so a fixed message is used when
        // no ApiClient exists yet.
        ApiClient apiClient = ApiClient.getInstanceOrNull();
        if (apiClient == null) {
            parsedResponse = new ApiResponse(false, "Internal app error");
        } else {
            Converter<ResponseBody, ApiResponse> converter = apiClient.getRetrofit().responseBodyConverter(ApiResponse.class, new Annotation[0]);
            try {
                parsedResponse = converter.convert(response.errorBody());
            } catch (Exception e) {
                parsedResponse = new ApiResponse(false, "Internal error");
            }
        }
        return parsedResponse;
    }
}
