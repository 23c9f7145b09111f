package Basic.Htcom.Http;

import java.util.Map;

/**
 * Factory for download strategies. Any tipo other than JAKARTA, including unknown values, gives
 * HttpNormalImpl.
 */
public abstract class Http {
	public static final int NORMAL = 1;
	public static final int JAKARTA = 2;

	public static Http getInstance(int tipo) {
		Http http;
		switch (tipo) {
		case NORMAL:
			http = new HttpNormalImpl();
			break;
		case JAKARTA:
			http = new HttpClientImpl();
			break;
			
		default:
			http = new HttpNormalImpl();
			break;
		}
		return http;
	}

	public abstract byte[] downloadImagem(String url);

	// The text is the downloaded bytes in the platform charset; null when the download fails.
	public String downloadArquivo(String url) {
		byte[] bytes = downloadImagem(url);
		return bytes == null ? null : new String(bytes);
	}

	public abstract String doPost(String url, Map campos);
}
