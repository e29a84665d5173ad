package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Runs the main looper while background work (network, image loads) goes on. */
public final class Wait {

	private Wait() {
	}

	/** Runs the main looper until the condition holds; fails after the timeout. */
	public static void until(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			// The deadline is checked only after the condition, so even a timeout of 0 runs the
			// looper and checks once.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + timeoutMs + " ms");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for the given time. */
	public static void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// do-while: even ms = 0 runs the looper once.
		do {
			idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	public static void idle() {
		if (ShadowLooper.looperMode() == LooperMode.Mode.LEGACY) {
			// Legacy mode also runs delayed UI tasks. In paused mode, idle runs only the tasks due
			// at the current clock.
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
