/*
 * Declares the offer server's HTTP calls for Retrofit, with paths relative to the client's base
 * URL. Every call sends Auth and Datetime headers that the caller supplies. The two GET calls
 * return offer data, and the three POST calls send a request body for one installed app, the
 * checked pending apps or a report.
 */
package org.welnodex;

import org.welnodex.api.ApiResponse;
import org.welnodex.api.InstalledAppResponse;
import org.welnodex.api.OffersResponse;
import org.welnodex.api.PendingAppResultsResponse;
import org.welnodex.api.PendingAppsRequest;
import org.welnodex.api.InstalledAppRequest;
import org.welnodex.api.ReportRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Simple interface for retrofit. Add more API calls here if needed
 */
interface OffersApi {

    @GET("v1/offers/status")
    Call<OffersResponse> getOffersStatus(@Header("Auth") String authHeader, @Header("Datetime") String datetimeHeader);

    /**
     * Same headers as the status call plus a Country-Iso-Code header.
     */
    @GET("v1/offers/get")
    Call<OffersResponse> getOffers(@Header("Auth") String authHeader, @Header("Datetime") String datetimeHeader,
        @Header("Country-Iso-Code") String countryIsoCode);

    @POST("v1/offers/submit/installed")
    Call<InstalledAppResponse> submitInstalledApp(@Header("Auth") String authHeader, @Header("Datetime") String datetimeHeader,
        @Body InstalledAppRequest request);

    /**
     * The server answers with per-app results, again as PendingApp records.
     */
    @POST("v1/offers/submit/completed")
    Call<PendingAppResultsResponse> submitCompletedApps(@Header("Auth") String authHeader, @Header("Datetime") String datetimeHeader,
        @Body PendingAppsRequest request);

    @POST("v1/offers/report")
    Call<ApiResponse> reportApps(@Header("Auth") String authHeader, @Header("Datetime") String datetimeHeader,
        @Body ReportRequest request);
}
