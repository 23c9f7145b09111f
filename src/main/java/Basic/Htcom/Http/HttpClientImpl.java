/*
 * Implements Http's download and form post over one shared HttpClient. Each call builds a
 * GetMethod or PostMethod and runs it, returning the body only on status 200; otherwise it logs
 * the status line or the exception and returns null. The finally blocks release each method's
 * connection whether the call succeeded, failed or threw.
 */
package Basic.Htcom.Http;

import android.util.Log;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Downloads and posts with Jakarta Commons HttpClient. Any failure is logged and gives null.
 */
public class HttpClientImpl extends Http {
	protected static final String CATEGORIA = "HTCOM_ND";

	private final HttpClient client = new HttpClient();

	@Override
	public byte[] downloadImagem(String url) {
		GetMethod get = new GetMethod(url);
		try {
			if (client.executeMethod(get) != HttpStatus.SC_OK) {
				Log.e(CATEGORIA, url + ": " + get.getStatusLine());
				return null;
			}
			return get.getResponseBody();
		} catch (IOException e) {
			Log.e(CATEGORIA, e.getMessage(), e);
			return null;
		} finally {
			get.releaseConnection();
		}
	}

	@Override
	public String doPost(String url, Map campos) {
		PostMethod post = new PostMethod(url);
		// Form fields are sent as UTF-8, so 'ã' goes out as %C3%A3, the same bytes HttpNormalImpl
		// produces.
		post.getParams().setContentCharset("UTF-8");
		for (Iterator it = campos.entrySet().iterator(); it.hasNext();) {
			Map.Entry campo = (Map.Entry) it.next();
			// A null key or value is sent as the text "null".
			post.addParameter(String.valueOf(campo.getKey()), String.valueOf(campo.getValue()));
		}
		try {
			if (client.executeMethod(post) != HttpStatus.SC_OK) {
				Log.e(CATEGORIA, url + ": " + post.getStatusLine());
				return null;
			}
			return post.getResponseBodyAsString();
		} catch (IOException e) {
			Log.e(CATEGORIA, e.getMessage(), e);
			return null;
		} finally {
			post.releaseConnection();
		}
	}
}
