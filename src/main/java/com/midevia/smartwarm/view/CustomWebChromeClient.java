/*
 * Drives the CustomWebView's thin progress bar from page-load progress: the bar is hidden at 100
 * and otherwise shown and set to the reported percentage.
 */
package com.midevia.smartwarm.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CustomWebChromeClient extends WebChromeClient {

	final CustomWebView webView;

	/* package */CustomWebChromeClient(CustomWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			webView.progressBar.setVisibility(View.GONE);
		} else {
			// Visibility changes only when the bar is hidden, so repeated updates just move the
			// bar.
			if (webView.progressBar.getVisibility() == View.GONE)
				webView.progressBar.setVisibility(View.VISIBLE);
			webView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

}
