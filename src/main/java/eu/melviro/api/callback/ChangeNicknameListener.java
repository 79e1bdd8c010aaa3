/*
 * Callback for a nickname change, passing the new nickname or signalling an error.
 */
package eu.melviro.api.callback;

public interface ChangeNicknameListener {
    void onNicknameChanged(String newNickname);
    void onNicknameError();
}
