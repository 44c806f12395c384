/*
 * Registration answer: the session ticket_id and the new user's id.
 */
package com.midevia.smartwarm.jsondatas;

public class RegisterInfo extends BaseInfo {
    public String ticket_id;
    public UserInfo user;

    public static class UserInfo {
        public String id;
    }
}
