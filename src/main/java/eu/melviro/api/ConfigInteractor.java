/*
 * Downloads the app configuration with GET and publishes it. processResult builds a ConfigModel
 * from the body, and any exception in that constructor becomes null, which leads to
 * onConfigFetchFailed. On success the model is stored on the application object before the
 * listener is told, so lookups through the application already see the new values.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.ConfigListener;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;

public class ConfigInteractor extends BaseAsyncInteractor<ConfigModel, ConfigListener> {

    public ConfigInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/config.json";
    }

    @Override
    protected ConfigModel processResult(String result) {
        ConfigModel configModel = null;
        try {
            configModel = new ConfigModel(context, result);
        } catch (Exception ignored) {
        }
        return configModel;
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(ConfigModel result) {
        ((gCashApplication) context.getApplicationContext()).setConfigModel(result);
        listener.onConfigFetched(result);
    }

    @Override
    protected void onError() {
        listener.onConfigFetchFailed();
    }
}
