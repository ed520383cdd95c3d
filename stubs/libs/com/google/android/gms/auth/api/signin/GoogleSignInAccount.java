// Stand-in for Play services' GoogleSignInAccount: the signed-in account, as a run supplies it.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
