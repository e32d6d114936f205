/*
 * One POST request run as a Runnable, submitted through Manager.submit. It writes either the raw
 * body or URL-encoded form params, reads the response only on HTTP 200, and posts starting, then
 * loaded or loadDeafalt, through a TvbHandler. run() reads raw and head, so setRaw and setHead
 * must come before submission.
 */
package com.zalranex.tv.http;

import com.zalranex.tv.utils.TvbHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POST 请求：在线程池中执行，结果在主线程回调给监听
 */
public class TvbHttp implements Runnable {
	private final String url;
	private final Map<String, String> params;
	private final TvbHttpStringLoadListener listener;
	private final TvbHandler handler = new TvbHandler();
	private String raw;
	private Map<String, String> head;

	TvbHttp(String url, Map<String, String> params, TvbHttpStringLoadListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	/** 请求体，没有时发送表单参数 */
	public void setRaw(String raw) {
		this.raw = raw;
	}

	public void setHead(Map<String, String> head) {
		this.head = head;
	}

	@Override
	public void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.starting();
			}
		});
		String body = null;
		String error;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second connect and read limits; a timeout lands in the catch and becomes the
			// error text.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			if (head != null) {
				for (Map.Entry<String, String> entry : head.entrySet()) {
					if (entry.getValue() != null)
						connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			OutputStream out = connection.getOutputStream();
			// An empty body is still written when neither raw nor params are set.
			out.write(body().getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			// Any other status leaves body null, so the listener gets loadDeafalt with text such
			// as "http 404".
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				body = bytes.toString("UTF-8");
			}
			// Set on success too; it is used only when body stays null.
			error = "http " + code;
			connection.disconnect();
		} catch (Exception e) {
			error = String.valueOf(e);
		}
		// result decides the callback: non-null goes to loaded, null goes to loadDeafalt with
		// reason.
		final String result = body, reason = error;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (result != null)
					listener.loaded(result);
				else
					listener.loadDeafalt(reason);
			}
		});
	}

	/**
	 * raw wins over params. For example, params a=1 and b="x y" give a=1&b=x+y, in the map's
	 * iteration order.
	 */
	private String body() throws Exception {
		if (raw != null)
			return raw;
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return form.toString();
	}
}
