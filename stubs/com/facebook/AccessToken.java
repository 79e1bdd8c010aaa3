// Stand-in for a Facebook access token (com.facebook.AccessToken): the signed-in account, which
// the Graph stand-in answers from.
package com.facebook;

public class AccessToken {

    final String userId;
    final String name;
    final String email;

    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }
}
