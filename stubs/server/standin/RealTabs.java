package standin;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tabs whose content is an activity, under Robolectric: its stock TabHost shadow keeps tabs in a
 * list and starts no content, and its ActivityThread cannot start an embedded activity. With
 * these shadows (@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Lam.class}))
 * TabHost runs its own code and a LocalActivityManager starts each tab's activity through a
 * Robolectric controller (created, started and resumed, its window's view handed to the tab).
 */
public final class RealTabs {

	private RealTabs() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Lam {
		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private ActivityController<? extends Activity> current;
		private boolean paused;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> next = started.get(id);
			if (next != current && current != null && !paused) {
				current.pause();
			}
			if (next == null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				next = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
				started.put(id, next);
				paused = true;
			}
			if (next != current || paused) {
				current = next;
				paused = false;
				next.resume();
			}
			return next.get().getWindow();
		}

		/**
		 * Does nothing here; LocalActivityManager restores each tab's saved state from this
		 * bundle.
		 */
		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		/** The host resumed: so does its current tab's activity. */
		@Implementation
		protected void dispatchResume() {
			if (current != null && paused) {
				paused = false;
				current.resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null && !paused) {
				paused = true;
				current.pause();
			}
		}

		/**
		 * Does nothing here, while LocalActivityManager stops every started activity; these are
		 * stopped only on destroy.
		 */
		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			dispatchPause(finishing);
			for (ActivityController<? extends Activity> c : started.values()) {
				c.stop().destroy();
			}
			started.clear();
			current = null;
		}

		@Implementation
		protected Window destroyActivity(String id, boolean finish) {
			ActivityController<? extends Activity> c = started.remove(id);
			if (c == null) {
				return null;
			}
			if (c == current && !paused) {
				c.pause();
			}
			if (c == current) {
				current = null;
			}
			c.stop().destroy();
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = started.get(id);
			return c == null ? null : c.get();
		}
	}
}
