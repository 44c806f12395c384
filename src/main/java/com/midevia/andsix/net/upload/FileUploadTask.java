/*
 * Sends one multipart/form-data POST containing optional text fields and a single file, using
 * HttpURLConnection on a worker thread. The file is streamed in 1024-byte chunks between boundary
 * lines. An HTTP 200 response body is posted to UploadResponseHandler with code 2; any other
 * status or any exception posts -2. If no file is set, nothing is sent and no message is posted,
 * so the callback hears nothing.
 */
package com.midevia.andsix.net.upload;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.midevia.andsix.net.RequestParams;
import com.midevia.andsix.util.log.Logger;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class FileUploadTask implements Runnable {

	RequestParams params;

	public FileUploadTask(RequestParams params) {

		if(params == null) {
			Logger.error("ERROR: NetUploadProcessObject is null!");
		} else {
			this.params = params;
		}
	}

	/**
	 * Created during construction with the no-argument constructor, so it binds to the
	 * constructing thread's Looper, and results are delivered there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new UploadResponseHandler(this);

	private void upload() {

		// A random UUID serves as the part separator; it must match the boundary declared in the
		// Content-Type header below.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINEND = "\r\n";
		String CHARSET = "UTF-8";
		String MULTIPART_FORM_DATA = "multipart/form-data";

		HttpURLConnection conn = null;

		try {
			URL url = new URL(this.params.url);

			conn = (HttpURLConnection) url.openConnection();

			// Both setters take milliseconds, so 100 * 1000 * 1000 is 100,000,000 ms, about 27.8
			// hours.
			conn.setReadTimeout(100 * 1000 * 1000);// 读取超时时间
			conn.setConnectTimeout(100 * 1000 * 1000);// 超时时间
			conn.setDoInput(true);// 允许输入
			conn.setDoOutput(true);// 允许输出
			conn.setUseCaches(false);// 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);// 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);

			if(this.params.file != null) {

				OutputStream outStream = conn.getOutputStream();

				DataOutputStream dos = new DataOutputStream(outStream);



				StringBuilder sb = null;

				if(this.params.params != null) {

					Logger.debug("HttpParams: " + this.params.params.toString());
					sb = new StringBuilder();
					// Each field becomes its own part: a "--boundary" line, disposition and text
					// headers, a blank line, the value, then CRLF.
					for(int i = 0; i < this.params.params.size(); i++) {
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINEND);
						sb.append("Content-Disposition: form-data; name=\"" + this.params.params.get(i).getName() +  "\"" + LINEND);
						sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
						sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
						sb.append(LINEND);
						sb.append(this.params.params.get(i).getValue());
						sb.append(LINEND);
					}
					// getBytes() without arguments uses the platform default charset, not the
					// CHARSET declared in the headers.
					dos.write(sb.toString().getBytes());
				}

				Logger.debug("paramName: " + this.params.paramName + "\nFile: " + this.params.file.getAbsolutePath());
				sb = new StringBuilder();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				// The file part's header names the form field paramName and sends only the file's
				// base name as filename.
				sb.append("Content-Disposition: form-data; name=\"" + this.params.paramName + "\"; filename=\"" + this.params.file.getName() +  "\"" + LINEND);
				sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
				sb.append(LINEND);
				dos.write(sb.toString().getBytes());

				InputStream is = new FileInputStream(this.params.file);
				byte[] bytes = new byte[1024];
				int len;
				try {
					while ((len = is.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
				} finally {
					is.close();
				}
				// CRLF ends the file data before the closing delimiter, as the multipart layout
				// requires.
				dos.write(LINEND.getBytes());

				// The final delimiter is the boundary with "--" on both sides, for example "--" +
				// boundary + "--\r\n".
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();// 请求结束标志
				dos.write(end_data);
				dos.flush();


				// Asking for the response code completes the request and reads the status line.
				int res = conn.getResponseCode();// 得到响应码
				if (res == HttpURLConnection.HTTP_OK) {
					InputStreamReader in = new InputStreamReader(conn.getInputStream(), CHARSET);
					int ch;
					StringBuilder result = new StringBuilder();
					// Reads the body one char at a time, decoded as UTF-8, to build the result
					// string.
					while ((ch = in.read()) != -1) {
						result.append((char) ch);
					}

					Logger.info("url:" + this.params.url	+ "\nresult: " + result.toString());

					// 2: upload succeeded
					sendResult(2, result.toString());
				} else {
					Logger.error("ExceptionCode: " + conn.getResponseCode());
					// -2: upload failed
					sendStatus(-2);
				}
			}
		} catch (MalformedURLException e) {
			Logger.error("MalformedURLException: " + e.toString());
			sendStatus(-2);
		} catch (IOException e) {
			Logger.error("IOException: " + e.toString());
			sendStatus(-2);
		} catch (Exception e) {
			Logger.error("Exception: " + e.toString());
			sendStatus(-2);
		} finally {
			// Runs on every path after connect, releasing the connection even when writing failed.
			if (conn != null) {
				conn.disconnect();
			}
			System.gc();
		}
	}

	private void sendStatus(int status){
		sendResult(status, "");
	}

	/**
	 * status is the message code that UploadResponseHandler switches on; result travels in obj.
	 */
	private void sendResult(int status, String result){

		Message msg = handler.obtainMessage();
		msg.what = status;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public void run() {

		Logger.debug("START HTTP FILE UPLOAD..."
				+ "\nurl: " + this.params.url);
		upload();
	}
}
