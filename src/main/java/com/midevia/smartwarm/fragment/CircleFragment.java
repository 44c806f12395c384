/*
 * Shows the user's circle: a list of timeline posts under a header with the stored nickname,
 * avatar and a comment-notification row, paged by a load-more listener. onCreateView inflates
 * rootView, then onActivityCreated runs initData, which builds the API, item list, adapter and
 * refresh receiver before initViews wires up the header and list. The unread-message count is
 * fetched on every resume and every time the fragment is shown again. onDestroy cancels both
 * request kinds and unregisters the receiver. The share icon belongs to MainActivity and is
 * rebound to this fragment's listener whenever the fragment becomes visible.
 */
package com.midevia.smartwarm.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ldz.reyangjia.R;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.adapter.TimelineAdapter;
import com.midevia.smartwarm.api.TimelineApi;
import com.midevia.smartwarm.jsondatas.TimelineInfo.TimelineItemInfo;
import com.midevia.smartwarm.util.PreferenceStore;
import com.midevia.smartwarm.util.StringUtils;
import com.midevia.smartwarm.view.LoadMoreListView;

import java.util.ArrayList;

/**
 * 圈子
 */
public class CircleFragment extends Fragment {

	private View rootView;
	private View headerView;
	
	private PreferenceStore preferences;
	LoadMoreListView timelineListView;
	ArrayList<TimelineItemInfo> timelineItems;
	TimelineAdapter timelineAdapter;
	
	private TextView userNameView;
	private ImageView headIconView;
	View commentNotifyLayout;
	TextView commentNotifyNumberView;
	ImageView shareIcon;
	
	private TimelineApi circleApi;
	private CircleReceiverRegistrar refreshReceiver;
	
	
	/**
	 * One listener serves both the header's comment row and the share icon, which is rebound to it
	 * each time this fragment is shown.
	 */
	private OnClickListener commentClickListener = new CircleClickListener(this);
	
	/**
	 * Runs from onActivityCreated, after onCreateView has set rootView, which initViews needs to
	 * look up the list view.
	 */
	private void initData() {
		preferences = PreferenceStore.getInstance(getActivity());
		circleApi = new TimelineApi();
		timelineItems = new ArrayList<>();
		// The adapter is built over timelineItems, so the list must exist before this line.
		timelineAdapter = new TimelineAdapter(getActivity(), timelineItems);
		
		refreshReceiver = new CircleReceiverRegistrar(this, getActivity());
		// Registered for the "CIRCLE_REFRESH" action here and released in onDestroy, so the
		// registration lasts the whole fragment lifetime, not only while the fragment is visible.
		refreshReceiver.register("CIRCLE_REFRESH");
		
		initViews();
	}
	/**
	 * 获取圈子动态列表
	 * @param timeCursor
	 */
	final void loadTimeline(String timeCursor) {
		// Creates the API on demand, so the call works even if initData has not run yet. The same
		// cursor goes to both the request and the callback.
		if(circleApi == null) {
			circleApi = new TimelineApi();
		}
		circleApi.fetchTimelines(getActivity(), timeCursor, new CircleTimelineCallback(this, timeCursor));
	}
	/**
	 * 初始化子视图
	 */
	private void initViews() {
		headerView = View.inflate(getActivity(), R.layout.view_circle_header, null);
		
		userNameView = (TextView) headerView.findViewById(R.id.tv_circle_user_name);
		userNameView.setText(preferences.getString("nick", ""));
		
		headIconView = (ImageView) headerView.findViewById(R.id.iv_circle_head_icon);
		String avatar = preferences.getString("avatar", "");
		// With no stored avatar the icon is GONE and takes no space in the header. Otherwise
		// Picasso loads the image scaled to fit the view's bounds.
		if(!StringUtils.isEmpty(avatar)) {
			headIconView.setVisibility(View.VISIBLE);
			Picasso.with(getActivity()).load(avatar).fit().into(headIconView);
		} else {
			headIconView.setVisibility(View.GONE);
		}
		
		commentNotifyLayout = headerView.findViewById(R.id.layout_circle_comment_notify);
		commentNotifyLayout.setOnClickListener(commentClickListener);
		
		commentNotifyNumberView = (TextView) headerView.findViewById(R.id.tv_circle_comment_notify_number);
		
		timelineListView = (LoadMoreListView) rootView.findViewById(R.id.lv_circl_timelines);
		// Added before setAdapter, which older ListView versions require. Null data and false make
		// the header unselectable, so it is not treated as a timeline row.
		timelineListView.addHeaderView(headerView, null, false);
		timelineListView.setAdapter(timelineAdapter);
		timelineListView.setOnLoadMoreListener(new CircleLoadMoreListener(this));
		
		// The cast requires the host activity to be MainActivity, otherwise it throws
		// ClassCastException.
		shareIcon = ((MainActivity) getActivity()).getShareIcon();
	}
	
	private void loadCircleData() {
		if (circleApi == null) {
			circleApi = new TimelineApi();
		}
		circleApi.checkMessages(getActivity(), new CircleMessageCountCallback(this));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_circle, container, false);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		if (circleApi != null) {
			// Both pending requests, the timeline and the unread count, are cancelled.
			circleApi.cancelTimelines();
			circleApi.cancelMessageCheck();
		}
		if (refreshReceiver != null) {
			refreshReceiver.unregister();
		}
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			// Hiding and showing does not trigger onResume, so the message count is fetched here
			// as well. The share icon is also used by MyScaleFragment, so its click goes to
			// whichever fragment was shown last.
			loadCircleData();
			shareIcon.setOnClickListener(commentClickListener);
		}
	}

	@Override
	public void onResume() {
		// Covers the host activity resuming; onHiddenChanged covers the fragment being shown
		// again.
		loadCircleData();
		super.onResume();
	}

	
}
