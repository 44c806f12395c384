/*
 * Starts GET, form POST and multipart upload requests, each on a new thread, and keeps their
 * parameters so cancel can silence them later. Results reach the caller as text and are turned
 * into objects by a GsonCallback built per request. With no network the callback gets error 1001
 * and onFailure straight away, on the calling thread.
 */
package com.midevia.andsix.net;

import android.content.Context;

import com.midevia.andsix.net.upload.FileUploadTask;
import com.midevia.andsix.util.NetworkUtils;
import com.midevia.andsix.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Parses every response into T through GsonCallback and reports to the ObjectCallback its request
 * was started with.
 */
public class RequestManager<T> {

	private Context context;
	private ArrayList<RequestParams> requests = new ArrayList<RequestParams>();

	/**
	 * These are assigned in startRequest before the GsonCallback constructor reads them, so that
	 * order must stay.
	 */
	ObjectCallback<T> objectCallback;
	Class<T> type;

	public RequestManager(Context context){
		this.context = context;
	}

	/**
	 * With a null context nothing starts and the callback is never called. A non-null file selects
	 * the multipart upload task; otherwise the plain task runs, so upload with a null file becomes
	 * an ordinary form POST.
	 */
	private void startRequest(String url, Class<T> type, ObjectCallback<T> callback, boolean useGet, List<? extends NameValuePair> params, String paramName, File file){

		if(this.context == null) {
			Logger.error("ERROR: Context is null!");
		} else  {
			// Each request's GsonCallback keeps these, so a later call does not take over requests
			// still in flight.
			this.objectCallback = callback;
			this.type = type;
			if(NetworkUtils.isNetworkAvailable(this.context)){
				RequestParams p = new RequestParams();
				p.url = url;
				p.callback = new GsonCallback(this);
				p.useGet = useGet;
				p.params = params;

				if(file != null) {
					p.file = file;
					p.paramName = paramName;
					FileUploadTask task = new FileUploadTask(p);
					new Thread(task).start();
				} else {
					HttpRequestTask task = new HttpRequestTask(p);
					new Thread(task).start();
				}

				// Entries remain after their requests finish; only cancel empties the list.
				requests.add(p);
			} else {
				if(this.objectCallback != null) {
					this.objectCallback.onError(1001);
					this.objectCallback.onFailure();
				}
			}
		}
	}

	public void cancel(){

		// Clears every request started here; their handlers then deliver nothing.
		for (RequestParams p : requests) {
			Logger.debug("CANCEL HTTP REQUEST...");
			p.callback = null;
		}
		requests.clear();
	}

	public void get(String url, Class<T> type, ObjectCallback<T> callback){

		startRequest(url, type, callback, true, null, "", null);
	}

	public void upload(String url, String paramName, File file, List<? extends NameValuePair> params, Class<T> type, ObjectCallback<T> callback){

		startRequest(url, type, callback, false, params, paramName, file);
	}

	public void post(String url, List<? extends NameValuePair> params, Class<T> type, ObjectCallback<T> callback){

		startRequest(url, type, callback, false, params, "", null);
	}
}
