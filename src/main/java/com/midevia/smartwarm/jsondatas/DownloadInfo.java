/*
 * Answer holding a series in datas: each point pairs a ctime label with a numeric double value.
 */
package com.midevia.smartwarm.jsondatas;

import java.util.ArrayList;

public class DownloadInfo extends BaseInfo {
    public ArrayList<DownloadItemInfo> datas;

    /**
     * One value of the field; ctime is its label on the chart's x axis.
     */
    public static class DownloadItemInfo {
        public String ctime;
        public double data;
    }
}
