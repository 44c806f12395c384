// Stand-in for the Sina Weibo SDK's Oauth2AccessToken: a token with its lifetime, counted from
// creation.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private final String token;
    /** Expiry time in milliseconds since the epoch; 0 when expiresIn was not a number. */
    private final long expiresTime;

    /** expiresIn is the lifetime in seconds, for example "86400". */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long expires = 0;
        try {
            expires = System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
        } catch (RuntimeException e) {
            // null or not a number: already expired
        }
        this.expiresTime = expires;
    }

    /** True when the token is non-empty and has not expired yet. */
    public boolean isSessionValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }
}
