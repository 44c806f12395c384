/*
 * Answer listing coupon offers in results; every item field, the amounts included, is a string, so
 * callers must parse them before doing arithmetic.
 */
package com.midevia.smartwarm.jsondatas;

import java.util.ArrayList;

public class ScoreConfigInfo extends BaseInfo {
    public ArrayList<ConfigItemInfo> results;

    /**
     * One coupon on offer: its price in points and what it takes off.
     */
    public static class ConfigItemInfo {
        public String name;
        public String score;
        public String money;
        public String type;
    }
}
