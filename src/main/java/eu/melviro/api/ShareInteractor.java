/*
 * Reports a completed share and credits a reward. load picks a cause label and a prize from the
 * share type and the configured prices, then POSTs them with the user's ids. The reply is parsed
 * as an integer and passed to onShareCompleted, or it becomes null when the body is not a number.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.ShareListener;
import eu.melviro.gCashApplication;
import eu.melviro.model.UserModel;
import eu.melviro.offer.ShareOffer;

import java.util.Map;

public class ShareInteractor extends BaseAsyncInteractor<Integer, ShareListener> {

  public ShareInteractor(@NonNull Context context) {
    super(context);
  }

  @Override protected RequestType getRequestType() {
    return RequestType.POST;
  }

  public void load(ShareListener shareListener, UserModel userModel, int whatShare) {
    String cause = "share";
    // These defaults are used when the share type matches no case or its price lookup fails.
    int prize = 10;
    Map<String, Integer> prices =
        ((gCashApplication) context.getApplicationContext()).getConfigModel().getPrices();
    switch (whatShare) {
      case ShareOffer.FACEBOOK_SHARE:
        // If the key is absent, unboxing the null result throws before cause is assigned, so both
        // defaults stay. With prices {"facebook": 25}, a FACEBOOK_SHARE sends 25 and
        // "facebook_share", while a VK_SHARE sends 10 and "share".
        try {
          prize = prices.get("facebook");
          cause = "facebook_share";
        } catch (Exception ex) {
        }
        break;
      case ShareOffer.GOOGLE_SHARE:
        try {
          prize = prices.get("google");
          cause = "google_share";
        } catch (Exception ex) {
        }
        break;
      case ShareOffer.VK_SHARE:
        try {
          prize = prices.get("vk");
          cause = "vk_share";
        } catch (Exception ex) {
        }
        break;
    }
    ParamsBuilder paramsBuilder = new ParamsBuilder(context).addEncryptedParam("id",
        userModel.getgCashID())
        .addEncryptedParam("action", "update")
        .addEncryptedParam("cause", cause)
        .addEncryptedParam("balance", String.valueOf(prize))
        .addEncryptedParam("did", userModel.getDid());
    load(shareListener, paramsBuilder);
  }

  @Override protected String getUrl() {
    return "http://backend.example/api3/4.2/index.php";
  }

  @Override protected Integer processResult(String response) {
    try {
      // Newlines are removed first, so "15\n" gives 15. Any other non-numeric body gives null.
      return Integer.parseInt(response.replace("\n", ""));
    } catch (Exception ex) {

    }
    return null;
  }

  @Override protected boolean isLogged() {
    return true;
  }

  @Override protected void onSuccess(Integer result) {
    listener.onShareCompleted(result);
  }

  @Override protected void onError() {
    listener.onShareError();
  }
}
