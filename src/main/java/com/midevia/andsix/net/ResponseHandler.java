/*
 * Runs on the Looper thread that created its task. It forwards code 1 with the response text, or
 * -1 as failure, to the request's current callback, and skips delivery once cancel has nulled it.
 */
package com.midevia.andsix.net;

import android.os.Handler;
import android.os.Message;

class ResponseHandler extends Handler {

	final HttpRequestTask task;

	ResponseHandler(HttpRequestTask task){
		this.task = task;
	}

	@Override
	public void dispatchMessage(Message msg) {

		switch(msg.what) {
		case 1: // request succeeded
			if(this.task.requestParams.callback != null) {
				this.task.requestParams.callback.onSuccess(msg.obj.toString());
			}
			break;
		case -1: // request failed
			if(this.task.requestParams.callback != null) {
				this.task.requestParams.callback.onFailure();
			}
			break;
		default:
			break;
		}
	}
}
