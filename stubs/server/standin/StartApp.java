package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nazara.mightyrajucricket.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testsupport.Wait;

/**
 * The app's start command: starts the stand-in server, launches LoadingScreen under Robolectric,
 * taps in turn each view whose text is named in -Dtap= (comma-separated) on the top screen,
 * prints the visible texts of the top screen and saves it as target/screen.png. A view with no
 * text (an image button) is named by the field that holds it: -Dtap=@imageView2; -Dtap=@field=text
 * types the text into that field's text box.
 * Run: mvn -q test -Dtest=StartApp -Dtap=Shop
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.LEGACY)
@Config(instrumentedPackages = "com.tellalin.cocos2dx",
		shadows = {NativeGame.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Lam.class})
public class StartApp {

	private final List<Activity> stack = new ArrayList<Activity>();

	@Test
	public void start() throws Exception {
		StandInServer.start();
		stack.add(Robolectric.buildActivity(LoadingScreen.class).setup().get());
		settle();
		String taps = System.getProperty("tap", "");
		for (String text : taps.split(",")) {
			if (text.trim().isEmpty()) {
				continue;
			}
			String[] typed = text.trim().split("=", 2);
			View view = text.trim().startsWith("@") ? field(stack.get(stack.size() - 1), typed[0].substring(1))
					: find(topWindow(), text.trim());
			if (view instanceof TextView && typed.length == 2) {
				System.out.println("[start] type \"" + typed[1] + "\" into " + typed[0]);
				((TextView) view).setText(typed[1]);
				continue;
			}
			if (view == null) {
				System.out.println("[start] no view with text \"" + text.trim() + "\" on the top screen");
				break;
			}
			System.out.println("[start] tap \"" + text.trim() + "\"");
			// replies that arrive meanwhile wait for the tap to end, as on a device's main thread
			ShadowLooper.pauseMainLooper();
			try {
				tap(view);
			} finally {
				ShadowLooper.unPauseMainLooper();
			}
			settle();
		}
		View top = topWindow();
		Activity activity = stack.get(stack.size() - 1);
		System.out.println("[start] top screen: " + activity.getClass().getName()
				+ (top == activity.getWindow().getDecorView() ? "" : " (a window over it)"));
		List<String> texts = new ArrayList<String>();
		collect(top, texts);
		for (String text : texts) {
			System.out.println("[screen] " + text);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		save(top, "target/screen.png");
	}

	/** Runs the looper and opens the activities the app started, as the system would. */
	private void settle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int round = 0; round < 10; round++) {
			Wait.settle(300);
			Intent intent;
			boolean started = false;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				if (Intent.ACTION_PICK.equals(intent.getAction())) {
					// the gallery answers a pick with its picture
					System.out.println("[start] picks a picture from the gallery");
					shadowOf(stack.get(stack.size() - 1)).receiveResult(intent, Activity.RESULT_OK,
							new Intent().setData(Gallery.pick(app)));
					continue;
				}
				if (intent.getComponent() == null) {
					System.out.println("[start] intent " + intent.getAction() + " " + intent.getDataString());
					continue;
				}
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				System.out.println("[start] opens " + cls.getName());
				stack.add(Robolectric.buildActivity(cls, intent).setup().get());
				started = true;
			}
			for (int i = stack.size() - 1; i > 0; i--) {
				if (stack.get(i).isFinishing()) {
					System.out.println("[start] closed " + stack.get(i).getClass().getName());
					// its window leaves the screen, as the system would take it away
					stack.get(i).getWindowManager().removeViewImmediate(stack.get(i).getWindow().getDecorView());
					stack.remove(i);
				}
			}
			if (!started && round > 2) {
				return;
			}
		}
	}

	/** The top window: the last root view that is shown (a dialog over its activity). */
	private View topWindow() {
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		View top = stack.get(stack.size() - 1).getWindow().getDecorView();
		for (String name : global.getViewRootNames()) {
			View root = global.getRootView(name);
			if (root != null && root.isShown() && root.getWindowVisibility() == View.VISIBLE) {
				top = root;
			}
		}
		return top;
	}

	public static void tap(View view) {
		if (!view.hasOnClickListeners()) {
			for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
				if (child.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) child.getParent();
					int position = list.getPositionForView(child);
					list.performItemClick(child, position, list.getItemIdAtPosition(position));
					return;
				}
			}
			// a text inside a clickable area (a tab, a bar): the area takes the tap
			for (View area = view; area.getParent() instanceof View; area = (View) area.getParent()) {
				if (area.hasOnClickListeners()) {
					area.performClick();
					return;
				}
			}
		}
		view.performClick();
	}

	/** The shown view held by the top activity's field of that name, or by a field of an app object it holds. */
	public static View field(Object screen, String name) throws Exception {
		for (Class<?> c = screen.getClass(); c != Activity.class && c != Object.class; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				f.setAccessible(true);
				Object value = f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : screen);
				if (value instanceof View && f.getName().equals(name) && ((View) value).isShown()) {
					return (View) value;
				}
				boolean app = value != null && value.getClass().getName().startsWith(
						screen.getClass().getName().replaceAll("^(\\w+\\.\\w+\\.).*", "$1"));
				View found = app && screen instanceof Activity && !(value instanceof Activity) && !(value instanceof View) ? field(value, name) : null;
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View find(View root, String text) {
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View root, List<String> texts) {
		if (!root.isShown()) {
			return;
		}
		if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
			texts.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private static void save(View root, String file) throws Exception {
		int width = Math.max(1, root.getWidth());
		int height = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] saved " + file + " (" + width + "x" + height + ")");
	}
}
