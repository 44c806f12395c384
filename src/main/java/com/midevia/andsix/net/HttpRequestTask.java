/*
 * Performs one GET or form-encoded POST on a worker thread and passes the outcome back through a
 * Handler to the thread that built the task. run makes a new client and executes the request. On
 * status 200 it reads the body as UTF-8 and posts code 1 with the text; any other status or any
 * exception posts code -1. ResponseHandler then forwards that code to the request's TextCallback.
 */
package com.midevia.andsix.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.midevia.andsix.util.log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequestTask implements Runnable {

	private boolean useGet = true;
	RequestParams requestParams = null;

	public HttpRequestTask(RequestParams params) {
		super();

		if(params == null) {
			Logger.error("ERROR: NetProcessObject is null!");
		} else {
			this.requestParams = params;
			// Form fields force POST whatever useGet says: post passes a list and false, giving
			// POST, while get passes null fields and true, giving GET.
			if(this.requestParams.params != null) {
				this.useGet = false;
			} else {
				this.useGet = this.requestParams.useGet;
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor while the task is being constructed, so it
	 * binds to the constructing thread's Looper; results are delivered on that thread, which must
	 * have a Looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ResponseHandler(this);
	private DefaultHttpClient httpClient;
	private BasicHttpParams httpParams;
	private HttpResponse response;

	private DefaultHttpClient createHttpClient() {

		this.httpParams = new BasicHttpParams();

		return new DefaultHttpClient(httpParams);
	}

	private void sendStatus(int status){
		sendResult(status, "");
	}

	private void sendResult(int status, String result){

		Message msg = handler.obtainMessage();
		msg.what = status;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	private void executeGet () throws IOException {

		Logger.debug("START HTTP GET REQUEST..."
				+ "\nurl: " + this.requestParams.url);

		HttpGet httpRequest = new HttpGet(this.requestParams.url);

		this.response = httpClient.execute(httpRequest);
	}

	private void executePost () throws IOException {

		if(this.requestParams.params != null) {
			Logger.debug("START HTTP POST REQUEST..."
					+ "\nurl: " + this.requestParams.url
					+ "\nHttpParams: " + this.requestParams.params.toString());
		} else {
			Logger.debug("START HTTP POST REQUEST..."
					+ "\nurl: " + this.requestParams.url);
		}


		HttpPost httpRequest = new HttpPost(this.requestParams.url);

		// With an empty list no entity is set, so the POST goes out with no body.
		if (this.requestParams.params != null && !this.requestParams.params.isEmpty()) {
			try {
				HttpEntity httpEntity = new UrlEncodedFormEntity(this.requestParams.params, HTTP.UTF_8);
				httpRequest.setEntity(httpEntity);
			} catch (UnsupportedEncodingException e) {
				Logger.error("UnsupportedEncodingException: " + e.toString());
			}
		}

		this.response = httpClient.execute(httpRequest);
	}

	@Override
	public void run() {

		httpClient = createHttpClient();

		try {

			if(this.useGet) {
				executeGet();
			} else {
				executePost();
			}

			HttpEntity httpEntity = this.response.getEntity();

			// Only exactly 200 counts as success; for example a 201 or 204 also takes the -1 path.
			if (HttpStatus.SC_OK == this.response.getStatusLine().getStatusCode()) {
				//返回字符串编码，遇见错误编码网页需要修改此处字符编码
				String result = EntityUtils.toString(httpEntity, "UTF-8");

				Logger.info("url:" + this.requestParams.url	+ "\nresult: " + result);

				// 1: request succeeded
				sendResult(1, result);
			} else {
				Logger.error("ExceptionCode: " + this.response.getStatusLine().getStatusCode());
				// -1: request failed
				sendStatus(-1);
			}
		} catch (ClientProtocolException e) {
			Logger.error("ClientProtocolException: " + e.toString());
			sendStatus(-1);
		} catch (HttpHostConnectException e) {
			Logger.error("HttpHostConnectException: " + e.toString());
			sendStatus(-1);
		} catch (IOException e) {
			Logger.error("IOException: " + e.toString());
			sendStatus(-1);
		} catch (Exception e) {
			Logger.error("Exception: " + e.toString());
			sendStatus(-1);
		} finally {
			// Runs on every path, including after an exception, so each run's own client releases
			// its connections.
			httpClient.getConnectionManager().shutdown();
			System.gc();
		}
	}
}
