/*
 * Sets up a WebView with JavaScript, cache-first loading and wide-viewport overview scaling, and
 * adds a three-pixel horizontal progress bar as a child view. The paired chrome client updates
 * that bar. The paired view client loads clicked links in this same view. onScrollChanged moves
 * the bar by the scroll offset so it stays at the visible top.
 */
package com.midevia.smartwarm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class CustomWebView extends WebView {

	ProgressBar progressBar;

	public CustomWebView(Context context) {
		super(context);
		initWebView(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(Context context) {
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout params are needed because onScrollChanged casts to them to set x and y.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0);
		progressBar.setLayoutParams(params);
		addView(progressBar);

		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		setWebViewClient(new CustomWebViewClient(this));
		setWebChromeClient(new CustomWebChromeClient(this));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar
				.getLayoutParams();
		layoutParams.x = l;
		layoutParams.y = t;
		progressBar.setLayoutParams(layoutParams);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
