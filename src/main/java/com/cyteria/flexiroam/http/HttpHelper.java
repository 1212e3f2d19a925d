/*
 * Builds the identity strings for requests: the User-Agent sent by HttpPostClient and a credential
 * string of the form username:hash.
 */
package com.cyteria.flexiroam.http;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.settings.AccountSettings;
import com.jalvatra.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpHelper {

    public static String getUserAgent() {
        return VippieApplication.getSettings().getClientName() + ";and;" + VippieApplication.getAppVersion();
    }

    public static String getAuthCredentials() {
        AccountSettings settings = VippieApplication.getSettings();
        // The password is replaced by its SHA-1 hex, so the result reads user followed by a colon
        // and 40 hex digits, or ends at the colon when hashing fails.
        return settings.getUsername() + ":" + sha1Hex(settings.getPassword());
    }
    
    /**
     * Hashes the UTF-8 bytes and returns 40 lowercase hex digits, two per digest byte. If the
     * algorithm or the encoding is missing, it logs the error and returns an empty string.
     */
    public static String sha1Hex(String data) {
        byte[] bytes;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            bytes = digest.digest(data.getBytes("UTF-8"));
        } catch(NoSuchAlgorithmException e) {
             Logger.error(e);
             return "";
        } catch(UnsupportedEncodingException e) {
             Logger.error(e);
             return "";
        }
        
        StringBuilder buf = new StringBuilder();
        // %02X on a Byte prints its unsigned value padded to two digits, so -1 becomes FF and 10
        // becomes 0A before the string is lowercased.
        for(byte b : bytes) { buf.append(String.format("%02X", b)); }
        return buf.toString().toLowerCase();
   }
}
