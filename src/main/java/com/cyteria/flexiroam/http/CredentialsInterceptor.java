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

    public void process(HttpRequest httprequest, HttpContext httpcontext)
    {
        AuthState authstate = (AuthState) httpcontext.getAttribute("http.auth.target-scope");
        CredentialsProvider credentialsprovider = (CredentialsProvider) httpcontext.getAttribute("http.auth.credentials-provider");
        HttpHost httphost = (HttpHost) httpcontext.getAttribute("http.target_host");
        if (authstate.getAuthScheme() == null)
        {
            Credentials credentials = credentialsprovider.getCredentials(new AuthScope(httphost.getHostName(), httphost.getPort()));
            if (credentials != null)
            {
                authstate.setAuthScheme(new BasicScheme());
                authstate.setCredentials(credentials);
            }
        }
    }

    CredentialsInterceptor(HttpRequestTask httprequesttask)
    {
        task = httprequesttask;
    }
}
