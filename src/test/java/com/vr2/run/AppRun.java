package com.vr2.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vr2.AppConfig;
import com.vr2.backend.NewsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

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
 * click:ID, text:ID=value, sms:ID=PHONE (the code sent to PHONE), row:LISTID=N (tap row N of a list), back, wait:MS (advance the main
 * looper's clock), sleep:MS (real time), locate:LAT,LNG[,PLACE] (a network location fix, and the
 * place it stands for), shot:NAME. An activity that finishes hands its result to the one below.
 * Each screen's view tree is printed and saved as a PNG under target/app-run.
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

	@Test
	public void run() throws Exception {
		out.mkdirs();
		NewsServer server = NewsServer.start(0).useAsProxy();
		try {
			Application app = RuntimeEnvironment.getApplication();
			start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			capture("01-launch");
			int n = 2;
			for (String step : System.getProperty("app.steps", "").split(";")) {
				step = step.trim();
				if (step.isEmpty()) continue;
				String[] kv = step.split(":", 2);
				Activity a = stack.peek().get();
				switch (kv[0]) {
				case "click":
					System.out.println("click " + kv[1] + " -> " + byId(a, kv[1]).performClick());
					break;
				case "text": {
					String[] iv = kv[1].split("=", 2);
					((TextView) byId(a, iv[0])).setText(iv[1]);
					break;
				}
				case "sms": { // sms:ID=PHONE types the code the SMS stand-in sent to PHONE
					String[] iv = kv[1].split("=", 2);
					((TextView) byId(a, iv[0])).setText(server.smsCode(iv[1]));
					break;
				}
				case "row": {
					String[] iv = kv[1].split("=", 2);
					ListView list = (ListView) byId(a, iv[0]);
					int child = Integer.parseInt(iv[1]) + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
					System.out.println("row " + kv[1] + " -> " + list.getChildAt(child).performClick());
					break;
				}
				case "back":
					a.onBackPressed();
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
					shadowOf((LocationManager) a.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
					shadowOf(Looper.getMainLooper()).idle();
					if (ll.length > 2) { // the place Robolectric's Geocoder can't give
						AppConfig.set(AppConfig.LOCATION_GEO_ADDRESS, ll[2]);
					}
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
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) started.push(next);
			for (Intent next : started) {
				if (next.getComponent() != null) {
					System.out.println("activity started: " + next);
					start(next);
				}
			}
			while (stack.size() > 1 && stack.peek().get().isFinishing()) {
				Activity done = stack.pop().pause().stop().destroy().get();
				System.out.println("finished " + done.getClass().getName());
				try { // hands the result back, when it was started for one
					shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				} catch (RuntimeException notForResult) {
				}
				stack.peek().restart().resume();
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

	/** A view by id name in the activity, else in the latest dialog or popup window. */
	private View byId(Activity a, String name) {
		int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
		View v = id == 0 ? null : a.findViewById(id);
		Dialog d = ShadowDialog.getLatestDialog();
		if (v == null && d != null && d.isShowing()) v = d.findViewById(id);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (v == null && p != null && p.isShowing()) v = p.getContentView().findViewById(id);
		if (v == null) throw new IllegalArgumentException("no view with id " + name);
		return v;
	}

	private void capture(String name) throws Exception {
		View root = stack.peek().get().getWindow().getDecorView().getRootView();
		StringBuilder sb = new StringBuilder();
		dump(root, 0, sb);
		java.nio.file.Files.writeString(new File(out, name + ".txt").toPath(), sb);
		System.out.println("screen " + name + " (" + stack.peek().get().getClass().getSimpleName() + "):");
		System.out.print(sb);
		if (png()) {
			Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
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
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
		}
	}
}
