/*
 * Answer listing configuration entries, each a title with content text and a url.
 */
package com.midevia.smartwarm.jsondatas;

import java.util.ArrayList;

public class SysConfigInfo extends BaseInfo {
    public ArrayList<HealthConfigItemInfo> configs;

    public static class HealthConfigItemInfo {
        public String title;
        public String content;
        public String url;
    }
}
