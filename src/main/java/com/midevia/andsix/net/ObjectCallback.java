/*
 * Receives a parsed object or error code, then a closing onFailure.
 */
package com.midevia.andsix.net;

public interface ObjectCallback<T> {
	void onSuccess(T object);
	void onFailure();
	void onError(int errorCode);
}
