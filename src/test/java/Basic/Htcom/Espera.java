/*
 * Used by tests that wait on a background answer: between checks it sleeps, then runs the main
 * looper's queued tasks.
 */
package Basic.Htcom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the app's worker threads finish and runs what they post to the main thread. */
public final class Espera {
	private Espera() {
	}

	public static void ate(BooleanSupplier pronto) throws InterruptedException {
		// Runs at most 300 rounds of 50 ms, about 15 seconds. When time runs out it returns
		// without failing, leaving the caller's assertions to fail.
		for (int i = 0; i < 300 && !pronto.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
