/*
 * Shows a title bar and a CustomWebView that loads a URL passed in the intent; when the URL is
 * missing, it shows a system-error toast and closes. Title and URL survive recreation through the
 * saved-state bundle. The hardware back key moves back through the web history before it leaves
 * the screen.
 */
package com.midevia.smartwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.util.StringUtils;
import com.midevia.smartwarm.view.CustomWebView;

public class WebActivity extends ShareCaptureActivity {

	/**
	 * title may be null or empty, and then the title view keeps its layout text.
	 */
	public static Intent createIntent(Context context, String title, String url) {
		Intent i = new Intent();
		i.setClass(context, WebActivity.class);
		i.putExtra("title", title);
		i.putExtra("url", url);
		return i;
	}

	private String title;
	private String url;

	private ImageView backView;
	private TextView titleView;

	private CustomWebView webView;

	private View.OnClickListener clickListener = new WebBackClickListener(this);

	private void initViews() {
		backView = (ImageView) findViewById( R.id.iv_web_back);
		backView.setOnClickListener(clickListener);
		titleView = (TextView) findViewById( R.id.tv_web_title);
		if (!StringUtils.isEmpty(title))
			titleView.setText(title);

		webView =  (CustomWebView) findViewById( R.id.webview);
		
	}

	/**
	 * Saved state replaces the intent values when present; the result reports whether a URL is
	 * available.
	 */
	private boolean readArguments(Bundle savedInstanceState) {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			url = savedInstanceState.getString("url");
		}

		return !StringUtils.isEmpty(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		if (!readArguments(savedInstanceState)) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.system_error), Toast.LENGTH_SHORT).show();
			finish();
		} else {			
			initViews();
			// url is non-empty here because readArguments returned true.
			if(!StringUtils.isEmpty(url))
				webView.loadUrl(url);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the page history and consumes the event; only when there is no
		// history does the default back handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); 
            return true;
        }

        return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The fields are updated, but the page is not reloaded.
		readArguments(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("title", title);
		outState.putString("url", url);

		super.onSaveInstanceState(outState);
	}

}
