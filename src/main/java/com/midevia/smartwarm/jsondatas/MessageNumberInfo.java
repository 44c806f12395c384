/*
 * Answer giving the unread message count as an int.
 */
package com.midevia.smartwarm.jsondatas;

public class MessageNumberInfo extends BaseInfo {
    public int unread_count;
}
