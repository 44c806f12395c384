/*
 * Handles RecordActivity's controls: back, a suggestion dialog based on the current record, and
 * the day, week and month buttons that reload the chart.
 */
package com.midevia.smartwarm.activity;

import android.app.AlertDialog;
import android.view.View;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.util.BodyStateEvaluator;

class RecordClickListener implements View.OnClickListener {

	final RecordActivity activity;
	
	RecordClickListener(RecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {  // 返回主界面
			activity.finish();
		}else if (v == activity.seePlanButton) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.plan));
			// percentValue is parsed with Double.valueOf, so it must hold numeric text, or this
			// click throws NumberFormatException.
			builder.setMessage(BodyStateEvaluator.getSuggestion(activity, activity.recordField, Double.valueOf(activity.percentValue)));
	    	// The dialog cannot be cancelled with Back or an outside touch. Only the confirm
	    	// button, through DialogDismissListener, closes it.
	    	builder.setCancelable(false);
			builder.setNegativeButton(activity.getString(R.string.confirm), new DialogDismissListener(this));
			builder.create().show();
		}else if (v == activity.dayButton) {
			// The chosen period button is highlighted, then records are loaded with code 0 for
			// day, 1 for week and 2 for month. RecordDataCallback redraws the chart from the
			// result.
			activity.highlightPeriodButton(activity.dayButton);
			activity.loadRecords(0);
		}else if (v == activity.weekButton) {
			activity.highlightPeriodButton(activity.weekButton);
			activity.loadRecords(1);
		}else if (v == activity.monthButton) {
			activity.highlightPeriodButton(activity.monthButton);
			activity.loadRecords(2);
		}
	}

}
