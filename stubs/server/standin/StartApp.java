package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.nazara.mightyrajucricket.LoadingScreen;
import com.torletor.leaderboard2.ui.GCMIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import testsupport.Views;
import testsupport.Wait;

/**
 * The app's start command: starts the stand-in server, launches LoadingScreen under Robolectric,
 * taps in turn each view whose text is named in -Dtap= (comma-separated) on the top screen,
 * prints the visible texts of the top screen and saves it as target/screen.png. A view with no
 * text (an image button) is named by the field that holds it: -Dtap=@more_options_btn; -Dtap=@field=text
 * types the text into that field's text box. "@back" in -Dtap presses back on the top screen;
 * -Dpush=JSON delivers a push after the taps, saves its notification as target/notification.png
 * and taps it.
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
			if (text.trim().equals("@back")) {
				System.out.println("[start] back");
				stack.get(stack.size() - 1).onBackPressed();
				settle();
				continue;
			}
			String[] typed = text.trim().split("=", 2);
			View view = text.trim().startsWith("@") ? field(stack.get(stack.size() - 1), typed[0].substring(1))
					: Views.findShown(topWindow(), text.trim());
			if (text.trim().startsWith("@") && view instanceof TextView && typed.length == 2) {
				System.out.println("[start] type \"" + typed[1] + "\" into " + typed[0]);
				((TextView) view).setText(typed[1]);
				continue;
			}
			if (view == null) {
				System.out.println("[start] no view with text \"" + text.trim() + "\" on the top screen");
				break;
			}
			System.out.println("[start] tap \"" + text.trim() + "\"");
			// from the looper, as an input event comes: what the tap posts runs after it
			new Handler(Looper.getMainLooper()).post(() -> tap(view));
			settle();
		}
		if (System.getProperty("push") != null) {
			push(System.getProperty("push"));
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
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				System.out.println("[start] service " + service.getComponent().getShortClassName() + " " + service.getAction());
				// an IntentService's work, on this thread (its own looper thread does not run here)
				IntentService worker = Robolectric.buildService(Class.forName(service.getComponent().getClassName())
						.asSubclass(IntentService.class), service).create().get();
				// Only onHandleIntent runs, unlike Android, where onStartCommand passes the intent
				// on and the service stops and is destroyed once its work is done; here it is
				// neither stopped nor destroyed.
				Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
				handle.setAccessible(true);
				handle.invoke(worker, service);
			}
			// Stops above index 0, unlike the system: the first activity stays even when
			// finishing, so the stack is never empty for the stack.get(stack.size() - 1) calls.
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

	/**
	 * Delivers a push (-Dpush=JSON, the "message" extra) to the app's GCM service as GCM would,
	 * prints and saves the notification it shows and taps it.
	 */
	private void push(String message) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("[start] push " + message);
		app.startService(new Intent(GCMBaseIntentService.ACTION_MESSAGE)
				.setClass(app, GCMIntentService.class).putExtra("message", message));
		settle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification note : shadowOf(manager).getAllNotifications()) {
			System.out.println("[notification] " + note.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ note.extras.getCharSequence(Notification.EXTRA_TEXT)
					+ (note.extras.containsKey(Notification.EXTRA_PICTURE) ? " (big picture)" : ""));
			View shown = Notification.Builder.recoverBuilder(app, note).createBigContentView().apply(app, null);
			shown.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			shown.layout(0, 0, 320, shown.getMeasuredHeight());
			save(shown, "target/notification.png");
			System.out.println("[start] tap the notification");
			note.contentIntent.send();
			settle();
		}
	}

	/**
	 * The top window: the top activity, or the last shown window over it (a dialog of it, even one
	 * shown while it was being created, before its own window), not a window of an activity under it.
	 */
	private View topWindow() {
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		View decor = stack.get(stack.size() - 1).getWindow().getDecorView(), top = decor;
		List<Object> under = new ArrayList<Object>();
		for (Activity activity : stack.subList(0, stack.size() - 1)) {
			under.add(token(activity.getWindow().getDecorView()));
		}
		for (String name : global.getViewRootNames()) {
			View root = global.getRootView(name);
			if (root != null && root != decor && root.isShown() && root.getWindowVisibility() == View.VISIBLE
					&& !under.contains(token(root))) {
				top = root;
			}
		}
		return top;
	}

	private static Object token(View root) {
		return root.getLayoutParams() instanceof WindowManager.LayoutParams
				? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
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
