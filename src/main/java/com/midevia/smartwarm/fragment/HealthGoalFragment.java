/*
 * Shows how far the stored current weight is from the stored goal weight, and lets the goal be
 * picked from values 25 to 100. Both weights live in the preference store as strings.
 * refreshDisplay reads them, updateGoalWeight pushes the goal into the picker, and onHiddenChanged
 * repeats both when the fragment is shown again. onActivityCreated builds the views, then sets the
 * picker, then requests the system configuration, whose callback receives this fragment; onDestroy
 * cancels that request. The three suggestion rows and hideSuggestions are package-visible.
 */
package com.midevia.smartwarm.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.api.UserApi;
import com.midevia.smartwarm.util.DateHelper;
import com.midevia.smartwarm.util.PreferenceStore;
import com.midevia.smartwarm.view.RegulateView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HealthGoalFragment extends Fragment {
	
	private View rootView;
	
	PreferenceStore preferences;
	private UserApi goalApi;

	private TextView goalCurrentView;
	private TextView currentWeightView;
	private TextView differValueView;
	
	private RegulateView weightPicker;
	
	View suggestEatLayout;
	TextView suggestEatNameView;
	TextView suggestEatContentView;
	
	View suggestSportLayout;
	TextView suggestSportNameView;
	TextView suggestSportContentView;
	
	View suggestBeltLayout;
	TextView suggestBeltNameView;
	TextView suggestBeltContentView;
	
	/**
	 * Runs after onCreateView has set rootView. initViews ends with refreshDisplay, so the
	 * difference is shown before any request returns.
	 */
	private void initData() {
		preferences = PreferenceStore.getInstance(getActivity());
		goalApi = new UserApi();
		
		initViews();
	}
	/**
	 * 初始化子视图控件
	 */
	private void initViews() {
		goalCurrentView = (TextView) rootView.findViewById(R.id.tv_health_goal_current);
		// The hello string is formatted with the current date from DateHelper as its argument.
		goalCurrentView.setText(getString(R.string.hello,  DateHelper.getCurrentDate()));
		
		weightPicker = (RegulateView) rootView.findViewById(R.id.rv_health_goal_weight);
		ArrayList<String> weights = new ArrayList<>();
		// Builds 76 strings, from "25" at index 0 to "100" at index 75. The size check passes on
		// every pass because exactly one entry is added per pass.
		for(int i = 0, j = 25; j < 101 && weights.size() >= i; i++, j++) {
			weights.add(i, String.valueOf(j));
		}
		weightPicker.setDatas(weights);
		weightPicker.setOnRegulateListener(new HealthGoalInputListener(this));
		
		currentWeightView = (TextView) rootView.findViewById(R.id.tv_health_goal_current_weight);
		
		differValueView = (TextView) rootView.findViewById(R.id.tv_health_goal_differ_value);
		
		suggestEatLayout = rootView.findViewById(R.id.layout_health_goal_suggest_eat);
		suggestEatNameView = (TextView) rootView.findViewById(R.id.tv_health_goal_suggest_eat_name);
		suggestEatContentView = (TextView) rootView.findViewById(R.id.tv_health_goal_suggest_eat_content);
		
		suggestSportLayout = rootView.findViewById(R.id.layout_health_goal_suggest_sport);
		suggestSportNameView = (TextView) rootView.findViewById(R.id.tv_health_goal_suggest_sport_name);
		suggestSportContentView = (TextView) rootView.findViewById(R.id.tv_health_goal_suggest_sport_content);
		
		suggestBeltLayout = rootView.findViewById(R.id.layout_health_goal_suggest_belt_used);
		suggestBeltNameView = (TextView) rootView.findViewById(R.id.tv_health_goal_suggest_belt_used_name);
		suggestBeltContentView = (TextView) rootView.findViewById(R.id.tv_health_goal_suggest_belt_used_content);
		
		refreshDisplay();
	}
	/**
	 * 设置目标体重
	 */
	private void updateGoalWeight() {
		// Falls back to "0" when no goal has been saved.
		weightPicker.setValue(preferences.getString("goal_weight", "0"));
	}
	/**
	 * 刷新显示
	 */
	final void refreshDisplay() {
		currentWeightView.setText(preferences.getString("value_weight", "0"));
		// Both strings must parse as doubles, or Double.valueOf throws NumberFormatException.
		// Example: weight "68.456" and goal "60" give 8.456, shown as "8.46". "#.##" keeps at most
		// two decimals and drops trailing zeros, so 70 and 60 give "10".
		double differValue = Math.abs(Double.valueOf(preferences.getString("value_weight", "0")) - 
				Double.valueOf(preferences.getString("goal_weight", "0")));
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		differValueView.setText(decimalFormat.format(differValue));
	}
	
	private void loadGoal() {
		if(goalApi == null) {
			goalApi = new UserApi();
		}
		goalApi.fetchSysConfig(getActivity(), new HealthConfigCallback(this));
	}
	/**
	 * 隐藏建议栏
	 */
	final void hideSuggestions() {
		suggestBeltLayout.setVisibility(View.GONE);
		suggestEatLayout.setVisibility(View.GONE);
		suggestSportLayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		// Must follow initData, because the picker is looked up only in initViews.
		updateGoalWeight();
		
		loadGoal();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_health_goal, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (goalApi != null) {
			// Cancels the configuration request started in loadGoal.
			goalApi.cancelSysConfig();
		}
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			// Refreshes on show because the scale tab can save a new weight, and modify profile a
			// new goal, while this one is hidden.
			updateGoalWeight();
			refreshDisplay();
		}
	}

	
	

}
