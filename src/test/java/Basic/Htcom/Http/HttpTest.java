package Basic.Htcom.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import htcomnd.server.HtcomNdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs both Http implementations against real local servers: HtcomNdServer's port 8080 serves
 * files, and a JDK HttpServer on a free port echoes a posted form body back. For each kind from
 * Http.getInstance it checks an image download's length and first byte, null for a missing file, a
 * text download, and the exact urlencoded body, so both kinds must encode identically.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	@Test
	public void bothKindsDownloadAndPostForReal() throws Exception {
		HtcomNdServer files = new HtcomNdServer(9075, 8080);
		files.start();
		// answers a POST with the form it got
		HttpServer echo = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		echo.createContext("/form", exchange -> {
			byte[] form = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, form.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(form);
			}
		});
		echo.start();
		// A LinkedHashMap keeps insertion order, which the expected body depends on; the second
		// value holds non-ASCII letters and a dash.
		Map<String, String> campos = new LinkedHashMap<String, String>();
		campos.put("user", "ana@htcom.example");
		campos.put("texto", "São José – Recife");
		try {
			for (int tipo : new int[] {Http.NORMAL, Http.JAKARTA}) {
				Http http = Http.getInstance(tipo);
				byte[] image = http.downloadImagem("http://localhost:8080/HTCOM_ServeletServer/bola10k.jpg");
				assertEquals(1499, image.length);
				assertEquals((byte) 0xFF, image[0]);
				assertNull(http.downloadImagem("http://localhost:8080/HTCOM_ServeletServer/missing.jpg"));
				assertTrue(http.downloadArquivo("http://localhost:8080/HTCOM_ServeletServer/HTCOM_conteudo.txt").startsWith("HTCOM ND dynamic"));
				String answer = http.doPost("http://localhost:" + echo.getAddress().getPort() + "/form", campos);
				// user comes before texto, '@' is sent as %40 and spaces as '+', and ã, é and the
				// dash are sent as their UTF-8 bytes.
				assertEquals("user=ana%40htcom.example&texto=S%C3%A3o+Jos%C3%A9+%E2%80%93+Recife", answer);
			}
		} finally {
			echo.stop(0);
			files.stop();
		}
	}
}
