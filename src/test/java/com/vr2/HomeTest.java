/*
 * Tests the home screen and the screens reached from it against the local server: the paged home
 * list with pull-up loading, banner and news-ticker taps, and sub-tabs with the video and hot
 * tabs. It also covers channel lists, search with its history, forum links, and the message a list
 * shows on network failure or server refusal. Static helpers here unwrap list adapters, wait until
 * a list holds a given row count and find a row's view; ArticleTest reuses them.
 */
package com.vr2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sun.net.httpserver.HttpServer;
import com.vr2.activity.ArticleChannelActivity;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.ArticleMallDetailActivity;
import com.vr2.activity.ArticleSearchActivity;
import com.vr2.activity.MainActivity;
import com.vr2.activity.WebViewActivity;
import com.vr2.activity.fragment.TabHomeFragment;
import com.vr2.activity.fragment.TabHotFragment;
import com.vr2.activity.fragment.TabVideoFragment;
import com.vr2.activity.item.ArticleListItem;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends BackendTest {

	/** The rows of a list, without its pull header and footer. */
	static ListAdapter rows(ListView list) {
		// The pull lists wrap their adapter in a HeaderViewListAdapter; counting and indexing the
		// inner adapter keeps the header and footer out of row numbers. Any other adapter throws
		// ClassCastException.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String title(ListView list, int row) {
		return ((ArticleListItem) rows(list).getItem(row)).title;
	}

	static ListView loadedList(View root, int rows) {
		ListView list = (ListView) root.findViewById(R.id.listview);
		// Waits for an exact count, so a list that loads more rows than expected times out.
		await(() -> rows(list).getCount() == rows);
		// lays the new rows out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list;
	}

	/** The view of a row among the laid-out children of a list. */
	static View row(ListView list, int row) {
		// Children exist only for laid-out rows, starting at the first visible position and
		// headers included. With one header and the list at position 0, row 3 is child 1 + 3 - 0 =
		// 4; a row not laid out gives null.
		return list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
	}

	static ListView loadedList(Activity activity, int rows) {
		return loadedList(activity.getWindow().getDecorView(), rows);
	}

	@Test
	public void theHomeListShowsPageOneAndAPullUpAppendsPageTwo() {
		MainActivity main = launch();
		ListView list = loadedList(main, 20);
		assertEquals("VR头显出货量再创新高", title(list, 0));
		// Selecting the second-to-last position scrolls the list to its end, so the drag reaches
		// the pull-up footer.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// a pull-up that fails, then one that works: that one still asks for page 2
		System.setProperty("http.proxyPort", "1");
		drag(list, 600, 100);
		await(() -> RuntimeEnvironment.getApplication().getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
		server.useAsProxy();
		drag(list, 600, 100);
		// Page two adds two rows: 20 + 2 = 22, with the new last row at index 21.
		await(() -> rows(list).getCount() == 22);
		assertEquals("VR创业公司获得融资", title(list, 21));
		// the banner came again with page 2 and replaced the first one
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.head_banner_viewgroup)).getChildCount());
	}

	@Test
	public void aBannerTapOpensItsArticle() {
		MainActivity main = launch();
		loadedList(main, 20);
		ViewPager banner = (ViewPager) main.findViewById(R.id.head_viewpager);
		for (int i = 0; i < banner.getChildCount(); i++) {
			// The banner page on screen is the child whose left edge equals the pager's scroll
			// offset; only that one is clicked.
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				banner.getChildAt(i).performClick();
			}
		}
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The article id travels as a String extra.
		assertEquals("101", detail.getStringExtra("aid"));
	}

	@Test
	public void aQuickNewsTapOpensThatArticle() {
		MainActivity main = launch();
		ViewSwitcher ticker = (ViewSwitcher) main.findViewById(R.id.head_quickmsg_view);
		// The ticker's current view gains a click listener once news items arrive, so the listener
		// marks the loaded state.
		await(() -> ticker.getCurrentView().hasOnClickListeners());
		String shown = ((TextView) ticker.getCurrentView().findViewById(R.id.notice_txt)).getText().toString();
		ticker.getCurrentView().performClick();
		ArticleDetailActivity detail = open(ArticleDetailActivity.class, shadowOf(main).getNextStartedActivity());
		// The detail must show the title the ticker displayed.
		await(() -> shown.equals(((TextView) detail.findViewById(R.id.article_title)).getText().toString()));
	}

	@Test
	public void theDeepSubTabLoadsItsListOnceShown() {
		// the screen recreated, as after a rotation, keeps each tab's category
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started(splash())).setup().recreate().get();
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(1).performClick();
		Fragment deep = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof TabHomeFragment) {
				// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>,
				// so position 1 finds the second sub-tab in the home tab's child manager. If none
				// matches, deep stays null and the next step throws.
				deep = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
			}
		}
		ListView list = loadedList(deep.getView(), 2);
		assertEquals("深度：VR内容生态的困局", title(list, 0));
	}

	@Test
	public void aForumButtonOpensItsPage() {
		MainActivity main = launch();
		main.findViewById(R.id.toolbar_bbs_btn).performClick();
		main.findViewById(R.id.btn_top_2).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://forum.example/index.php?order=postdate", web.getStringExtra("url"));
	}

	private View tab(MainActivity main, Class<? extends Fragment> cls) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Returns the view of the first fragment of the class; the AssertionError names the
			// class when none is attached.
			if (cls.isInstance(f)) return f.getView();
		}
		throw new AssertionError(cls.getName());
	}

	@Test
	public void theVideoAndHotTabsListTheirCategories() {
		MainActivity main = launch();
		main.findViewById(R.id.toolbar_video_btn).performClick();
		ListView videos = loadedList(tab(main, TabVideoFragment.class), 3);
		assertEquals("视频：VR过山车全程体验", title(videos, 0));
		main.findViewById(R.id.toolbar_hot_btn).performClick();
		// The hot tab's first page holds 20 rows.
		ListView hot = loadedList(tab(main, TabHotFragment.class), 20);
		// most clicked and digged first, whatever the category
		assertEquals("视频：VR过山车全程体验", title(hot, 0));
		assertEquals("VR头显出货量再创新高", title(hot, 2));
	}

	@Test
	public void aChannelListsItsCategoryAndAMallRowOpensTheMallScreen() {
		MainActivity main = launch();
		main.findViewById(R.id.btn_mall).performClick();
		ArticleChannelActivity channel = open(ArticleChannelActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("VR商城", ((TextView) channel.findViewById(R.id.head_title)).getText().toString());
		// The mall channel holds two rows, and row 0 opens the mall detail with its article id
		// 701.
		ListView list = loadedList(channel, 2);
		assertEquals("入门级VR眼镜", title(list, 0));
		row(list, 0).performClick();
		Intent mall = shadowOf(channel).getNextStartedActivity();
		assertEquals(ArticleMallDetailActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals("701", mall.getStringExtra("aid"));
	}

	private ArticleSearchActivity openSearch(MainActivity main) {
		main.findViewById(R.id.edit_search).performClick();
		return open(ArticleSearchActivity.class, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aSearchListsTheMatchingArticlesAndKeepsTheWord() {
		MainActivity main = launch();
		ArticleSearchActivity search = openSearch(main);
		((EditText) search.findViewById(R.id.edit_search)).setText("AR");
		search.findViewById(R.id.btn_search).performClick();
		// The results list uses the same listview id, so loadedList finds it.
		ListView list = loadedList(search, 2);
		assertEquals("AR眼镜开发者版开售", title(list, 0));
		assertEquals("AR导航进入汽车", title(list, 1));
		search.finish();
		// A fresh search screen shows the saved history, with the word searched as child 0.
		ViewGroup history = (ViewGroup) openSearch(main).findViewById(R.id.search_view);
		assertEquals("AR", ((TextView) history.getChildAt(0)).getText().toString());
	}

	@Test
	public void anEmptySearchWordSendsNoRequest() {
		ArticleSearchActivity search = openSearch(launch());
		((EditText) search.findViewById(R.id.edit_search)).setText("  ");
		search.findViewById(R.id.btn_search).performClick();
		// A word of only spaces counts as empty: the results container stays hidden and the
		// history stays visible.
		assertEquals(View.GONE, search.findViewById(R.id.container).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_history).getVisibility());
	}

	private String listMessage(String title, int typeid) {
		// Started from the application context, so the intent is read from the application's
		// shadow.
		ArticleChannelActivity.startActivity(RuntimeEnvironment.getApplication(), title, typeid);
		ArticleChannelActivity channel = open(ArticleChannelActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		View message = channel.findViewById(R.id.load_message_layout);
		// Waits until the message layout that carries the list's error text is shown.
		await(message::isShown);
		return ((TextView) channel.findViewById(R.id.message_text)).getText().toString();
	}

	@Test
	public void aListShowsTheNetworkErrorOrTheServersRefusal() throws Exception {
		// Stopping the server while pointing the proxy at its old port makes every connection
		// fail, which gives the network-error message.
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_net), listMessage("VR游戏", 117));

		// This server answers every path with HTTP 200 and a JSON body whose ret is 5. The list
		// must show msg as it stands, so a nonzero ret counts as a refusal despite the 200 status;
		// port 0 lets the system pick a free port.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", ex -> {
			byte[] body = "{\"ret\":5,\"msg\":\"服务器维护中\"}".getBytes("UTF-8");
			// The length must be in bytes, not characters, because the UTF-8 text has multi-byte
			// characters.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		refusing.start();
		System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
		try {
			assertEquals("服务器维护中", listMessage("VR游戏", 117));
		} finally {
			// stop(0) closes it at once, and finally ensures a failed assertion does not leave it
			// running.
			refusing.stop(0);
		}
	}
}
