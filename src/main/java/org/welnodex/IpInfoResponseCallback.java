package org.welnodex;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.welnodex.api.IpInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads offers once the device IP has been resolved
 */
class IpInfoResponseCallback implements Callback<IpInfo> {

    /**
     * A weak reference so a pending request does not keep the context alive. If it is gone, the
     * result is only logged and the listener is not called. The listener is often held by nothing
     * else, so it is kept.
     */
    private WeakReference<Context> contextRef;
    private OnOffersLoadListener listener;

    IpInfoResponseCallback(Context context, OnOffersLoadListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<IpInfo> call, Response<IpInfo> response) {
        Context context = contextRef.get();
        if (context != null && listener != null) {
            if (response.isSuccessful()) {
                String ip = response.body().getIp();
                // The IP is stored before offers are loaded with it.
                DeviceInfo.saveIp(context, ip);
                OffersLoader.loadOffers(context, ip, listener);
            } else {
                // Both an error response and a network failure report the same no-offers message
                // to the listener.
                listener.onOffersFailedToLoad(null, context.getString(R.string.no_offers));
                AppLogger.log("IpInfoResponseCallback", "onFailure: " + response.message());
            }
        } else {
            AppLogger.log("IpInfoResponseCallback", "Success: Context or listener null");
        }
    }

    @Override
    public void onFailure(Call<IpInfo> call, Throwable t) {
        Context context = contextRef.get();
        if (context != null && listener != null) {
            listener.onOffersFailedToLoad(null, context.getString(R.string.no_offers));
            AppLogger.logError("IpInfoResponseCallback", new Exception(t));
        } else {
            AppLogger.log("IpInfoResponseCallback", "Failed: Context or listener null");
        }
    }
}
