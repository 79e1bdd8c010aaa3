// Stand-in for reading an App Invites referral (com.google.android.gms.appinvite.AppInviteReferral).
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteReferral {

    public static String getDeepLink(Intent invitationIntent) {
        return invitationIntent.getDataString();
    }
}
