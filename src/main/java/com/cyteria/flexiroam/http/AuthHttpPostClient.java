/*
 * Sends Basic authentication built from the stored username and password instead of the fixed pair
 * the base client sends.
 */
package com.cyteria.flexiroam.http;

import android.util.Base64;

import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.settings.Settings;

public class AuthHttpPostClient extends HttpPostClient {

    @Override
    protected void addAuthHeader() {
        Settings settings = VippieApplication.getSettings();
        String unameAndPass = String.format("%s:%s", settings.getUsername(),
                settings.getPassword());
        // NO_WRAP keeps the encoded value on one line, as a header value requires, and setHeader
        // replaces any earlier Authorization header.
        byte[] auth = unameAndPass.getBytes();
        request.setHeader("Authorization", "Basic "
                + Base64.encodeToString(auth, Base64.NO_WRAP));
    }

}
