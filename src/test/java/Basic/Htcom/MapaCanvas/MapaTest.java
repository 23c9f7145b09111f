/*
 * Exercises the map overlay classes and the two server clients under Robolectric with native
 * graphics, so drawn pixels can be read back. The socket test starts HtcomNdServer on its socket
 * and HTTP ports, uses it, stops it, and then expects every client path to fail with IOException.
 * The drawing tests share three helpers: map() gives a laid-out 200×200 MapView centred on CENTRO
 * at zoom 16, draw() renders it into a bitmap of the same size, and tap() sends a bare ACTION_UP,
 * which MapView takes as a tap and offers to its overlays, last added first.
 */
package Basic.Htcom.MapaCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import Basic.Htcom.Database.ObjectCommando;
import Basic.Htcom.Database.VOConnection;
import Basic.Htcom.Servelet.ServeletHtcom;
import Basic.Htcom.Sockets.SocketHTCOM;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import htcomnd.server.HtcomNdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapaTest {
	/**
	 * Microdegrees, as GeoPoint takes them; as the map's centre this point lands on pixel (100,
	 * 100).
	 */
	private static final GeoPoint CENTRO = new GeoPoint(-23529700, -46666833);

	@Test
	public void socketStatusIsTrueWithTheServerAndFailsWithout() throws Exception {
		VOConnection connection = new VOConnection();
		connection.setServer("server.example");
		connection.setPort(9075);
		ObjectCommando sites = new ObjectCommando("SELECT * FROM sitar", "anatel");
		// Serves both ports; the servlet check further down expects port 8080 to be closed again
		// once stop() has run.
		HtcomNdServer server = new HtcomNdServer(9075, 8080);
		server.start();
		SocketHTCOM socket;
		try {
			socket = new SocketHTCOM(connection);
			assertTrue(socket.checkServerSocketStatus());
			// A second request on the instance that already passed the status check; 9 is the row
			// count the test expects from sitar.
			assertEquals("the same instance connects again", 9, socket.BuscarDatatable(sites).getRowCount());
		} finally {
			// In finally so both ports are released even when an assertion fails; otherwise the
			// next run could not bind them.
			server.stop();
		}
		// The same socket object is expected to throw once the server is gone, so each request
		// must reach the network afresh.
		assertThrows(IOException.class, () -> socket.BuscarDatatable(sites));
		connection.setPort(8080);
		assertThrows(IOException.class, () -> new ServeletHtcom(connection).BuscarDatatable(sites));
		connection.setPort(9075);
		// The constructor is expected to connect by itself; if it returns, the AssertionError
		// below fails the test, and since that is not an IOException the empty catch does not
		// swallow it.
		try {
			new SocketHTCOM(connection);
			throw new AssertionError("connected with no server");
		} catch (IOException expected) {
		}
	}

	private static MapView map() {
		MapView map = new MapView(RuntimeEnvironment.getApplication(), null);
		// Projection puts the centre at half the view's width and height, so without this layout
		// the size would be 0 and every pixel coordinate would shift.
		map.layout(0, 0, 200, 200);
		map.getController().setCenter(CENTRO);
		map.getController().setZoom(16);
		return map;
	}

	private static Bitmap draw(MapView map) {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void tap(MapView map, int x, int y) {
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void pontoAndLineOverlaysAreDrawnAndTapped() {
		MapView map = map();
		// Points 80 pixels east and 80 pixels south of the centre, taken from the projection so
		// the line's ends map back to (180, 100) and (100, 180).
		GeoPoint leste = map.getProjection().fromPixels(180, 100);
		GeoPoint sul = map.getProjection().fromPixels(100, 180);
		map.getOverlays().add(new LineOverlay("l", "linha", leste, sul, Color.BLUE));
		// Added last, so it is drawn on top and offered the tap first.
		map.getOverlays().add(new PontoOverlay("p", "ponto", CENTRO, 1, false, Color.RED, 8));

		Bitmap bitmap = draw(map);
		assertEquals(Color.RED, bitmap.getPixel(100, 100));
		boolean linha = false;
		// The line x + y = 280 crosses row 140 at x 140; the ±2 window absorbs rounding in the
		// pixel-to-geo-to-pixel round trip.
		for (int d = -2; d <= 2; d++) {
			linha |= bitmap.getPixel(140 + d, 140) == Color.BLUE;
		}
		assertTrue("the hairline crosses row 140 near x 140", linha);

		tap(map, 100, 100);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Clicou sobre o Overlay: ponto"));
		// Cleared so the next check sees only a toast raised by the second tap.
		ShadowToast.reset();
		tap(map, 140, 140);
		// A tap on the line, away from the point, is expected to raise no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void overlayControlSetsWhatIsDrawn() {
		MapView map = map();
		Context context = RuntimeEnvironment.getApplication();
		MapOverlayControl control = new MapOverlayControl(context, map);
		control.setMylocation(CENTRO);
		control.setPlotmylocation(true);
		// Placed at pixel (40, 40) so its colour can be read there after drawing.
		GeoObjectOverlay quadrado = new GeoObjectOverlay(context, "q", "q", Color.BLACK, false, 2, map.getProjection().fromPixels(40, 40), Color.GREEN, 10, false, "", "", "", "");
		// Expected true for a new object, which is added; the next call is true because the object
		// is now held.
		assertTrue(control.alterIfNotAdd(quadrado));
		assertTrue(control.alter(quadrado));
		assertTrue(control.contains(quadrado));

		control.mapPopulate();
		// With only the my-location flag set, one overlay results; the general list is left out
		// until its own flag is set.
		assertEquals("the general set is drawn only once its flag is set", 1, map.getOverlays().size());
		control.setPlotmylistGeoObjectOverlay(true);
		control.mapPopulate();
		Bitmap bitmap = draw(map);
		assertEquals(Color.GREEN, bitmap.getPixel(40, 40));
		// The colour expected at the centre, where the my-location point (CENTRO) is drawn.
		assertEquals(0xFFEF6C00, bitmap.getPixel(100, 100));

		assertTrue(control.remove(quadrado));
		// False once the object is gone, unlike the same call before the removal.
		assertFalse(control.alter(quadrado));
		control.add(quadrado);
		// Expected to empty the control even straight after an add.
		control.clear();
		assertEquals(0, control.size());
	}
}
