/*
 * Comment list answer whose items reuse NoReadMessageItemInfo, sharing all its fields.
 */
package com.midevia.smartwarm.jsondatas;

import com.midevia.smartwarm.jsondatas.NoReadMessageListInfo.NoReadMessageItemInfo;

import java.util.ArrayList;

public class CommetListInfo extends BaseInfo {
    public ArrayList<NoReadMessageItemInfo> comments;
}
