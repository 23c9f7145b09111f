package Basic.Htcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Basic.Htcom.Database.VOConnection;
import Basic.Htcom.DinamicInformation.HTCOMDinamicInformation;
import Basic.Htcom.SQLite.SQLiteHelper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import htcomnd.server.HtcomNdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Checks that the dynamic information screen shows content fetched from the saved server. A
 * connection naming localhost is stored first and the server is started, then the activity is
 * built and the test waits for its text to arrive. NATIVE graphics mode makes bitmaps decode for
 * real, so the image's width can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DinamicInformationTest {

	@Test
	public void showsTheTextAndTheImageOfTheSavedServer() throws Exception {
		VOConnection connection = new VOConnection();
		connection.setServer("localhost");
		connection.setUser("user@htcom.example");
		connection.setPassword("htcom123");
		// Saved before the activity is built, so the screen finds this server when it starts.
		new SQLiteHelper(RuntimeEnvironment.getApplication()).saveConnection(connection);
		HtcomNdServer server = new HtcomNdServer(9075, 8080);
		server.start();
		try {
			HTCOMDinamicInformation screen = Robolectric.buildActivity(HTCOMDinamicInformation.class).setup().get();
			TextView text = (TextView) screen.findViewById(R.id.htcomdinamicinformationTextViewText);
			// The text is filled by a background fetch, hence the wait.
			Espera.ate(() -> text.getText().length() > 0);

			assertTrue(text.getText().toString().startsWith("HTCOM ND dynamic information"));
			BitmapDrawable image = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.htcomdinamicinformationImageView01)).getDrawable();
			assertEquals(64, image.getBitmap().getWidth());
			// The header's close button finishes the activity.
			screen.findViewById(R.id.HeaderImageButtonClose).performClick();
			assertTrue(screen.isFinishing());
		} finally {
			// Stopped in finally so that a failed assertion does not leave ports 9075 and 8080
			// bound for later tests.
			server.stop();
		}
	}
}
