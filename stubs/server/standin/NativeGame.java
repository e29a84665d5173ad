/* Stand-in for the game's native side (the cocos2d-x C++ code, not here): receives TellalinNativeExtension.NotifyCPP. */
package standin;

import com.tellalin.cocos2dx.TellalinNativeExtension;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Robolectric shadow, served with
 * {@code @Config(instrumentedPackages = "com.tellalin.cocos2dx", shadows = NativeGame.class)}:
 * prints each event as "[native] event payload" and keeps it as "event payload" for a test to read.
 */
@Implements(TellalinNativeExtension.class)
public class NativeGame {

	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void NotifyCPP(String event, String payload) {
		System.out.println("[native] " + event + " " + payload);
		events.add(event + " " + payload);
	}
}
