package eu.melviro.api.callback;

/**
 * Callback reporting whether an entered invite code was accepted or rejected.
 */
public interface InviteListener {
    void onInviteCodeEntered();
    void onInviteCodeIncorrect();
}
