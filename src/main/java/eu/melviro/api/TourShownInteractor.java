/*
 * POSTs the encrypted user id to record that the tour was shown. The body is ignored, because
 * processResult always returns true. The listener only hears onTourShown or, on failure,
 * onTourError.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.TourShownListener;
import eu.melviro.model.UserModel;

public class TourShownInteractor extends BaseAsyncInteractor<Boolean, TourShownListener> {

  public TourShownInteractor(@NonNull Context context) {
    super(context);
  }

  @Override protected RequestType getRequestType() {
    return RequestType.POST;
  }

  public void load(TourShownListener listener, UserModel userModel) {
    ParamsBuilder paramsBuilder = new ParamsBuilder(context).addEncryptedParam("gcashid",
        userModel.getgCashID());
    load(listener, paramsBuilder);
  }

  @Override protected String getUrl() {
    return "http://backend.example/api3/4.2/tour_shown.php";
  }

  @Override protected Boolean processResult(String response) {
    return true;
  }

  @Override protected boolean isLogged() {
    return false;
  }

  @Override protected void onSuccess(Boolean result) {
    listener.onTourShown();
  }

  @Override protected void onError() {
    listener.onTourError();
  }
}
