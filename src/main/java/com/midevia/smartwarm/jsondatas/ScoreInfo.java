/*
 * Score answer; ScoreCallback shows score only for code 200 with non-empty text.
 */
package com.midevia.smartwarm.jsondatas;

public class ScoreInfo extends BaseInfo {
    public String score;
}
