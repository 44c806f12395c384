package com.midevia.smartwarm.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.midevia.smartwarm.view.select.SelectView;

class RegulateClickListener implements OnClickListener {

	final RegulateView regulateView;

	/* package */RegulateClickListener(RegulateView regulateView) {
		this.regulateView = regulateView;
	}

	@Override
	public void onClick(View v) {
		// The view's context must be an Activity. A pick from the list comes back through
		// itemListener, which notifies the listener. Plus and minus notify it here.
		if (v == regulateView.regulateButton) {
			new SelectView(regulateView.context).show(
					(Activity) regulateView.context, regulateView.datas,
					regulateView.itemListener);
		} else if (v == regulateView.addButton) {
			regulateView.adjustValue(true);
			regulateView.setValue(regulateView.value);
			regulateView.notifyRegulateChanged();
		} else if (v == regulateView.minusButton) {
			regulateView.adjustValue(false);
			regulateView.setValue(regulateView.value);
			regulateView.notifyRegulateChanged();
		}
	}

}
