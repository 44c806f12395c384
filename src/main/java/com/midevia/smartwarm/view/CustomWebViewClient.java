/*
 * Handles every link by loading it into the same WebView and returning true, so navigation stays
 * in this view.
 */
package com.midevia.smartwarm.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CustomWebViewClient extends WebViewClient {

	final CustomWebView webView;

	/* package */CustomWebViewClient(CustomWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
