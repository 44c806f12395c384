/*
 * Builds full request URLs by prefixing a path with a base address. The path must begin with a
 * slash, as no separator is added.
 */
package com.midevia.smartwarm.api;

/**
 * The one place that names the servers. System property smartwarm.server overrides the app's
 * server, weixin.server WeChat's token server; both are read at each call.
 */
public class ServerConfig {

    public static String url(String path) {
        return System.getProperty("smartwarm.server", "http://203.0.113.10:8080") + path;
    }

    public static String weixinUrl(String path) {
        return System.getProperty("weixin.server", "https://api.weixin.qq.com") + path;
    }
}
