/*
 * Fetches the user's support conversation and splits it into chat messages and notifications, each
 * with an unread count. load posts the account id with a list action. processResult reads the
 * reply as a JSON array of objects carrying type, message, whose, timestamp and was_read, and
 * packs both lists and counts into a FeedbackModel. A reply that is not such an array, or an item
 * missing a field, yields null and so onFeedbackFetchError.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.ChatAdapter;
import eu.melviro.api.callback.ChatListener;
import eu.melviro.model.FeedbackModel;
import eu.melviro.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatInteractor extends BaseAsyncInteractor<FeedbackModel, ChatListener> {

    public ChatInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(ChatListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("id", userModel.getgCashID())
                .addEncryptedParam("action", "list");
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/4.1/chat.php";
    }

    @Override
    protected FeedbackModel processResult(String result) {
        try {
            FeedbackModel feedbackModel = new FeedbackModel();
            JSONArray jsonArray = new JSONArray(result);
            int newChatMessages = 0;
            int newNotifications = 0;
            List<ChatAdapter.ChatItem> messages = new ArrayList<>();
            List<ChatAdapter.ChatItem> notifications = new ArrayList<>();
            JSONObject object;
            for (int i = 0; i < jsonArray.length(); i++) {
                object = jsonArray.getJSONObject(i);
                // Any type other than "chat" is filed as a notification.
                if (object.getString("type").equals("chat")) {
                    messages.add(new ChatAdapter.ChatItem(
                            object.getString("message"),
                            object.getString("whose"),
                            object.getLong("timestamp"),
                            object.getInt("was_read") == 0
                    ));
                    // Only unread items from "support" are counted. The items (chat, support, 0),
                    // (chat, user, 0) and (notice, support, 1) give one new chat message and no
                    // new notifications, although the user's unread item is still flagged unread
                    // in the list.
                    if (object.getInt("was_read") == 0 && object.getString("whose").equals("support"))
                        newChatMessages++;
                } else {
                    notifications.add(new ChatAdapter.ChatItem(
                            object.getString("message"),
                            object.getString("whose"),
                            object.getLong("timestamp"),
                            object.getInt("was_read") == 0
                    ));
                    if (object.getInt("was_read") == 0 && object.getString("whose").equals("support"))
                        newNotifications++;
                }
            }
            feedbackModel.setMessages(messages);
            feedbackModel.setNotifications(notifications);
            feedbackModel.setNewMessagesCount(newChatMessages);
            feedbackModel.setNewNotificationsCount(newNotifications);
            return feedbackModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected boolean isLogged() {
        return false;
    }

    @Override
    protected void onSuccess(FeedbackModel result) {
        listener.onFeedbackFetched(result);
    }

    @Override
    protected void onError() {
        listener.onFeedbackFetchError();
    }
}
