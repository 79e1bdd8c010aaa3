// Stand-in for NativeX's SessionListener (com.nativex.monetization.listeners): result of createSession.
package com.nativex.monetization.listeners;

public interface SessionListener {

    /**
     * success: the session is open; reused: it had already been opened by an earlier call.
     */
    void createSessionCompleted(boolean success, boolean reused, String sessionId);
}
