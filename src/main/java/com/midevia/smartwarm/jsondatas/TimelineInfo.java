/*
 * Answer listing posts in timelines, in JSON order. Each item carries its author as the nested
 * UserInfo, which holds only nick and avatar. Because favours and comments are strings, callers
 * must parse them to count.
 */
package com.midevia.smartwarm.jsondatas;

import java.util.ArrayList;

public class TimelineInfo extends BaseInfo {
    public ArrayList<TimelineItemInfo> timelines;

    /**
     * One post; ctime is the paging cursor, favours and comments are counts.
     */
    public static class TimelineItemInfo {
        public String id;
        public String ctime;
        public UserInfo user;
        public String content;
        public String image;
        public String showTime;
        public String favours;
        public String comments;
    }

    public static class UserInfo {
        public String nick;
        public String avatar;
    }
}
