package eu.melviro;

import eu.melviro.chat.FAQAdapter;

import java.util.List;

/**
 * Interface for providing data for the feedback/chat functionality.
 * Implementations of this interface provide the data for the chat messages,
 * notifications, and other feedback-related information.
 */
public interface FeedbackDataProvider {
    /**
     * Gets the list of chat messages.
     * @return The list of chat messages.
     */
    List<ChatAdapter.ChatItem> getMessages();

    /**
     * Gets the list of notifications.
     * @return The list of notifications.
     */
    List<ChatAdapter.ChatItem> getNotifications();

    /**
     * Gets the list of FAQ items.
     * @return The list of FAQ items.
     */
    List<FAQAdapter.FAQItem> getFAQ();

    /**
     * Gets the number of new messages.
     * @return The number of new messages.
     */
    int getNewMessagesCount();

    /**
     * Gets the number of new notifications.
     * @return The number of new notifications.
     */
    int getNewNotificationsCount();

    /**
     * Gets the reward info flag.
     * @return The reward info flag.
     */
    boolean isRewardInfo();

    /**
     * Sends a message.
     * @param message The message to send.
     */
    void sendMessage(String message);
}
