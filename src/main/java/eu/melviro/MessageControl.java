/*
 * Receives a message count through setMessages, for display.
 */
package eu.melviro;

public interface MessageControl {
    void setMessages(int count);
}
