/*
 * Callback for loading the user, giving a UserModel or reporting a failure.
 */
package eu.melviro.api.callback;

import eu.melviro.model.UserModel;

public interface UserListener {
    void onUserFetched(UserModel model);
    void onUserFetchFailed();
}
