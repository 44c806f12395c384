package com.midevia.andsix.net;

import com.google.gson.Gson;
import com.midevia.andsix.util.log.Logger;

/**
 * Turns response text into the type of the request it was made for. Error codes: 1002 for a failed
 * request, 1003 for an unparsable or null result.
 */
class GsonCallback implements TextCallback {

	// The manager's callback and type when the request started; a later request replaces them there.
	final ObjectCallback objectCallback;
	final Class type;

	GsonCallback(RequestManager manager) {
		this.objectCallback = manager.objectCallback;
		this.type = manager.type;
	}

	@Override
	public void onFailure() {

		if(this.objectCallback != null) {
			this.objectCallback.onError(1002);
			this.objectCallback.onFailure();
		}
	}

	@Override
	public void onSuccess(String result) {

		try {
			Gson gson = new Gson();
			Object object = gson.fromJson(result, this.type);
			// Gson returns null for empty input, so an empty body ends in 1003.
			if(object != null) {
				if(this.objectCallback != null) {
					this.objectCallback.onSuccess(object);
				}
			} else {
				if(this.objectCallback != null) {
					this.objectCallback.onError(1003);
				}
			}
		} catch (Exception e) {
			Logger.error("Gson Error:" + e.toString());
			if(this.objectCallback != null) {
				this.objectCallback.onError(1003);
			}
		}

		if(this.objectCallback != null) {
			this.objectCallback.onFailure();
		}
	}
}
