/*
 * Sends one form POST per call and returns the reply body as text. postWithHeaders builds the
 * request in the request field, then runs the overridable hooks addDeviceHeaders, addAuthHeader
 * and setFormEntity against it before executing. Subclasses such as AuthHttpPostClient therefore
 * change only the credentials. Each call creates its own client from createHttpClient and shuts
 * down that client's connection manager afterwards, and HttpRequestTask also uses createHttpClient
 * directly.
 */
package com.cyteria.flexiroam.http;

import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.cyteria.flexiroam.registration.UuidProvider;
import com.jalvatra.util.Logger;

public class HttpPostClient {

    /**
     * Shared with the hooks. It holds the request of the latest call and must be set before any
     * hook runs.
     */
    protected HttpPost request = null;

    public String post(List formParams, String url) {
        return postWithHeaders(formParams, url, null);
    }

    /**
     * Returns null when no request exists, an empty string when execution fails or the reply has
     * no entity, and the decoded body otherwise. The status code is not checked, so an error
     * page's body is returned like any other.
     */
    public String postWithHeaders(List formParams, final String url, ArrayList customHeaders) {
        BasicResponseHandler handler = new BasicResponseHandler();
        try {
            request = new HttpPost(url);
        } catch (Exception e) {
            Logger.error(e);
        }

        DefaultHttpClient httpClient = createHttpClient();
        String responseStr = null;
        if (request != null) {
            String userAgent = HttpHelper.getUserAgent();
            // Set first, and the later hooks add their own headers on top of it.
            request.setHeader("User-Agent", userAgent);

            addDeviceHeaders();
            // Auth is set before the custom headers, and custom headers are added rather than set,
            // so a custom header with the same name is sent alongside it, not instead of it.
            addAuthHeader();
            addCustomHeaders(customHeaders);

            if (formParams != null) {
                setFormEntity(formParams);
            }

            responseStr = "";
            try {
                HttpResponse response = httpClient.execute(request);
                HttpEntity entity = response.getEntity();
                // The charset comes from a response header literally named charset, not from
                // Content-Type. Without that header, UTF-8 is used.
                Header header = response.getFirstHeader("charset");
                String charset = "UTF-8";
                if (header == null) {
                    charset = "UTF-8";
                } else {
                    charset = header.getValue();
                }
                responseStr = entity == null ? "" : EntityUtils.toString(entity, charset);
            } catch (HttpResponseException e) {
                Logger.warn("FastPostHttp HttpResponse error", e);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        // Runs even when the request failed, closing the connections of this call's own client.
        httpClient.getConnectionManager().shutdown();
        return responseStr;
    }

    protected void addDeviceHeaders() {
        // Device model and device id are added to every request rather than replacing existing
        // headers.
        request.addHeader("X-VIPPIE-DEVICE-NAME",
                Build.MODEL);
        request.addHeader("X-VIPPIE-DEVICE-ID",
                UuidProvider.getDeviceId());
    }

    /**
     * Encodes the pairs as UTF-8 form data. If the encoding were rejected, the stack trace is
     * printed and the POST goes out without a body.
     */
    protected void setFormEntity(List formParams) {
        try {
            request.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list adds nothing and null elements are skipped. Every other element must be an
     * HttpHeader.
     */
    private void addCustomHeaders(ArrayList customHeaders) {
        if (customHeaders != null) {
            for (Object headerObj : customHeaders) {
                HttpHeader header = (HttpHeader) headerObj;
                if (header != null) {
                    request.addHeader(header.name, header.value);
                }
            }
        }
    }

    /**
     * The base hook sends a fixed literal pair. Subclasses override it with the stored account
     * credentials.
     */
    protected void addAuthHeader() {
        byte[] auth = "USERNAME:PASSWORD".getBytes();
        request.setHeader("Authorization", "Basic " + Base64.encodeToString(auth, Base64.NO_WRAP));
    }

    /**
     * Builds a client that speaks HTTP/1.1 with a UTF-8 content charset, 30-second connect and
     * read timeouts, http on port 80 and https on port 443. It uses a thread-safe connection
     * manager, so one client can serve several threads.
     */
    public static DefaultHttpClient createHttpClient() {
        DefaultHttpClient defaultHttpClient = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            defaultHttpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If any setup step throws, a default client without these timeouts or schemes is
            // returned, so callers always get a client.
            defaultHttpClient = new DefaultHttpClient();
        }


        return defaultHttpClient;
    }
}
