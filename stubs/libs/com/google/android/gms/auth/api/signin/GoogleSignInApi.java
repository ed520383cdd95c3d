// Stand-in for Play services' Google sign-in: a sign-in service can't be had here; the account comes back in the activity result as a run supplies it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** The result data's extra holding the signed-in account's id (a String). */
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";
    /** The result data's extra holding the account's name (a String). */
    public static final String EXTRA_ACCOUNT_NAME = "googleSignInAccountName";

    /** The intent of the sign-in screen, to start for result. */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN).setPackage(client.getContext().getPackageName());
    }

    /** A success with the account when the result data holds one, else not a success (cancelled). */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        return new GoogleSignInResult(id == null ? null : new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ACCOUNT_NAME)));
    }
}
