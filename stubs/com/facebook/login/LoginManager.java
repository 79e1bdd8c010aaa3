// Stand-in for the Facebook sign-in manager (com.facebook.login.LoginManager): opens its own
// sign-in screen (FacebookSignInActivity) for result; the result comes back through the
// CallbackManager as a token for the account the user gave. It keeps no session: each sign-in
// returns its own token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 7201;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookSignInActivity.class)
                .putExtra(FacebookSignInActivity.EXTRA_PERMISSIONS, TextUtils.join(",", permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                } else if (TextUtils.isEmpty(data.getStringExtra(FacebookSignInActivity.EXTRA_ID))) {
                    callback.onError(new FacebookException("no account given"));
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookSignInActivity.EXTRA_ID),
                            data.getStringExtra(FacebookSignInActivity.EXTRA_NAME), data.getStringExtra(FacebookSignInActivity.EXTRA_EMAIL))));
                }
            }
        });
    }

    public void logOut() {
        Log.d("LoginManager", "logged out");
    }
}
