/*
 * Wraps the /timeline endpoints: paged fetches of timelines, comments and unread messages, a
 * message-count check, one timeline's detail, and the favour, publish and comment actions. Every
 * method builds a POST form that starts with the stored ticket_id and uid and then adds its own
 * keys. It creates a new RequestManager typed to the expected response class and passes in the
 * caller's callback. Each endpoint has its own field, so cancelling one kind of request leaves the
 * others running. A second call of the same method overwrites that field, and cancel can no longer
 * reach the earlier request.
 */
package com.midevia.smartwarm.api;

import android.content.Context;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.net.RequestManager;
import com.midevia.smartwarm.jsondatas.BaseInfo;
import com.midevia.smartwarm.jsondatas.CommetListInfo;
import com.midevia.smartwarm.jsondatas.MessageNumberInfo;
import com.midevia.smartwarm.jsondatas.NoReadMessageListInfo;
import com.midevia.smartwarm.jsondatas.TimelineDetailInfo;
import com.midevia.smartwarm.jsondatas.TimelineInfo;
import com.midevia.smartwarm.util.PreferenceStore;
import com.midevia.smartwarm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TimelineApi {

    /**
     * One RequestManager per endpoint. Each stays null until its method first runs, which is why
     * every cancel checks for null.
     */
    private RequestManager<TimelineInfo> timelinesRequest;
    private RequestManager<BaseInfo> favourRequest;
    private RequestManager<BaseInfo> commentRequest;
    private RequestManager<BaseInfo> publishRequest;
    private RequestManager<CommetListInfo> commentListRequest;
    private RequestManager<NoReadMessageListInfo> noReadMessageRequest;
    private RequestManager<MessageNumberInfo> messageNumberRequest;
    private RequestManager<TimelineDetailInfo> timelineDetailRequest;

    /**
     * Requests one page of timeline entries. The caller's maxTimestamp goes out under the key
     * max_timestmap, and fetch is fixed.
     */
    public void fetchTimelines(Context context, String maxTimestamp,
                               ObjectCallback<TimelineInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        params.add(new BasicNameValuePair("max_timestmap", maxTimestamp));
        // The page size is a literal string. Changing it here affects only this list; the comment
        // and message fetches below set their own "10".
        params.add(new BasicNameValuePair("fetch", "10"));

        timelinesRequest = new RequestManager<>(context);
        timelinesRequest.post(ServerConfig.url("/timeline/timelines"), params,
                TimelineInfo.class, callback);
    }

    /**
     * Like every cancel here, it can reach only the most recent fetchTimelines request.
     */
    public void cancelTimelines() {
        if (timelinesRequest != null) {
            timelinesRequest.cancel();
        }
    }

    public void cancelFavour() {
        if (favourRequest != null) {
            favourRequest.cancel();
        }
    }

    /**
     * Marks a favour on the timeline given by id, sent as timeline_id. The reply is read as a
     * plain BaseInfo.
     */
    public void favourTimeline(Context context, String id, ObjectCallback<BaseInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        params.add(new BasicNameValuePair("timeline_id", id));

        favourRequest = new RequestManager<>(context);
        favourRequest.post(ServerConfig.url("/timeline/favour"), params,
                BaseInfo.class, callback);
    }

    public void cancelComments() {
        if (commentListRequest != null) {
            commentListRequest.cancel();
        }
    }

    /**
     * Uses the same paging keys as fetchTimelines, plus timeline_id to choose which timeline's
     * comments to load. Results arrive as CommetListInfo.
     */
    public void fetchMoreComments(Context context, String maxTimestamp, String id,
                                  ObjectCallback<CommetListInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        params.add(new BasicNameValuePair("max_timestmap", maxTimestamp));
        params.add(new BasicNameValuePair("fetch", "10"));
        params.add(new BasicNameValuePair("timeline_id", id));

        commentListRequest = new RequestManager<>(context);
        commentListRequest.post(ServerConfig.url("/timeline/get_more_comments"), params,
                CommetListInfo.class, callback);
    }

    /**
     * Stops only the newest publish. An earlier publish whose manager was replaced is out of
     * reach.
     */
    public void cancelPublish() {
        if (publishRequest != null) {
            publishRequest.cancel();
        }
    }

    /**
     * images is a single string sent under the key image. This method does no joining, splitting
     * or checking of it.
     */
    public void publishTimeline(Context context, String timelineContent, String images,
                                ObjectCallback<BaseInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        // timelineContent is sent unchanged under content, with no length or emptiness check in
        // this method.
        params.add(new BasicNameValuePair("content", timelineContent));
        params.add(new BasicNameValuePair("image", images));

        publishRequest = new RequestManager<>(context);
        publishRequest.post(ServerConfig.url("/timeline/publish"), params,
                BaseInfo.class, callback);
    }

    public void cancelMessages() {
        if (noReadMessageRequest != null) {
            noReadMessageRequest.cancel();
        }
    }

    /**
     * Pages unread messages with the same max_timestmap key and fixed fetch of "10" as the
     * timeline list, but without a timeline_id.
     */
    public void fetchMessages(Context context, String maxTimestamp,
                              ObjectCallback<NoReadMessageListInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        params.add(new BasicNameValuePair("max_timestmap", maxTimestamp));
        params.add(new BasicNameValuePair("fetch", "10"));

        noReadMessageRequest = new RequestManager<>(context);
        noReadMessageRequest.post(ServerConfig.url("/timeline/messages"), params,
                NoReadMessageListInfo.class, callback);
    }

    public void cancelMessageCheck() {
        if (messageNumberRequest != null) {
            messageNumberRequest.cancel();
        }
    }

    /**
     * Sends only the stored identifiers; the count comes back as MessageNumberInfo.
     */
    public void checkMessages(Context context, ObjectCallback<MessageNumberInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));

        messageNumberRequest = new RequestManager<>(context);
        messageNumberRequest.post(ServerConfig.url("/timeline/check_messages"), params,
                MessageNumberInfo.class, callback);
    }

    public void cancelTimelineDetail() {
        if (timelineDetailRequest != null) {
            timelineDetailRequest.cancel();
        }
    }

    /**
     * Loads one timeline, chosen by timelineId and sent as timeline_id, into TimelineDetailInfo.
     */
    public void fetchTimelineDetail(Context context, String timelineId,
                                    ObjectCallback<TimelineDetailInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        params.add(new BasicNameValuePair("timeline_id", timelineId));

        timelineDetailRequest = new RequestManager<>(context);
        timelineDetailRequest.post(ServerConfig.url("/timeline/detail"), params,
                TimelineDetailInfo.class, callback);
    }

    /**
     * Posts a comment on timelineId. parentId is optional, and commentContent is sent as content
     * after it.
     */
    public void commentTimeline(Context context, String timelineId, String parentId,
                                String commentContent, ObjectCallback<BaseInfo> callback) {
        List<BasicNameValuePair> params = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        params.add(new BasicNameValuePair("ticket_id", preferenceStore.getString("ticket_id", "")));
        params.add(new BasicNameValuePair("uid", preferenceStore.getString("uid", "")));
        params.add(new BasicNameValuePair("timeline_id", timelineId));

        // When StringUtils.isEmpty reports parentId empty, the parent_id key is left out entirely
        // rather than sent blank. For example, parentId "" gives a form of ticket_id, uid,
        // timeline_id, content, while "42" adds parent_id=42 before content.
        if (!StringUtils.isEmpty(parentId)) {
            params.add(new BasicNameValuePair("parent_id", parentId));
        }

        params.add(new BasicNameValuePair("content", commentContent));

        // The new manager is stored in commentRequest, replacing any earlier one.
        commentRequest = new RequestManager<>(context);
        commentRequest.post(ServerConfig.url("/timeline/comment"), params,
                BaseInfo.class, callback);
    }
}
