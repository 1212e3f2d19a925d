/*
 * Request interceptor that HttpRequestTask installs first in the chain, so the stored credentials
 * go out with the very first request.
 */
package com.cyteria.flexiroam.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

// Attaches basic credentials to the request before the server asks for them.
class CredentialsInterceptor implements HttpRequestInterceptor {
    final HttpRequestTask task;

    public void process(HttpRequest request, HttpContext context)
    {
        // All three objects come from the execution context the client fills in for each request.
        AuthState authState = (AuthState) context.getAttribute("http.auth.target-scope");
        CredentialsProvider credentialsProvider = (CredentialsProvider) context.getAttribute("http.auth.credentials-provider");
        HttpHost host = (HttpHost) context.getAttribute("http.target_host");
        // Acts only when no scheme has been chosen yet, so it never replaces a scheme set by an
        // earlier challenge.
        if (authState.getAuthScheme() == null)
        {
            // HttpRequestTask registers its credentials with AuthScope.ANY_PORT, so this lookup
            // matches whatever port the URL uses.
            Credentials credentials = credentialsProvider.getCredentials(new AuthScope(host.getHostName(), host.getPort()));
            // When no credentials are stored for this host, the interceptor leaves the auth state
            // unchanged.
            if (credentials != null)
            {
                authState.setAuthScheme(new BasicScheme());
                authState.setCredentials(credentials);
            }
        }
    }

    CredentialsInterceptor(HttpRequestTask task)
    {
        this.task = task;
    }
}
