/*
 * Starts a point exchange for the option tapped in the exchange dialog. The list is built in
 * RankingActivity with the same configs list used here.
 */
package com.midevia.smartwarm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.midevia.andsix.widgets.dialog.ListDialog;
import com.midevia.smartwarm.jsondatas.ScoreConfigInfo;

import java.util.ArrayList;

class ScoreConfigItemClickListener implements AdapterView.OnItemClickListener {
	
	final RankingActivity activity;
	private final ListDialog dialog;
	/**
	 * The same list, in the same order, that the dialog displays. Position indexes it directly, so
	 * a list that differs would exchange the wrong type or throw IndexOutOfBoundsException.
	 */
	private final ArrayList<ScoreConfigInfo.ConfigItemInfo> configs;
	
	ScoreConfigItemClickListener(RankingActivity activity, ListDialog dialog, ArrayList<ScoreConfigInfo.ConfigItemInfo> configs) {
		this.activity = activity;
		this.dialog = dialog;
		this.configs = configs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed before the exchange request, so the user cannot pick a second
		// option. ExchangeResultCallback reports the outcome.
		dialog.dismiss();
		activity.exchange(configs.get(position).type);
	}
	
}
