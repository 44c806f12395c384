/*
 * Shows a ListView inside an AlertDialog that has a cancel button. The window height is half the
 * value at index 1 of DisplayUtils.getScreenSize. Each show builds a new dialog and keeps it in a
 * field, so dismiss closes the most recent one.
 */
package com.midevia.andsix.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midevia.andsix.util.DisplayUtils;

public class ListDialog {
	private Context context;
	private AlertDialog dialog;
	private ListView listView;

	public ListDialog(Context context) {
		this.context = context;
	}

	private void buildAndShow(String title, AlertDialog dialog,
			ListView listView) {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);

		// show always passes null here, so every call builds a fresh dialog and overwrites the
		// field.
		if (dialog == null) {
			this.dialog = new AlertDialog.Builder(context).setNegativeButton(
					"取消", new CancelClickListener(this)).create();

			if (title != null) {
				this.dialog.setTitle(title);
			}

			// Touching outside the dialog does not dismiss it; the cancel button or dismiss()
			// closes it.
			this.dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams lp = this.dialog.getWindow()
					.getAttributes();
			lp.height = DisplayUtils.getScreenSize(context).get(1) / 2;
			this.dialog.getWindow().setAttributes(lp);
		} else {
			this.dialog = dialog;
		}

		// A list view passed by the caller is used as is; only a newly created one has its fading
		// edge turned off.
		if (listView == null) {
			this.listView = new ListView(context);
			this.listView.setFadingEdgeLength(0);
		} else {
			this.listView = listView;
		}

		layout.addView(this.listView);
		this.dialog.setView(layout);
		this.dialog.show();
	}

	/**
	 * Does nothing before the first show.
	 */
	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	public void show(String title, ListView listView) {
		buildAndShow(title, null, listView);
	}
}
