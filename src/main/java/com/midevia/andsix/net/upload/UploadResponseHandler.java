/*
 * Delivers upload outcomes on the task creator's Looper thread. Code 2 passes the response text to
 * the callback and -2 reports failure; a callback nulled by cancel receives nothing.
 */
package com.midevia.andsix.net.upload;

import android.os.Handler;
import android.os.Message;

class UploadResponseHandler extends Handler {

	final FileUploadTask task;

	UploadResponseHandler(FileUploadTask task){
		this.task = task;
	}

	@Override
	public void dispatchMessage(Message msg) {

		switch(msg.what) {
		case 2: // upload succeeded
			if(this.task.params.callback != null) {
				this.task.params.callback.onSuccess(msg.obj.toString());
			}
			break;
		case -2: // upload failed
			if(this.task.params.callback != null) {
				this.task.params.callback.onFailure();
			}
			break;
		default:
			break;
		}
	}
}
