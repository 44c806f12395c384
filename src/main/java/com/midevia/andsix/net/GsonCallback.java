package com.midevia.andsix.net;

import com.google.gson.Gson;
import com.midevia.andsix.util.log.Logger;

/**
 * Turns response text into manager.type. Error codes: 1002 for a failed request, 1003 for an
 * unparsable or null result.
 */
class GsonCallback implements TextCallback {

	final RequestManager manager;

	GsonCallback(RequestManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure() {

		if(this.manager.objectCallback != null) {
			this.manager.objectCallback.onError(1002);
			this.manager.objectCallback.onFailure();
		}
	}

	@Override
	public void onSuccess(String result) {

		try {
			Gson gson = new Gson();
			Object object = gson.fromJson(result, this.manager.type);
			// Gson returns null for empty input, so an empty body ends in 1003.
			if(object != null) {
				if(this.manager.objectCallback != null) {
					this.manager.objectCallback.onSuccess(object);
				}
			} else {
				if(this.manager.objectCallback != null) {
					this.manager.objectCallback.onError(1003);
				}
			}
		} catch (Exception e1) {
			Logger.error("Gson Error:" + e1.toString());
			if(this.manager.objectCallback != null) {
				this.manager.objectCallback.onError(1003);
			}
		}

		if(this.manager.objectCallback != null) {
			this.manager.objectCallback.onFailure();
		}
	}
}
