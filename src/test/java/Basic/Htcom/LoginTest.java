package Basic.Htcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void firstOpenShowsTheStoredDefaults() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();

		assertEquals("10.0.2.2", ((EditText) login.findViewById(R.id.LoginEditTextServer)).getText().toString());
		assertEquals("9075", ((EditText) login.findViewById(R.id.LoginEditTextPort)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.LoginEditTextUser)).getText().toString());
		assertTrue(((RadioButton) login.findViewById(R.id.LoginRadioButtonRMI)).isChecked());
	}
}
