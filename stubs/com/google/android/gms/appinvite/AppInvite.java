// Stand-in for the App Invites API (com.google.android.gms.appinvite.AppInvite): an invitation is
// the invitation link the activity was opened with (its intent's data).
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppInvite {

    public static final Api API = new Api("AppInvite.API", false);
    public static final Invitations AppInviteApi = new Invitations();

    public static final class Invitations {

        /**
         * Ignores the client and launchDeepLink, whereas the real API launches the deep link
         * itself when launchDeepLink is true.
         */
        public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean launchDeepLink) {
            Intent intent = activity.getIntent();
            if (intent == null || intent.getData() == null) {
                return new PendingResult<>(new AppInviteInvitationResult(new Status(Status.NOT_FOUND), null));
            }
            return new PendingResult<>(new AppInviteInvitationResult(new Status(Status.SUCCESS), intent));
        }
    }
}
