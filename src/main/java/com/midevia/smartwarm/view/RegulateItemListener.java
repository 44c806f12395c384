package com.midevia.smartwarm.view;

import android.view.View;

import com.midevia.smartwarm.view.select.OnItemSelectedListener;

class RegulateItemListener implements OnItemSelectedListener {

	final RegulateView regulateView;

	/* package */RegulateItemListener(RegulateView regulateView) {
		this.regulateView = regulateView;
	}

	@Override
	public void onItemSelected(View view, int index) {
		// index refers to datas as last passed to setDatas. Plus and minus call
		// RegulateChangeListener too, in RegulateClickListener.
		regulateView.value = regulateView.datas.get(index);
		regulateView.setValue(regulateView.value);
		regulateView.notifyRegulateChanged();
	}

}
