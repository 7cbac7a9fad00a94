package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

/**
 * Stands in for the Google sign-in's account credential (google-api-client-android), whose token
 * comes from Google Play services, which this machine lacks. The account selected is taken as
 * signed in: each request carries a bearer token naming it and the scopes asked for.
 */
public class GoogleAccountCredential implements HttpRequestInitializer {
    private final String scope;
    private String accountName;

    private GoogleAccountCredential(String scope) {
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential("oauth2:" + String.join(" ", scopes));
    }

    public final GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public final String getSelectedAccountName() {
        return accountName;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.getHeaders().setAuthorization("Bearer stand-in:" + accountName + ":" + scope);
    }
}
