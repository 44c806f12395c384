/*
 * Ranking answer: a list of name and data pairs, both strings, kept in JSON order.
 */
package com.midevia.smartwarm.jsondatas;

import java.util.ArrayList;

public class RankingInfo extends BaseInfo {
    public ArrayList<RankingItemInfo> ranks;

    public static class RankingItemInfo {
        public String name;
        public String data;
    }
}
