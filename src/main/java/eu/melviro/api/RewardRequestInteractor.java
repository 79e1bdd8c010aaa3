/*
 * Submits a request to redeem a reward. load POSTs the chosen reward's title, cost and price, the
 * user's id, the two input fields with their captions, and the device details. The reply is
 * expected to be a bare integer, which is handed to onRewardRequestCompleted.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.RewardRequestListener;
import eu.melviro.model.UserModel;
import eu.melviro.utils.DeviceInfoCollector;

public class RewardRequestInteractor extends BaseAsyncInteractor<Integer, RewardRequestListener> {

    public RewardRequestInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/api3/4.1/gift.php";
    }

    public void load(RewardRequestListener listener,
                     UserModel userModel,
                     String title,
                     String cost,
                     long price,
                     String field_1,
                     String field_1_caption,
                     String field_2,
                     String field_2_caption) {

        // The price is sent as its decimal text, so 150 becomes "150", while the cost goes through
        // as the caller's own string.
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedSimply("field1", field_1)
                .addEncryptedSimply("field1_caption", field_1_caption)
                // a section without a second field passes null, which the simple encoding cannot take
                .addEncryptedSimply("field2", field_2 == null ? "" : field_2)
                .addEncryptedParam("field2_captiton", field_2_caption)
                .addEncryptedSimply("card", title)
                .addEncryptedParam("gcashid", userModel.getgCashID())
                .addEncryptedSimply("cost", cost)
                .addEncryptedParam("price", String.valueOf(price))
                .addEncryptedParam("action", "request");
        // Device details are added to the same builder after the request's own parameters and
        // before the request starts.
        DeviceInfoCollector.addDeviceInfo(context, paramsBuilder);

        load(listener, paramsBuilder);
    }

    @Override
    protected Integer processResult(String response) {
        // parseInt accepts only an optional sign followed by digits, so a body such as "5\n" or ""
        // throws here instead of producing a number. Nothing strips whitespace first.
        return Integer.parseInt(response);
    }

    @Override
    protected boolean isLogged() {
        return false;
    }

    @Override
    protected void onSuccess(Integer result) {
        listener.onRewardRequestCompleted(result);
    }

    @Override
    protected void onError() {
        listener.onRewardRequestError();
    }
}
