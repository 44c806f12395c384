/*
 * Coupon list answer; each coupon's name and money are strings.
 */
package com.midevia.smartwarm.jsondatas;

import java.util.ArrayList;

public class CouponsInfo extends BaseInfo {
    public ArrayList<CouponsItemInfo> coupons;

    public static class CouponsItemInfo {
        public String name;
        public String money;
    }
}
