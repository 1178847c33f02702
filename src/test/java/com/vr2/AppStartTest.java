/*
 * Robolectric checks of start-up: the splash leading to the home tab, the Mine tab, the exit
 * dialog, push notifications with the app open and with it closed, the splash image fetched on an
 * earlier start, and storing a location fix. Several tests reset AppContext's loaded flags so the
 * next start behaves like a cold one.
 */
package com.vr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.vr2.activity.LoadingActivity;
import com.vr2.activity.MainActivity;
import com.vr2.activity.WebViewActivity;
import com.vr2.utils.LoadImageViewUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends BackendTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theLauncherShowsTheSplashThenTheHomeTab() {
		MainActivity main = launch();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		// The pager starts on the home page even before its list has loaded.
		assertEquals(MainActivity.HOME_INDEX, pager.getCurrentItem());
		// Waits for the first list row, whose title comes from the test backend.
		await(() -> main.findViewById(R.id.item_title) != null);
		assertEquals("VR头显出货量再创新高", ((TextView) main.findViewById(R.id.item_title)).getText().toString());
	}

	@Test
	public void theFifthTabIsTheMinePage() {
		MainActivity main = launch();
		main.findViewById(R.id.toolbar_mine_btn).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		assertEquals(MainActivity.MINE_INDEX, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.user_info_articles_layout).isShown());
	}

	@Test
	public void backAsksBeforeLeavingAndYesFinishes() {
		MainActivity main = launch();
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The exit title is fetched after start. The first dialog may show before it arrives, so
		// only the second dialog is checked for it.
		await(() -> "感谢使用，明天见".equals(com.vr2.utils.LoadImageViewUtils.G().getExitTitle()));
		// Stay dismisses the dialog without finishing.
		dialog.findViewById(R.id.dialog_stay).performClick();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		Dialog again = ShadowDialog.getLatestDialog();
		assertEquals("感谢使用，明天见", ((TextView) again.findViewById(R.id.dialog_title)).getText().toString());
		again.findViewById(R.id.dialog_quit).performClick();
		assertTrue(main.isFinishing());
	}

	private Notification push(String json) throws Exception {
		// Uses the service class registered with PushAgent and runs its handleIntent directly,
		// with the JSON as the body extra. It returns the first notification posted.
		Class<?> service = PushAgent.getInstance(app).getPushIntentServiceClass();
		Intent intent = new Intent(app, service).putExtra("body", json);
		Robolectric.buildIntentService(service.asSubclass(android.app.IntentService.class), intent).create().handleIntent();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().get(0);
	}

	/**
	 * A push whose body gives the notification's title, text and ticker, and whose extra carries
	 * the page url.
	 */
	private static final String WEB_PUSH = "{\"msg_id\":\"m1\",\"body\":{\"title\":\"VR大会开幕\",\"text\":\"点击查看现场\","
			+ "\"ticker\":\"VR大会\"},\"extra\":{\"pushtype\":\"2\",\"url\":\"http://www.news-portal.example/a/101.html\"}}";

	@Test
	public void aPushPostsANotificationWhoseTapOpensItsPage() throws Exception {
		MainActivity main = launch();
		Notification n = push(WEB_PUSH);
		assertEquals("VR大会开幕", shadowOf(n).getContentTitle().toString());
		assertEquals("点击查看现场", shadowOf(n).getContentText().toString());
		// Sending the content intent stands for the tap, and idling lets the started activity be
		// recorded.
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.news-portal.example/a/101.html", web.getStringExtra("url"));
	}

	@Test
	public void aPushTappedWhileTheAppIsClosedOpensItsPageAfterTheSplash() throws Exception {
		// finish plus the two cleared flags make the app look as if it had not started yet.
		launch().finish();
		((AppContext) app).setLoaded(false);
		AppContext.setMainLoaded(false);
		push(WEB_PUSH).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The tap goes to the splash first, not straight to the page.
		Activity loading = open(LoadingActivity.class, shadowOf(app).getNextStartedActivity());
		// the last started comes first: the page over the main screen
		Intent web = started(loading);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.news-portal.example/a/101.html", web.getStringExtra("url"));
		assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theSplashShowsTheImageFetchedOnAnEarlierStartAndItsTapOpensThePageAfterTheMainScreen() {
		launch().finish();
		// The first start fetches the splash's recommendation; its page url is non-empty once it
		// has been stored.
		await(() -> !LoadImageViewUtils.G().getArcurl().isEmpty());
		// Only the main-screen flag is cleared this time.
		AppContext.setMainLoaded(false);
		Activity loading = splash();
		ImageView image = (ImageView) loading.findViewById(R.id.loading_recommend);
		await(() -> image.getDrawable() != null, Duration.ZERO); // the splash's clock stands still meanwhile
		// Tapping the image opens its page.
		image.performClick();
		Intent web = started(loading);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.news-portal.example/a/106.html", web.getStringExtra("url"));
		assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLocationFixIsStored() {
		launch();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		// The shadow hands the fix to the registered location listeners, and idling delivers it.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// Latitude and longitude are stored in AppConfig as decimal strings.
		assertEquals("39.9", AppConfig.get("location_latitude", ""));
		assertEquals("116.4", AppConfig.get("location_longitude", ""));
	}
}
