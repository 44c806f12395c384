/*
 * Single-post answer reusing TimelineInfo's item type for its timeline field.
 */
package com.midevia.smartwarm.jsondatas;

public class TimelineDetailInfo extends BaseInfo {
    public TimelineInfo.TimelineItemInfo timeline;
}
