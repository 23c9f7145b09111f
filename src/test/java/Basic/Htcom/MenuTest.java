/*
 * Launches Menu through Robolectric, clicks list positions 0 and 1 and checks that each starts the
 * expected screen, then checks that the header close button finishes the activity.
 */
package Basic.Htcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Basic.Htcom.Anatel.Anatel;
import Basic.Htcom.DinamicInformation.HTCOMDinamicInformation;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void entriesOpenTheirScreensAndCloseFinishes() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.MenuListView);
		String[] expected = {Anatel.class.getName(), HTCOMDinamicInformation.class.getName()};
		for (int position = 0; position < expected.length; position++) {
			// Passes a null view, so the click listener is expected to rely on the position and id
			// only.
			list.performItemClick(null, position, position);
			Intent next = shadowOf(menu).getNextStartedActivity();
			// Resolves the intent to the activity it reaches, so the check holds whether Menu
			// builds it from a class or from an action.
			assertEquals(expected[position], menu.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		}
		menu.findViewById(R.id.HeaderImageButtonClose).performClick();
		assertTrue(menu.isFinishing());
	}
}
