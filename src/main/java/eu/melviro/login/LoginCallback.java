package eu.melviro.login;

import eu.melviro.model.UserModel;

/**
 * Both callbacks receive the authentication. On success the account's id, email and nickname follow.
 */
public interface LoginCallback {
   void onDataFetched(UserModel.Authentication authentication, String userId, String email, String nickname);
   void onDataFetchError(UserModel.Authentication authentication);
}
