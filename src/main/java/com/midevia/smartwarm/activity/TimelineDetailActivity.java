/*
 * Shows one timeline entry and its comment thread. The entry is an inflated header row at the top
 * of a load-more list, and the comments below come from the comments list wrapped by
 * commentAdapter. The timeline id comes from the intent or saved state, and without it the screen
 * closes. All requests go through one TimelineApi, with a separate callback class per request
 * type. Those callbacks and the listeners read and write the package-private fields, so initViews
 * must bind the views before loadDetail or loadComments runs.
 */
package com.midevia.smartwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.adapter.NoReadMessageAdapter;
import com.midevia.smartwarm.api.TimelineApi;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.jsondatas.NoReadMessageListInfo.NoReadMessageItemInfo;
import com.midevia.smartwarm.view.LoadMoreListView;
import com.midevia.smartwarm.util.StringUtils;

import java.util.ArrayList;

public class TimelineDetailActivity extends ShareCaptureActivity {

	private View headerView;
	ImageView backView;
	ImageView avatarView;
	TextView nickView;
	TextView contentView;
	ImageView picView;
	TextView timeView;
	TextView zanView;
	TextView commentCountView;

	/**
	 * The header takes adapter position 0, so item positions are one higher than their index in
	 * comments.
	 */
	LoadMoreListView commentList;

	EditText inputEdit;
	Button sendButton;

	/**
	 * Backing list shared with commentAdapter and changed by CommentListCallback, which must
	 * notify the adapter after each change.
	 */
	ArrayList<NoReadMessageItemInfo> comments;
	NoReadMessageAdapter commentAdapter;

	private TimelineApi apiClient;

	private String timelineId;
	/**
	 * Parent id sent with the next comment. It is null until a comment is tapped, set from the
	 * tapped comment, and emptied when a post fails.
	 */
	String parentId;

	private View.OnClickListener clickListener = new TimelineDetailClickListener(this);

	/**
	 * Returns false when no id is available, and onCreate treats that as fatal.
	 */
	private boolean readArguments(Bundle savedInstanceState) {
		timelineId = getIntent().getStringExtra("timelineId");
		if (savedInstanceState != null) {
			timelineId = savedInstanceState.getString("timelineId");
		}

		return !StringUtils.isEmpty(timelineId);
	}

	private void initData(){
		// The list must exist before the adapter, which holds this same instance.
		comments = new ArrayList<NoReadMessageItemInfo>();
		commentAdapter = new NoReadMessageAdapter(this, comments);
		
		apiClient = new TimelineApi();
		

		initViews();
	}

	private void initViews(){
		backView = (ImageView) findViewById( R.id.iv_timeline_detail_back);
		backView.setOnClickListener( clickListener);
		commentList = (LoadMoreListView) findViewById( R.id.lv_timeline_detail_comments);
		inputEdit = (EditText) findViewById( R.id.et_timeline_detail_input);
		sendButton = (Button) findViewById( R.id.btn_timeline_detail_send);
		sendButton.setOnClickListener( clickListener);

		headerView = View.inflate(this, R.layout.view_timeline_item, null);
		avatarView = (ImageView) headerView.findViewById(R.id.iv_timeline_avatar);
		nickView = (TextView) headerView.findViewById(R.id.tv_timeline_nick);
		contentView = (TextView) headerView.findViewById(R.id.tv_timeline_content);
		picView = (ImageView) headerView.findViewById(R.id.iv_timeline_pic);
		timeView = (TextView) headerView.findViewById(R.id.tv_timeline_time);
		zanView = (TextView) headerView.findViewById(R.id.tv_timeline_zan);
		zanView.setOnClickListener( clickListener);
		commentCountView = (TextView) headerView.findViewById(R.id.tv_timeline_comment);

		// Added as non-selectable, so taps on the entry header are not passed to the item click
		// listener.
		commentList.addHeaderView(headerView, null, false);
		commentList.setAdapter(commentAdapter);
		commentList.setOnLoadMoreListener(new TimelineLoadMoreListener(this));
		commentList.setOnItemClickListener(new TimelineItemClickListener(this));
	}

	final void loadDetail(){
		if(apiClient==null)
			apiClient = new TimelineApi();

		// TimelineDetailCallback hides this indicator on its error paths.
		showProgress(true);
		
		apiClient.fetchTimelineDetail(this, timelineId, new TimelineDetailCallback(this));
	}

	/**
	 * offset is "0" for the first page or the ctime of the last loaded comment;
	 * CommentListCallback clears the list only for "0". No progress indicator is shown for comment
	 * pages.
	 */
	void loadComments(String offset){
		if(apiClient==null)
			apiClient = new TimelineApi();

		apiClient.fetchMoreComments(this, offset, timelineId, new CommentListCallback(this, offset));

	}

	/**
	 * On success, TimelineActionCallback reloads the detail to refresh the like count.
	 */
	final void likeTimeline(){
		if(apiClient==null)
			apiClient = new TimelineApi();
		
		apiClient.favourTimeline(this, timelineId, new TimelineActionCallback(this));
	}

	/**
	 * The click listener only calls this when the input is non-empty; parentId may be null or
	 * empty for a top-level comment.
	 */
	final void postComment() {
		if(apiClient==null)
			apiClient = new TimelineApi();
		
		showProgress(true);
		apiClient.commentTimeline(this, timelineId, parentId, inputEdit.getText().toString(), new CommentPostCallback(this));
	}

	public static Intent createIntent(Context context, String timelineId) {
		Intent i = new Intent();
		i.setClass(context, TimelineDetailActivity.class);
		i.putExtra("timelineId", timelineId);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeline_detail);
		// Without a timeline id the activity finishes, and no views or requests are set up.
		if (!readArguments(savedInstanceState)) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.system_error), Toast.LENGTH_SHORT).show();
			finish();
		}else{
			initData();
			loadDetail();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only timelineId is restored here.
		readArguments(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("timelineId", timelineId);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Cancels pending comment-page, detail and like requests before teardown.
		if (apiClient != null){
			apiClient.cancelComments();
			apiClient.cancelTimelineDetail();
			apiClient.cancelFavour();
		}
		super.onDestroy();
	}

}
