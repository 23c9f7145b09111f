package Basic.Htcom.Http;

import android.util.Log;

import org.apache.commons.httpclient.HttpClient;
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
			client.executeMethod(get);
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
		for (Iterator it = campos.entrySet().iterator(); it.hasNext();) {
			Map.Entry campo = (Map.Entry) it.next();
			post.addParameter(String.valueOf(campo.getKey()), String.valueOf(campo.getValue()));
		}
		try {
			client.executeMethod(post);
			return post.getResponseBodyAsString();
		} catch (IOException e) {
			Log.e(CATEGORIA, e.getMessage(), e);
			return null;
		} finally {
			post.releaseConnection();
		}
	}
}
