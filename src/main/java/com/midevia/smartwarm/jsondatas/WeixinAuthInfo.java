/*
 * Token exchange answer with access_token, openid, and expires_in kept as a string.
 */
package com.midevia.smartwarm.jsondatas;

/**
 * WeChat's answer to the code-for-token exchange; a refused code leaves access_token unset.
 */
public class WeixinAuthInfo extends BaseInfo {
    public String access_token;
    public String expires_in;
    public String openid;
}
