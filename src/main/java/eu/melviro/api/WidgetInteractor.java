/*
 * Reports the widget placement by POST with the user's encrypted gCash id and device id and no
 * action parameter. processResult reduces the reply text to true or null. Success and error each
 * reach the listener without the value.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.WidgetListener;
import eu.melviro.model.UserModel;

/**
 * Reports that the user placed the home-screen widget; the server pays widget_install once and
 * answers YES.
 */
public class WidgetInteractor extends BaseAsyncInteractor<Boolean, WidgetListener> {

    public WidgetInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(WidgetListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("gcashid", userModel.getgCashID())
                .addEncryptedParam("did", userModel.getDid());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.2/widget.php";
    }

    /**
     * Any reply that contains YES, such as "OK YES", gives true. Every other reply gives null
     * rather than false, so this method never returns false.
     */
    @Override
    protected Boolean processResult(String result) {
        return result.contains("YES") ? true : null;
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    /**
     * result is not passed on; the listener only learns that the report went through.
     */
    @Override
    protected void onSuccess(Boolean result) {
        listener.onWidgetSent();
    }

    @Override
    protected void onError() {
        listener.onWidgetError();
    }
}
