/*
 * Answer listing unread messages. Its item type also serves CommetListInfo, so a field change here
 * alters both answers. Every item field is a string, times included.
 */
package com.midevia.smartwarm.jsondatas;

import java.util.ArrayList;

public class NoReadMessageListInfo extends BaseInfo {
    public ArrayList<NoReadMessageItemInfo> messages;

    /**
     * A comment, or a message about one: id is its timeline, parentId the comment a reply goes
     * to, ctime the paging cursor.
     */
    public static class NoReadMessageItemInfo {
        public String id;
        public String ctime;
        public String parentId;
        public String fromNick;
        public String fromAvatar;
        public String commentNick;
        public String commentAvatar;
        /**
         * showTime is display text, kept apart from the ctime cursor.
         */
        public String showTime;
        public String content;
    }
}
