package Basic.Htcom.Anatel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Basic.Htcom.Database.DataTable;
import Basic.Htcom.Espera;
import Basic.Htcom.MapaCanvas.GeoObjectOverlay;
import Basic.Htcom.R;
import Basic.Htcom.SQLite.SQLiteHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import htcomnd.server.HtcomNdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AnatelTest {
	private HtcomNdServer server;
	private Anatel anatel;

	/**
	 * server is null when open() was never called or when a test stopped the server itself.
	 */
	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * The server is up before the activity is built, so anything the screen asks of it during
	 * setup can be answered.
	 */
	private void open() throws Exception {
		server = new HtcomNdServer(9075, 8080);
		server.start();
		anatel = Robolectric.buildActivity(Anatel.class).setup().get();
	}

	private MapView map() {
		return (MapView) anatel.findViewById(R.id.mapa_Anatel);
	}

	/**
	 * Toasts are reset first so that the wait ends only on the toast this refresh raises, success
	 * or error; that toast's text is returned.
	 */
	private String refresh() throws InterruptedException {
		ShadowToast.reset();
		shadowOf(anatel).clickMenuItem(10);
		Espera.ate(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Counts the rows of any query through the helper's PF_DataCommand_QTYROWS.
	 */
	private static int rows(String sql) {
		return new SQLiteHelper().PF_DataCommand_QTYROWS(sql);
	}

	/**
	 * Returns the latest dialog, which is taken to be the one the menu item just opened.
	 */
	private AlertDialog menu(int id) {
		shadowOf(anatel).clickMenuItem(id);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static View viewOf(AlertDialog dialog) {
		return shadowOf(dialog).getView();
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Projects the point to screen pixels and sends a down and an up there at the same instant: a
	 * tap with no drag.
	 */
	private void tap(GeoPoint where) {
		Point p = map().getProjection().toPixels(where, null);
		long now = SystemClock.uptimeMillis();
		map().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		map().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	@Test
	public void opensWithDefaultsOwnMarkerCentredMapAndAbout() throws Exception {
		open();
		DataTable conf = new SQLiteHelper().PF_DataCommand_DT("SELECT * FROM CONF_RF_ANATEL_SITES;");
		assertEquals(1, conf.getRowCount());
		// The defaults in column order; the persistence test shows that column 0 is the maximum
		// data amount, which the dialog shows as 2000.
		assertEquals(Arrays.asList("2000", "200", "30", "1000"), Arrays.asList(conf.getValueAt(0, 0), conf.getValueAt(0, 1), conf.getValueAt(0, 2), conf.getValueAt(0, 3)));
		assertEquals(1, map().getOverlays().size());
		assertEquals("me", ((GeoObjectOverlay) map().getOverlays().get(0)).id);
		// The centre is in microdegrees: -23529700 is -23.5297 degrees.
		assertEquals(-23529700, map().getMapCenter().getLatitudeE6());
		assertEquals(-46666833, map().getMapCenter().getLongitudeE6());
		assertEquals(16, map().getZoomLevel());
		// An about dialog is already open after setup, and its OK button closes it.
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About HTCOM_STD_MOB", shadowOf(about).getTitle());
		viewOf(about).findViewById(R.id.ButtonOKAbout).performClick();
		assertFalse(about.isShowing());

		// A back key down and up finishes the activity.
		anatel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		anatel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue("Back closes the map", anatel.isFinishing());
	}

	@Test
	public void refreshStoresColoursAndDrawsTheSitesAroundTheCentre() throws Exception {
		open();
		String toast = refresh();

		assertTrue(toast, toast.contains("Success Update Data from HTCOM_ND Server!"));
		// Six sites are stored; the seven overlays are these six plus the own marker me.
		assertEquals(6, rows("SELECT * FROM RF_ANATEL_SITES;"));
		assertEquals(7, map().getOverlays().size());
		// Each site takes its entity's colour, the same colours that the legend lists.
		assertEquals(Color.RED, ((GeoObjectOverlay) find("1002")).cor);
		assertEquals(Color.GREEN, ((GeoObjectOverlay) find("2001")).cor);
		assertEquals(Color.BLUE, ((GeoObjectOverlay) find("3001")).cor);

		refresh();
		assertEquals("a stored Estacao is not inserted twice", 6, rows("SELECT * FROM RF_ANATEL_SITES;"));
	}

	/**
	 * Searches the overlays linearly by id, casting every overlay to GeoObjectOverlay; a missing
	 * id fails the test with its name.
	 */
	private Overlay find(String estacao) {
		for (Overlay o : map().getOverlays()) {
			if (((GeoObjectOverlay) o).id.equals(estacao)) {
				return o;
			}
		}
		throw new AssertionError("no overlay " + estacao);
	}

	@Test
	public void withNoServerTheNearestStoredSitesToTheCurrentCentreAreDrawn() throws Exception {
		open();
		refresh();
		// Stopped and nulled here so that the second refresh cannot connect and the @After method
		// does not stop the server again.
		server.stop();
		server = null;
		// Moves the centre so that site 2002 is the nearest, and the distance ordering of menu 12
		// puts it first.
		map().getController().setCenter(new GeoPoint(-23558300, -46691700));

		String toast = refresh();

		assertTrue(toast, toast.contains("Error at Connection!"));
		String nearest = menuItems(12)[0].toString();
		assertTrue(nearest, nearest.startsWith("2002-"));
		// The failed update still draws the stored sites plus the own marker.
		assertEquals(7, map().getOverlays().size());
	}

	private CharSequence[] menuItems(int id) {
		return shadowOf(menu(id)).getItems();
	}

	@Test
	public void pastMaxDataTheOldestIdsArePurged() throws Exception {
		open();
		// With Max_Data 0 and an empty table, the first refresh must still succeed and store the
		// sites.
		new SQLiteHelper().P_DataComand_ONLY("UPDATE CONF_RF_ANATEL_SITES SET Max_Data = 0;");
		String toast = refresh();
		assertTrue("Max_Data 0 with nothing stored: " + toast, toast.contains("Success Update Data from HTCOM_ND Server!"));
		// The six stored rows now exceed Max_Data 3, with Max_Trasition 2.
		new SQLiteHelper().P_DataComand_ONLY("UPDATE CONF_RF_ANATEL_SITES SET Max_Data = 3, Max_Trasition = 2;");

		refresh();

		// The lowest remaining _id_NDH is 3 and the count is back at 6: the two oldest rows were
		// purged, and the refresh stored their sites again under new ids.
		DataTable ids = new SQLiteHelper().PF_DataCommand_DT("SELECT min(_id_NDH), count(*) FROM RF_ANATEL_SITES;");
		assertEquals("3", ids.getValueAt(0, 0));
		assertEquals("6", ids.getValueAt(0, 1));
	}

	@Test
	public void persistenceConfigurationShowsClampsSavesAndClears() throws Exception {
		open();
		refresh();
		// Menu 11 opens the persistence dialog, which shows the stored maximum and the six rows
		// the refresh stored.
		View dialog = viewOf(menu(11));
		assertEquals("2000", ((EditText) dialog.findViewById(R.id.DialogConfigurePersistenceEditTextMaxDataatPercistence)).getText().toString());
		assertEquals("Current amount of Data : 6", ((TextView) dialog.findViewById(R.id.DialogConfigurePersistenceTextViewToatalAmauntofData)).getText().toString());

		// Out-of-range values are clamped on save: 20000 to 10000, 0 to 1, 250 to 200 and -5 to 0,
		// as the stored row below shows in column order.
		type(dialog, R.id.DialogConfigurePersistenceEditTextMaxDataatPercistence, "20000");
		type(dialog, R.id.DialogConfigurePersistenceEditTextMaxTransitionData, "0");
		type(dialog, R.id.DialogConfigurePersistenceEditTextMaxTransitionDataDist, "250");
		type(dialog, R.id.DialogConfigurePersistenceEditTextMaxDataView, "-5");
		dialog.findViewById(R.id.DialogConfigurePersistenceButtonSaveConfiguration).performClick();
		// An empty field is refused with a toast, and the row from the first save is left
		// untouched.
		type(dialog, R.id.DialogConfigurePersistenceEditTextMaxDataView, "");
		dialog.findViewById(R.id.DialogConfigurePersistenceButtonSaveConfiguration).performClick();
		assertEquals("There is some wrong with Configuration!", ShadowToast.getTextOfLatestToast());
		DataTable conf = new SQLiteHelper().PF_DataCommand_DT("SELECT * FROM CONF_RF_ANATEL_SITES;");
		assertEquals(Arrays.asList("10000", "1", "200", "0"), Arrays.asList(conf.getValueAt(0, 0), conf.getValueAt(0, 1), conf.getValueAt(0, 2), conf.getValueAt(0, 3)));

		dialog.findViewById(R.id.DialogConfigurePersistenceButtonClearPersistenceData).performClick();
		// Confirms in the second dialog; idling the main looper runs what the confirmation posts
		// before the table is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing drops the RF_ANATEL_SITES table itself, so sqlite_master has no row for it.
		assertEquals(0, rows("SELECT name FROM sqlite_master WHERE name = 'RF_ANATEL_SITES';"));
		assertEquals("Current amount of Data : 0", ((TextView) dialog.findViewById(R.id.DialogConfigurePersistenceTextViewToatalAmauntofData)).getText().toString());
	}

	@Test
	public void viewPersistenceDataCentresOnTheSiteAndListsItsRow() throws Exception {
		open();
		refresh();
		AlertDialog list = menu(12);
		// Menu 12 lists the six stored sites nearest to the centre first: 1001's longitude of
		// -46666900 is only 67 microdegrees from the centre's -46666833.
		assertEquals(6, shadowOf(list).getItems().length);
		String first = shadowOf(list).getItems()[0].toString();
		assertTrue(first, first.startsWith("1001-"));

		// Picking a row centres the map on that site and opens its info list.
		shadowOf(list).clickOnItem(0);

		assertEquals(-23529700, map().getMapCenter().getLatitudeE6());
		assertEquals(-46666900, map().getMapCenter().getLongitudeE6());
		assertEquals("Estacao : 1001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
	}

	@Test
	public void legendListsEachEntityInItsColour() throws Exception {
		open();
		refresh();
		ListView legend = (ListView) viewOf(menu(14)).findViewById(R.id.Dialog_Anatel_legend_ListView);
		// The legend has three entities; row 1 is built with no recycled view.
		assertEquals(3, legend.getAdapter().getCount());
		TextView second = (TextView) legend.getAdapter().getView(1, null, legend);
		assertEquals("CLARO S.A.", second.getText().toString());
		assertEquals(Color.GREEN, second.getCurrentTextColor());
	}

	@Test
	public void tappingADrawnSiteListsItsRowAndTheOwnMarkerToasts() throws Exception {
		open();
		// Before any refresh the only overlay is the own marker at the centre, and tapping it
		// shows a toast with its id.
		tap(map().getMapCenter());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Clicou sobre o Overlay: me"));

		refresh();
		// This is a point of site 2001; the tap opens a dialog titled with the site's table that
		// lists its row.
		tap(new GeoPoint(-23525000, -46658300));

		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("info from : RF_ANATEL_SITES", shadowOf(info).getTitle());
		assertEquals("Estacao : 2001", shadowOf(info).getItems()[0].toString());
	}

	@Test
	public void mapControlTogglesLayersAndMovesTheMap() throws Exception {
		open();
		AlertDialog layers = menu(5);
		// Item 0 of the layers dialog switches the map to satellite.
		layers.getListView().performItemClick(null, 0, 0);
		assertTrue(map().isSatellite());

		View position = viewOf(menu(6));
		// Decimal degrees typed here become microdegrees: -22.9 gives -22900000.
		type(position, R.id.DialogMapEditTextLat, "-22.9");
		type(position, R.id.DialogMapEditTextLon, "-43.2");
		position.findViewById(R.id.DialogMapButtonSet).performClick();
		assertEquals(-22900000, map().getMapCenter().getLatitudeE6());
		// An unparsable latitude is refused with a toast.
		type(position, R.id.DialogMapEditTextLat, "north");
		position.findViewById(R.id.DialogMapButtonSet).performClick();
		assertEquals("There is some wrong with Coordinates!", ShadowToast.getTextOfLatestToast());

		// Item 0 of menu 9 turns following off, as in the follow test, yet Get My Position still
		// reads the last fix that moveTo delivered.
		menu(9).getListView().performItemClick(null, 0, 0);
		moveTo(-23.5, -46.6);
		position.findViewById(R.id.DialogMapButtonGetMyPosition).performClick();
		assertEquals("-23.5", ((EditText) position.findViewById(R.id.DialogMapEditTextLat)).getText().toString());

		// Menu 8 lists the location providers and marks the best one.
		CharSequence[] providers = menuItems(8);
		assertTrue(Arrays.toString(providers), Arrays.toString(providers).contains(" - Used as best Provider!"));
	}

	/** The geocoder's backend: it knows the places of {@link #lugares}. */
	@Implements(Geocoder.class)
	public static class GeocoderDeTeste {
		/**
		 * Static so that a test can set the places before the activity calls the geocoder; every
		 * lookup returns this list whatever the name or limit.
		 */
		static List<Address> lugares = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			return lugares;
		}
	}

	@Test
	@Config(shadows = GeocoderDeTeste.class)
	public void setAddressCentresOnTheGeocodedPlaceOrToasts() throws Exception {
		open();
		Address place = new Address(Locale.getDefault());
		place.setLatitude(-22.9);
		place.setLongitude(-43.2);
		GeocoderDeTeste.lugares = Arrays.asList(place);
		View address = viewOf(menu(7));
		type(address, R.id.DialogMapEditAddress, "Rio de Janeiro");
		address.findViewById(R.id.DialogMapButtonSetMyPosition).performClick();
		assertEquals(-22900000, map().getMapCenter().getLatitudeE6());

		// With an empty result, Set My Position shows a toast instead of moving the map.
		GeocoderDeTeste.lugares = new ArrayList<Address>();
		address.findViewById(R.id.DialogMapButtonSetMyPosition).performClick();
		assertEquals("There is some wrong with Address!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followMyLocationMovesMarkerAndMapOnlyWhileOn() throws Exception {
		open();
		Location fix = new Location("network");
		fix.setLatitude(-23.6);
		fix.setLongitude(-46.7);
		// The fix is delivered straight to the activity's listener; with no last known fix, this
		// is the one the map centres on.
		anatel.onLocationChanged(fix);
		assertEquals("the delivered fix, with no last known one", -23600000, map().getMapCenter().getLatitudeE6());
		moveTo(-23.5, -46.6);
		assertEquals(-23500000, map().getMapCenter().getLatitudeE6());
		// Tapping the own marker shows a toast with its position in microdegrees, here the fix
		// that moveTo sent.
		tap(map().getMapCenter());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" -23500000,-46600000"));

		// With following switched off, a new fix moves neither the map nor the marker.
		menu(9).getListView().performItemClick(null, 0, 0);
		moveTo(-23.4, -46.5);
		assertEquals(-23500000, map().getMapCenter().getLatitudeE6());
		tap(map().getMapCenter());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" -23500000,-46600000"));
	}

	/** A location update from every provider. */
	private void moveTo(double lat, double lon) {
		LocationManager locations = (LocationManager) anatel.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locations.getAllProviders()) {
			Location l = new Location(provider);
			l.setLatitude(lat);
			l.setLongitude(lon);
			l.setTime(System.currentTimeMillis());
			shadowOf(locations).simulateLocation(l);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void helpMenuOpensDialogsPortalMailAndCloses() throws Exception {
		open();
		assertEquals("About HTCOM_STD_MOB", shadowOf(menu(15)).getTitle());
		assertEquals("Help Contents", shadowOf(menu(16)).getTitle());
		// Menu 17 starts a browser intent for the portal.
		shadowOf(anatel).clickMenuItem(17);
		assertEquals("http://www.portal.example", shadowOf(anatel).getNextStartedActivity().getDataString());

		String[] subjects = new String[2];
		// Sends the mail form once per radio choice; the started chooser wraps the mail intent in
		// EXTRA_INTENT, and its subject ends with the choice.
		int[] choices = {R.id.RadioEmailCritica, R.id.RadioEmailDuvida};
		for (int i = 0; i < 2; i++) {
			View mail = viewOf(menu(18));
			((RadioButton) mail.findViewById(choices[i])).setChecked(true);
			mail.findViewById(R.id.emailsendbutton).performClick();
			Intent chooser = shadowOf(anatel).getNextStartedActivity();
			subjects[i] = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT);
		}
		assertTrue(subjects[0], subjects[0].endsWith(")-Critica!"));
		assertTrue(subjects[1], subjects[1].endsWith(")-Duvida!"));

		// D-pad up and down zoom in and out by one level from 16.
		anatel.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		assertEquals(17, map().getZoomLevel());
		anatel.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		assertEquals(16, map().getZoomLevel());
		// Menu 19 finishes the activity.
		shadowOf(anatel).clickMenuItem(19);
		assertTrue(anatel.isFinishing());
	}
}
