/*
 * Shows unread messages in a LoadMoreListView that fetches further pages on demand. onCreate
 * builds an empty list and a NoReadMessageAdapter, wires the list's load-more and item-click
 * listeners, shows progress and loads the first page with cursor "0". loadMessages passes its
 * cursor both to TimelineApi.fetchMessages and to a new NoReadMessageResultCallback, so each
 * callback holds the cursor its request used. onDestroy cancels the pending fetch.
 */
package com.midevia.smartwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.adapter.NoReadMessageAdapter;
import com.midevia.smartwarm.api.TimelineApi;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.jsondatas.NoReadMessageListInfo.NoReadMessageItemInfo;
import com.midevia.smartwarm.view.LoadMoreListView;

import java.util.ArrayList;

public class NoReadMessageListActivity extends ShareCaptureActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoReadMessageListActivity.class);
        return intent;
    }

    ImageView backButton;
    LoadMoreListView messageListView;

    /**
     * Api.
     */
    private TimelineApi messageLoader;

    /**
     * 未读消息列表.
     */
    ArrayList<NoReadMessageItemInfo> messages;
    NoReadMessageAdapter messageAdapter;

    private void initData() {
        messageLoader = new TimelineApi();

        messages = new ArrayList<NoReadMessageItemInfo>();
        messageAdapter = new NoReadMessageAdapter(this, messages);
        
        initViews();
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.iv_no_read_message_list_back);
        backButton.setOnClickListener(clickListener);
        messageListView = (LoadMoreListView)findViewById(R.id.lv_no_read_message_list_message);
        messageListView.setAdapter(messageAdapter);
        // Both listeners get this activity. loadMessages is package-private, so code in this
        // package can request a further page.
        messageListView.setOnLoadMoreListener(new NoReadMessageLoadMoreListener(this));
        messageListView.setOnItemClickListener(new NoReadMessageItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_read_message_list);

        initData();

        // Progress is shown only for this first load. loadMessages itself never shows it, so later
        // page loads run without the progress indicator.
        showProgress(true);
        loadMessages("0");
    }

    /**
     * 获取未读消息
     */
    void loadMessages(String cursor) {
        // Recreates the loader if it is absent, so a load-more request still has one.
        if (messageLoader == null) {
            messageLoader = new TimelineApi();
        }

        messageLoader.fetchMessages(this, cursor, new NoReadMessageResultCallback(this, cursor));
    }

    @Override
    protected void onDestroy() {
        if (messageLoader != null) {
            messageLoader.cancelMessages();
        }

        super.onDestroy();
    }

    private View.OnClickListener clickListener = new NoReadMessageCloseListener(this);
}
