package com.vr2.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.umeng.message.PushAgent;
import com.vr2.AppConfig;
import com.vr2.BackendTest;
import com.vr2.backend.NewsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * One run of the app, driven by AppMain (not a test: the name doesn't match *Test). The backend
 * stand-in starts on 127.0.0.1 and the JVM's proxy points at it; the launcher activity starts; then
 * the steps of -Dapp.steps run, separated by ';':
 * click:ID, tap:TEXT (the view with that text, or its nearest clickable ancestor), text:ID=value,
 * sms:ID=PHONE (the code sent to PHONE), row:LISTID=N (tap row N of a list), pull:LISTID=down|up,
 * back, wait:MS (advance the main looper's clock), sleep:MS (real time), locate:LAT,LNG[,PLACE] (a
 * network location fix, and the place it stands for), push:JSON (a message to the push service),
 * notification (tap the latest), pick (answer the latest gallery, camera or crop screen with an
 * image), js:NAME.METHOD=ARG,ARG (call the page's bridge), shot:NAME. A view is the shown one with
 * that id or text, else the first. An activity that finishes hands its result to the one below.
 * Each screen's view tree, with a showing dialog or popup, is printed and saved as a PNG under
 * target/app-run; toasts and clipboard changes are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public static class TextOnly extends AppRun {
		@Override
		protected boolean png() {
			return false;
		}
	}

	protected boolean png() {
		return true;
	}

	private final File out = new File(System.getProperty("app.out", "target/app-run"));
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private Application app;
	/** The latest started screen the app doesn't hold (gallery, camera, crop), answered by pick. */
	private Intent picker;

	@Test
	public void run() throws Exception {
		out.mkdirs();
		NewsServer server = NewsServer.start(0).useAsProxy();
		try {
			app = RuntimeEnvironment.getApplication();
			InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger on the screen
			ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.addPrimaryClipChangedListener(() -> System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText()));
			start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			capture("01-launch");
			int n = 2;
			for (String step : System.getProperty("app.steps", "").split(";")) {
				step = step.trim();
				if (step.isEmpty()) continue;
				String[] kv = step.split(":", 2);
				Activity a = stack.isEmpty() ? null : stack.peek().get();
				switch (kv[0]) {
				case "click":
					System.out.println("click " + kv[1] + " -> " + byId(kv[1]).performClick());
					break;
				case "tap": {
					View v = find("with text " + kv[1], x -> x instanceof TextView && kv[1].equals(((TextView) x).getText().toString()));
					while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
					System.out.println("tap " + kv[1] + " -> " + v.performClick());
					break;
				}
				case "text": {
					String[] iv = kv[1].split("=", 2);
					((TextView) byId(iv[0])).setText(iv[1]);
					break;
				}
				case "sms": { // sms:ID=PHONE types the code the SMS stand-in sent to PHONE
					String[] iv = kv[1].split("=", 2);
					((TextView) byId(iv[0])).setText(server.smsCode(iv[1]));
					break;
				}
				case "row": {
					String[] iv = kv[1].split("=", 2);
					ListView list = (ListView) byId(iv[0]);
					int position = Integer.parseInt(iv[1]) + list.getHeaderViewsCount();
					View row = list.getChildAt(position - list.getFirstVisiblePosition());
					// a row without a listener of its own is tapped through the list, as a finger's tap is
					boolean tapped = row.hasOnClickListeners() ? row.performClick() : list.performItemClick(row, position, list.getItemIdAtPosition(position));
					System.out.println("row " + kv[1] + " -> " + tapped);
					break;
				}
				case "pull": { // flicks to the end of the list, then a drag past it
					String[] iv = kv[1].split("=", 2);
					View list = byId(iv[0]);
					float mid = list.getHeight() / 2f, d = ("down".equals(iv[1]) ? 1 : -1) * list.getHeight() / 20f;
					for (int i = 0; i < 100 && list.canScrollVertically(d > 0 ? -1 : 1); i++) {
						BackendTest.drag(list, mid - d, mid + d);
						shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fling ends
					}
					BackendTest.drag(list, mid - 6 * d, mid + 6 * d);
					break;
				}
				case "back": // the back key closes a popup or dialog first
					if (popup() != null) {
						popup().dismiss();
					} else if (dialog() != null) {
						dialog().onBackPressed();
					} else {
						a.onBackPressed();
					}
					break;
				case "wait":
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(kv[1])));
					break;
				case "sleep":
					Thread.sleep(Long.parseLong(kv[1]));
					break;
				case "locate": {
					String[] ll = kv[1].split(",");
					Location fix = new Location(LocationManager.NETWORK_PROVIDER);
					fix.setLatitude(Double.parseDouble(ll[0]));
					fix.setLongitude(Double.parseDouble(ll[1]));
					fix.setTime(System.currentTimeMillis());
					shadowOf((LocationManager) app.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
					shadowOf(Looper.getMainLooper()).idle();
					if (ll.length > 2) { // the place Robolectric's Geocoder can't give
						AppConfig.set(AppConfig.LOCATION_GEO_ADDRESS, ll[2]);
					}
					break;
				}
				case "push": { // as the push stand-in delivers it: the JSON in the extra "body"
					Class<?> service = PushAgent.getInstance(app).getPushIntentServiceClass();
					Intent message = new Intent(app, service).putExtra("body", kv[1]);
					Robolectric.buildIntentService(service.asSubclass(IntentService.class), message).create().handleIntent();
					Notification shown = latestNotification();
					System.out.println("notification: " + shown.extras.get(Notification.EXTRA_TITLE) + " / " + shown.extras.get(Notification.EXTRA_TEXT));
					break;
				}
				case "notification":
					latestNotification().contentIntent.send();
					break;
				case "pick": { // an image, written where the screen was asked to write it, else handed back
					Uri output = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
					Uri image = output != null ? output : Uri.fromFile(File.createTempFile("picked", ".jpg"));
					BackendTest.writeImage(image);
					shadowOf(a).receiveResult(picker, Activity.RESULT_OK, output != null ? new Intent() : new Intent().setData(image));
					break;
				}
				case "js": { // js:NAME.METHOD=ARGS, as the page's script calls the bridge of the shown WebView
					String[] call = kv[1].split("=", 2);
					String[] name = call[0].split("\\.", 2);
					Object bridge = shadowOf((WebView) find("WebView", x -> x instanceof WebView)).getJavascriptInterface(name[0]);
					Method m = Arrays.stream(bridge.getClass().getMethods()).filter(x -> x.getName().equals(name[1])).findFirst().get();
					Object[] args = new Object[m.getParameterCount()];
					String[] given = call.length > 1 ? call[1].split(",", args.length) : new String[0];
					for (int i = 0; i < args.length; i++) { // a number where the method takes an int
						args[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(given[i].trim()) : given[i];
					}
					m.invoke(bridge, args);
					break;
				}
				case "shot":
					capture(String.format("%02d-%s", n++, kv[1]));
					break;
				default:
					throw new IllegalArgumentException("unknown step " + step);
				}
				settle();
			}
		} finally {
			server.stop();
		}
	}

	private int toasts = 0;

	/** Lets background work finish, follows the activities it starts and drops finished ones. */
	private void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Robolectric hands out the last started first; they open oldest first.
			Deque<Intent> started = new ArrayDeque<>();
			for (ActivityController<? extends Activity> c : stack) {
				for (Intent next; (next = shadowOf(c.get()).getNextStartedActivity()) != null;) started.push(next);
			}
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) started.push(next);
			for (Intent next : started) {
				if (next.getComponent() != null) {
					System.out.println("activity started: " + next);
					start(next);
				} else {
					System.out.println("activity asked for: " + next);
					picker = next;
				}
			}
			while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
				Activity done = stack.pop().pause().stop().destroy().get();
				System.out.println("finished " + done.getClass().getName());
				if (stack.isEmpty()) break;
				try { // hands the result back, when it was started for one
					shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				} catch (RuntimeException notForResult) {
				}
				stack.peek().restart().resume();
			}
			for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
				if (c.get().isFinishing()) { // one below the top, already stopped
					stack.remove(c);
					System.out.println("finished " + c.destroy().get().getClass().getName());
				}
			}
		}
	}

	private void start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!stack.isEmpty()) {
			stack.peek().pause().stop();
		}
		stack.push(Robolectric.buildActivity(cls, intent).setup());
		System.out.println("started " + cls.getName());
		settle();
	}

	private Notification latestNotification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return Collections.max(shadowOf(nm).getAllNotifications(), Comparator.comparingLong(x -> x.when));
	}

	/** The windows that show, lowest first: the current activity, then its latest dialog and popup. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		if (!stack.isEmpty()) roots.add(stack.peek().get().getWindow().getDecorView());
		if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
		if (popup() != null) roots.add(popup().getContentView().getRootView());
		return roots;
	}

	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && ofCurrent(d.getContext()) ? d : null;
	}

	private PopupWindow popup() {
		PopupWindow p = shadowOf(app).getLatestPopupWindow();
		return p != null && p.isShowing() && ofCurrent(p.getContentView().getContext()) ? p : null;
	}

	/** A window of an activity that is gone or covered doesn't show. */
	private boolean ofCurrent(Context c) {
		while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return !stack.isEmpty() && c == stack.peek().get();
	}

	/**
	 * The first view that matches and is shown on screen, else the first that matches. A pager's
	 * pages off screen are shown too, so the view must also have a visible part.
	 */
	private View find(String what, Predicate<View> match) {
		List<View> found = new ArrayList<>();
		for (View root : windows()) collect(root, match, found);
		for (View v : found) {
			if (v.isShown() && v.getGlobalVisibleRect(new Rect())) return v;
		}
		if (found.isEmpty()) throw new IllegalArgumentException("no view " + what);
		return found.get(0);
	}

	private static void collect(View v, Predicate<View> match, List<View> found) {
		if (match.test(v)) found.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, found);
		}
	}

	private View byId(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		return find("with id " + name, v -> id != 0 && v.getId() == id);
	}

	private void capture(String name) throws Exception {
		List<View> roots = windows();
		StringBuilder sb = new StringBuilder();
		for (View root : roots) dump(root, 0, sb);
		java.nio.file.Files.writeString(new File(out, name + ".txt").toPath(), sb);
		System.out.println("screen " + name + " (" + (stack.isEmpty() ? "no activity" : stack.peek().get().getClass().getSimpleName()) + "):");
		System.out.print(sb);
		if (png() && !roots.isEmpty()) {
			Bitmap bmp = Bitmap.createBitmap(roots.get(0).getWidth(), roots.get(0).getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			for (View root : roots) { // each window where it shows on screen
				int[] at = new int[2];
				root.getLocationOnScreen(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				root.draw(canvas);
				canvas.restore();
			}
			File file = new File(out, name + ".png");
			try (FileOutputStream fos = new FileOutputStream(file)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}
			System.out.println("saved " + file);
		}
	}

	private static void dump(View v, int depth, StringBuilder sb) {
		if (v.getVisibility() == View.GONE) return;
		sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Resources.NotFoundException e) {
				sb.append(" #0x").append(Integer.toHexString(v.getId()));
			}
		}
		if (v.getVisibility() != View.VISIBLE) sb.append(" INVISIBLE");
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
		if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) sb.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
		}
	}
}
