/*
 * Login answer holding the is_new flag and the third-party profile in register_info, next to a
 * session ticket_id and the stored user profile.
 */
package com.midevia.smartwarm.jsondatas;

public class OauthInfo extends BaseInfo {
    public boolean is_new;
    public RegisterInfo register_info;
    public String ticket_id;
    public UserInfo user;

    /**
     * The third-party profile offered to a new user.
     */
    public static class RegisterInfo {
        public String screenName;
        public String avatarLarge;
    }

    public static class UserInfo {
        public String id;
        public String nick;
        public String avatar;
        /**
         * Height, weight and age are strings, matching how signIn stores them; gender is stored
         * there as an int.
         */
        public String height;
        public String weight;
        public String gender;
        public String age;
    }
}
