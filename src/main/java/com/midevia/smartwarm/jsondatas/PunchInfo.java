/*
 * Punch answer whose increment arrives as a string, not a number.
 */
package com.midevia.smartwarm.jsondatas;

public class PunchInfo extends BaseInfo {
    public String increment;
}
