/*
 * Carries the notification and message lists together with a count of new items for each, all
 * filled through setters. Nothing ties a count to its list, so the numbers are whatever the caller
 * stores; before any setter runs both lists are null and both counts zero.
 */
package eu.melviro.model;

import eu.melviro.ChatAdapter;

import java.util.List;

public class FeedbackModel {
   private int newNotificationsCount;
   private List<ChatAdapter.ChatItem> notifications;

   private int newMessagesCount;
   private List<ChatAdapter.ChatItem> messages;

   public int getNewNotificationsCount() {
      return newNotificationsCount;
   }

   public void setNewNotificationsCount(int newNotificationsCount) {
      this.newNotificationsCount = newNotificationsCount;
   }

   public int getNewMessagesCount() {
      return newMessagesCount;
   }

   public void setNewMessagesCount(int newMessagesCount) {
      this.newMessagesCount = newMessagesCount;
   }

   public List<ChatAdapter.ChatItem> getNotifications() {
      return notifications;
   }

   public void setNotifications(List<ChatAdapter.ChatItem> notifications) {
      this.notifications = notifications;
   }

   public List<ChatAdapter.ChatItem> getMessages() {
      return messages;
   }

   public void setMessages(List<ChatAdapter.ChatItem> messages) {
      this.messages = messages;
   }
}
