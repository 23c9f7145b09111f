package Basic.Htcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Basic.Htcom.Database.VOConnection;
import Basic.Htcom.SQLite.SQLiteHelper;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import htcomnd.server.HtcomNdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the Login activity under Robolectric. fill types the four fields, the radio buttons
 * choose RMI or servlet, and button clicks save the preferences or log in. Stored preferences and
 * the saved connection are read back through SQLiteHelper. Logins run against HtcomNdServer, which
 * only the tests that want a reachable server start, and which is stopped after each test. A login
 * is judged by whether Menu was started and Login finished, or by the toast it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private HtcomNdServer server;

	/**
	 * server stays null in the tests that never call startServer.
	 */
	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	private void startServer() throws Exception {
		server = new HtcomNdServer(9075, 8080);
		server.start();
	}

	/**
	 * Each call builds a fresh activity, so a second open shows what the first one stored.
	 */
	private static Login open() {
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	private static String text(Login login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	private static void fill(Login login, String server, String port, String user, String password) {
		((EditText) login.findViewById(R.id.LoginEditTextServer)).setText(server);
		((EditText) login.findViewById(R.id.LoginEditTextPort)).setText(port);
		((EditText) login.findViewById(R.id.LoginEditTextUser)).setText(user);
		((EditText) login.findViewById(R.id.LoginEditTextPassword)).setText(password);
	}

	/** Logs in and waits for the answer; port 9075 is the socket side, 8080 the servlet. */
	private static Login login(String port, String password) throws InterruptedException {
		Login login = open();
		fill(login, "localhost", port, "user@htcom.example", password);
		((RadioButton) login.findViewById(port.equals("9075") ? R.id.LoginRadioButtonRMI : R.id.LoginRadioButtonServelet)).setChecked(true);
		login.findViewById(R.id.LoginButtonLogin).performClick();
		// Ends when Login finishes on success or when a toast reports a failure, whichever comes
		// first.
		Espera.ate(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return login;
	}

	/**
	 * The next started intent is resolved through the package manager, so the check holds however
	 * the intent names its target.
	 */
	private static void assertOpensTheMenu(Login login, int typecon) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Menu.class.getName(), login.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		assertTrue(login.isFinishing());
		VOConnection saved = new SQLiteHelper().getConnection();
		assertEquals("localhost", saved.getServer());
		assertEquals("htcom123", saved.getPassword());
		// typecon records which radio button was used for this login.
		assertEquals(typecon, saved.getTypecon());
	}

	@Test
	public void firstOpenShowsTheStoredDefaults() {
		Login login = open();

		assertEquals("10.0.2.2", text(login, R.id.LoginEditTextServer));
		assertEquals("9075", text(login, R.id.LoginEditTextPort));
		assertEquals("", text(login, R.id.LoginEditTextUser));
		assertTrue(((RadioButton) login.findViewById(R.id.LoginRadioButtonRMI)).isChecked());
	}

	@Test
	public void savedPreferencesComeBackOnTheNextOpen() {
		Login login = open();
		// The password is empty and saving still succeeds, so only logging in needs one.
		fill(login, "htcom.example", "8080", "ana@htcom.example", "");
		((RadioButton) login.findViewById(R.id.LoginRadioButtonServelet)).setChecked(true);
		login.findViewById(R.id.LoginButtonSavePreferences).performClick();
		assertEquals("Preferences Saved", ShadowToast.getTextOfLatestToast());

		Login again = open();
		assertEquals("htcom.example", text(again, R.id.LoginEditTextServer));
		assertEquals("8080", text(again, R.id.LoginEditTextPort));
		assertEquals("ana@htcom.example", text(again, R.id.LoginEditTextUser));
		assertTrue(((RadioButton) again.findViewById(R.id.LoginRadioButtonServelet)).isChecked());
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeSavingOrLoggingIn() {
		Login login = open();
		// The port is left empty: both buttons refuse with a toast, and the stored port stays the
		// default 9075.
		fill(login, "localhost", "", "ana@htcom.example", "x");
		login.findViewById(R.id.LoginButtonSavePreferences).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("To Save Preferences you should Have at least"));
		login.findViewById(R.id.LoginButtonLogin).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("To login you should Have at least"));
		assertEquals(9075, new SQLiteHelper().getPreferences().getPort());
	}

	@Test
	public void loginOverRmiOpensTheMenu() throws Exception {
		startServer();
		// Port 9075 with the RMI button is saved as typecon 0.
		assertOpensTheMenu(login("9075", "htcom123"), 0);
	}

	@Test
	public void loginOverWebServiceOpensTheMenu() throws Exception {
		startServer();
		// Port 8080 with the servlet button is saved as typecon 1.
		assertOpensTheMenu(login("8080", "htcom123"), 1);
	}

	@Test
	public void aWrongPasswordIsRefusedOverEitherPath() throws Exception {
		startServer();
		for (String port : new String[] {"9075", "8080"}) {
			// HTCOM123 differs from the right password only in case and is refused.
			Login login = login(port, "HTCOM123");
			assertEquals("User or Password are wrong!", ShadowToast.getTextOfLatestToast());
			assertFalse(login.isFinishing());
			// Cleared so that the next iteration's wait does not end on this toast.
			ShadowToast.reset();
		}
	}

	@Test
	public void noServerGivesErrorInConnectionOverEitherPath() throws Exception {
		// No server is started, so neither path can connect.
		for (String port : new String[] {"9075", "8080"}) {
			Login login = login(port, "htcom123");
			assertEquals("Error in Connection!", ShadowToast.getTextOfLatestToast());
			assertFalse(login.isFinishing());
			ShadowToast.reset();
		}
	}
}
