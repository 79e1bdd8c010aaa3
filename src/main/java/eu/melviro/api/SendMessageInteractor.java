/*
 * Sends a feedback message and returns the refreshed conversation. load POSTs the encrypted user
 * id, the action "send" and the message. The reply is a JSON array whose entries are split into
 * chat messages and notifications, each with its own unread count. getUrl reads the isReward flag
 * to choose between two endpoints, so load sets that flag on its first line, before the base load
 * runs.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.ChatAdapter;
import eu.melviro.api.callback.SendMessageListener;
import eu.melviro.model.FeedbackModel;
import eu.melviro.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageInteractor extends BaseAsyncInteractor<FeedbackModel, SendMessageListener> {

    /**
     * Holds the value given to the most recent load call and keeps it until the next one.
     */
    private boolean isReward;

    public SendMessageInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(SendMessageListener listener, UserModel userModel, String message, boolean isReward) {
        this.isReward = isReward;
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("id", userModel.getgCashID())
                .addEncryptedParam("action", "send")
                .addEncryptedSimply("msg", message);
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return isReward ? "http://backend.example/api3/4.1/reward_chat.php" : "http://backend.example/api3/4.1/chat.php";
    }

    @Override
    protected FeedbackModel processResult(String response) {
        try {
            FeedbackModel feedbackModel = new FeedbackModel();
            JSONArray jsonArray = new JSONArray(response);
            int newChatMessagesCount = 0;
            int newNotificationsCount = 0;
            List<ChatAdapter.ChatItem> chatItems = new ArrayList<>();
            List<ChatAdapter.ChatItem> notificationItems = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Only a type of exactly "chat" goes to the chat list. Every other type, including
                // an unknown one, is treated as a notification.
                if (jsonObject.getString("type").equals("chat")) {
                    //это чат
                    chatItems.add(new ChatAdapter.ChatItem(jsonObject.getString("message"), jsonObject.getString("whose"), jsonObject.getLong("timestamp"), jsonObject.getInt("was_read") == 0));
                    // An entry counts as new only if it is unread and written by "support". For
                    // example, three chat entries, two of them unread and one of those from
                    // "support", give a new-message count of 1.
                    if (jsonObject.getInt("was_read") == 0 && jsonObject.getString("whose").equals("support")) {
                        newChatMessagesCount++;

                    }
                } else {
                    // Notifications use the same unread-and-"support" rule for a counter kept
                    // separate from the chat count.
                    notificationItems.add(new ChatAdapter.ChatItem(jsonObject.getString("message"), jsonObject.getString("whose"), jsonObject.getLong("timestamp"), jsonObject.getInt("was_read") == 0));
                    if (jsonObject.getInt("was_read") == 0 && jsonObject.getString("whose").equals("support"))
                        newNotificationsCount++;
                }
            }
            feedbackModel.setMessages(chatItems);
            feedbackModel.setNotifications(notificationItems);
            feedbackModel.setNewMessagesCount(newChatMessagesCount);
            feedbackModel.setNewNotificationsCount(newNotificationsCount);
            return feedbackModel;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    };

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(FeedbackModel result) {
        listener.onMessageSent(result);
    }

    @Override
    protected void onError() {
        listener.onMessageSendingError();

    }
}
