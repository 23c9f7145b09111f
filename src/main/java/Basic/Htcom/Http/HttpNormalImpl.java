/*
 * Implements the same download and post as HttpClientImpl with HttpURLConnection. The post encodes
 * the map by hand into an application/x-www-form-urlencoded body, and both calls read the whole
 * response through ler. Every IOException is logged and turned into null. Each connection is
 * disconnected in a finally block once its body has been read or the read has failed.
 */
package Basic.Htcom.Http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Downloads and posts with java.net. Any failure is logged and gives null.
 */
public class HttpNormalImpl extends Http {
	protected static final String CATEGORIA = "HTCOM_ND";

	@Override
	public byte[] downloadImagem(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// For a status of 400 or more getInputStream throws, so a missing file ends in the
				// catch and gives null.
				return ler(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e(CATEGORIA, e.getMessage(), e);
			return null;
		}
	}

	@Override
	public String doPost(String url, Map campos) {
		try {
			StringBuilder params = new StringBuilder();
			for (Iterator it = campos.entrySet().iterator(); it.hasNext();) {
				Map.Entry campo = (Map.Entry) it.next();
				// The & goes only between pairs: {user=a@b, texto=x y} becomes
				// user=a%40b&texto=x+y.
				params.append(params.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(String.valueOf(campo.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(campo.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(params.toString().getBytes("UTF-8"));
				out.close();
				// The body is decoded with the platform default charset.
				return new String(ler(conn.getInputStream()));
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e(CATEGORIA, e.getMessage(), e);
			return null;
		}
	}

	private static byte[] ler(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Copies up to 4096 bytes at a time until read returns -1, then closes the stream.
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
