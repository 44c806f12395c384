/*
 * Rebuilds RecordActivity's chart from the downloaded records when the server replies with code
 * 200. A transport failure hides the progress indicator, and an error code shows a query-failed
 * toast. Null replies and other codes leave the chart unchanged.
 */
package com.midevia.smartwarm.activity;

import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.DownloadInfo;

class RecordDataCallback implements ObjectCallback<DownloadInfo> {

	final RecordActivity activity;
	
	RecordDataCallback(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.showProgress(false);
	}

	@Override
	public void onError(int errno) {
		Toast.makeText(activity, activity.getString(R.string.error_msg_query_record_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(DownloadInfo object) {
		if (object != null ) {
			if (object.code == 200) { // 返回成功
				activity.chartRenderer.M();
				activity.series.d();
				if (object.datas.size() == 0) {
					// An empty record list passes the single pair (-1, -1) instead of any records.
					activity.series.a(-1, -1);
				} else {
					// For n records, the array {0, n, 0, 100} is passed first. Records are then
					// numbered from 1, so 3 records use x values 1, 2 and 3, each paired with its
					// ctime label and its data value.
					activity.chartRenderer.a(new double[] {0, object.datas.size(), 0, 100});
					for (int i = 0; i < object.datas.size(); i++) {
						activity.chartRenderer.a(i + 1, object.datas.get(i).ctime);
						activity.series.a(i + 1, object.datas.get(i).data);
					}
				}
				// chartView.d() is called after both the empty and the filled branch.
				activity.chartView.d();
			}
		}
	}

}
