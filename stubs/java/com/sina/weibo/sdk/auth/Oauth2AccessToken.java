// Stand-in for the Weibo SDK 3.x Oauth2AccessToken: a Weibo access token read from the sign-in
// result bundle ("uid", "access_token", "refresh_token", "expires_in" in seconds). It is valid
// while it has a token and has not expired.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    /** The token in the bundle; an empty (invalid) token when the bundle is null or has none. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.uid = valueOf(bundle.get("uid"));
            accessToken.token = valueOf(bundle.get("access_token"));
            accessToken.refreshToken = valueOf(bundle.get("refresh_token"));
            String expiresIn = valueOf(bundle.get("expires_in"));
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
                } catch (NumberFormatException e) {
                    accessToken.expiresTime = 0;
                }
            }
        }
        return accessToken;
    }

    private static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
