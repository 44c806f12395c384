/*
 * Shows a web page in a CustomWebView: onCreateView inflates the layout, and onActivityCreated
 * looks up the view and loads the page into it.
 */
package com.midevia.smartwarm.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.view.CustomWebView;

/**
 * 购买界面
 */
public class PurchaseFragment extends Fragment {
	
	private View rootView;
	private CustomWebView webView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webView = (CustomWebView) rootView.findViewById(R.id.webview);
		// Runs each time onActivityCreated does, so a recreated view loads the page again from the
		// start.
		webView.loadUrl("http://shop.example/");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_webview, container, false);
		return rootView;
	}

}
