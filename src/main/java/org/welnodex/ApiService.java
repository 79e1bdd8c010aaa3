/*
 * Declares the Retrofit endpoints: a lookup of the device's public IP details, a GCM registration
 * call that carries auth and datetime headers, and a multipart log upload with a password part.
 */
package org.welnodex;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.welnodex.api.ApiResponse;
import org.welnodex.api.IpInfo;
import org.welnodex.api.RegisterRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /**
     * An absolute URL here makes Retrofit ignore the client's base URL for this call only.
     */
    @GET("http://ipinfo.io/json")
    Call<IpInfo> getIpInfo();

    @POST("v1/gcm/register")
    Call<ApiResponse> registerGcm(@Header("Auth") String authHeader, @Header("Datetime") String datetimeHeader,
                                  @Body RegisterRequest request);

    @Multipart
    @POST("v1/logs/upload")
    Call<ApiResponse> uploadLogs(@Part("password") RequestBody password,
                                 @Part MultipartBody.Part file);
}
