/*
 * Receives raw response text from a finished request, or failure.
 */
package com.midevia.andsix.net;

public interface TextCallback {
	void onSuccess(String result);
	void onFailure();
}
