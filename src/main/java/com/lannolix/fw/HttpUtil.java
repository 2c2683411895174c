/*
 * Fetches a URL with HttpURLConnection and reads the whole body into memory. doGet decodes it as
 * UTF-8 text, while getBmpFromURL returns the raw bytes used for images. Statuses outside 200 to
 * 299 throw, and the connection is disconnected on every path.
 */
package com.lannolix.fw;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET. A failure or a non-2xx answer throws; the callers catch.
 */
public class HttpUtil {

	public String doGet(String url) throws Exception {
		return new String(getBmpFromURL(url), "UTF-8");
	}

	/**
	 * Returns the body's bytes.
	 */
	public byte[] getBmpFromURL(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = con.getResponseCode();
			// A 404, for example, throws "HTTP 404: " plus the URL, which leaves FBC006Act with an
			// empty list.
			if (code < 200 || code > 299) {
				throw new Exception("HTTP " + code + ": " + url);
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Stops at end of stream, where read returns -1.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			con.disconnect();
		}
	}
}
