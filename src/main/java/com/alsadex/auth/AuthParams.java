/*
 * Builds the HTTP Basic Authorization value, the Base64 of a client id and secret pair.
 */
package com.alsadex.auth;

import com.alsadex.utils.Encrypt;

public class AuthParams {

    public static String getAuthorizationParam() {
        String authClientSecret = "CLIENT_ID_PLACEHOLDER:CLIENT_SECRET_PLACEHOLDER";
        return "Basic " + Encrypt.convertToBase64(authClientSecret);
    }
}
