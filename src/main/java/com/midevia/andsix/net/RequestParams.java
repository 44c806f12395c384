/*
 * Carries one request's URL, method, form fields, upload file and the callback the handlers check.
 */
package com.midevia.andsix.net;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestParams {
	public String url;
	public boolean useGet = true;
	public List<? extends NameValuePair> params = null;
	public TextCallback callback = null;

	public String paramName;
	public File file;
}
