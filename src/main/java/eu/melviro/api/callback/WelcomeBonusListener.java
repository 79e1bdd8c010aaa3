/*
 * Callback for the welcome bonus, passing the integer bonus or an error.
 */
package eu.melviro.api.callback;

public interface WelcomeBonusListener {
    void onWelcomeBonusError();
    void onWelcomeBonusFetched(int bonus);
}
