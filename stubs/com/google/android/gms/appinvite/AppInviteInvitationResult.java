// Stand-in for the result of an App Invites lookup
// (com.google.android.gms.appinvite.AppInviteInvitationResult).
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/**
 * A class with fixed fields here; Play services declares an interface.
 */
public class AppInviteInvitationResult {

    private final Status status;
    private final Intent invitationIntent;

    AppInviteInvitationResult(Status status, Intent invitationIntent) {
        this.status = status;
        this.invitationIntent = invitationIntent;
    }

    public Status getStatus() {
        return status;
    }

    public Intent getInvitationIntent() {
        return invitationIntent;
    }
}
