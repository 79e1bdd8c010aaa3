package eu.melviro.login;

import eu.melviro.model.UserModel;

/**
 * Both callbacks receive the authentication. Counts and coins arrive as strings, not numbers.
 */
public interface LoginCallback {
   void onDataFetched(UserModel.Authentication authentication, String countInstalls, String countRefs, String coins);
   void onDataFetchError(UserModel.Authentication authentication);
}
