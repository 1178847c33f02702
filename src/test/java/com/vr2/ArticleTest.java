/*
 * Drives the article screens end to end under Robolectric against the local news server from
 * BackendTest. Each test opens the app from its launcher, reaches an article detail through the
 * home list, clicks views, and waits with await for background requests to settle. It then checks
 * text, toasts, the clipboard, popups and the intents that start the next screen. Login state
 * comes either from a saved account (loggedIn) or from walking the login gate. The cache test
 * stops the server partway through, so only stored replies can serve the second open.
 */
package com.vr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vr2.activity.ArticleChannelActivity;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.ArticleMallDetailActivity;
import com.vr2.activity.ArticleVideoDetailActivity;
import com.vr2.activity.ArticleVideoPlayActivity;
import com.vr2.activity.ArticleWebViewActivity;
import com.vr2.activity.ImageViewerActivity;
import com.vr2.activity.MainActivity;
import com.vr2.activity.WebViewActivity;
import com.vr2.utils.AsyncImageLoader;
import com.vr2.view.WebViewTrend;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends BackendTest {

	/**
	 * The Robolectric application, used for string resources, the clipboard service and the shadow
	 * that records popup windows and activity starts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads a TextView's current text; it throws ClassCastException if the id names another kind
	 * of view and NullPointerException if the activity has no such view.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailShowsTheServedArticle() {
		ArticleDetailActivity detail = openFirstArticle();
		assertEquals("VR头显出货量再创新高", text(detail, R.id.article_title));
		assertEquals("小V", text(detail, R.id.article_author));
		// The body is passed as data to loadDataWithBaseURL rather than loaded by URL, so the
		// shadow's last recorded data is searched for the paragraph.
		String body = shadowOf((WebView) detail.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(body.contains("<p>年度报告显示头显出货量持续增长</p>"));
		// These counts come from the served article as it stands before any test acts: one like
		// and one comment.
		assertEquals("1人赞过", text(detail, R.id.detail_digged_peopels));
		assertEquals("查看全部1条评论", text(detail, R.id.detail_comment_btn));
	}

	@Test
	public void favoritingGoesThroughTheLoginGateThenAddsAndDeletes() {
		ArticleDetailActivity detail = openFirstArticle();
		View favorite = detail.findViewById(R.id.article_favorite_icon);
		// startServer cleared the account in memory and none is saved, so this click must open the
		// login gate instead of favoriting at once.
		favorite.performClick();
		logInThroughGate(detail, "13800000001", "123456");
		// After login the pending favorite is sent in the background, so the test waits on the
		// icon's selected state rather than checking it directly.
		await(favorite::isSelected);
		assertEquals(app.getString(R.string.detail_favor_success), ShadowToast.getTextOfLatestToast());
		// A second click, now logged in, goes straight to the delete and deselects the icon.
		favorite.performClick();
		await(() -> !favorite.isSelected());
		assertEquals(app.getString(R.string.detail_unfavor_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLikeChangesTheCountByOne() {
		// The count starts at 1, as the detail test shows, so a like by seeded user 1 brings it to
		// 2.
		loggedIn(1);
		ArticleDetailActivity detail = openFirstArticle();
		detail.findViewById(R.id.article_hot_icon).performClick();
		await(() -> "2".equals(text(detail, R.id.article_hot_view)));
		assertEquals(app.getString(R.string.detail_digged), text(detail, R.id.detail_digg_txt));
		// The second like button, in the body, acts on the same mark: the article is now liked, so
		// this click removes the like and the count drops back to 1.
		detail.findViewById(R.id.detail_digg).performClick();
		await(() -> "1".equals(text(detail, R.id.article_hot_view)));
	}

	@Test
	public void aPostedCommentShowsInTheListAndTheCountButAnEmptyOneIsNotSent() {
		loggedIn(1);
		ArticleDetailActivity detail = openFirstArticle();
		// The comment icon opens a popup window, not an activity, so its views are reached through
		// the latest popup the application's shadow recorded.
		detail.findViewById(R.id.article_comment_icon).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		View content = popup.getContentView();
		// Sending with an empty field must only show the tip toast; the later wait for a count of
		// 2 confirms this click added nothing.
		content.findViewById(R.id.comment_add_btn).performClick();
		assertEquals(app.getString(R.string.comment_message_isnull_tip), ShadowToast.getTextOfLatestToast());
		((EditText) content.findViewById(R.id.comment_content)).setText("画面很清晰");
		content.findViewById(R.id.comment_add_btn).performClick();
		// The detail's counter moves from 1 to 2 once the server accepts the comment.
		await(() -> "2".equals(text(detail, R.id.article_comment_view)));
		// The popup's own list reloads with both comments, and the new one is row 0.
		ListView list = HomeTest.loadedList(content, 2);
		assertEquals("画面很清晰", ((com.vr2.activity.item.FeedbackItem) HomeTest.rows(list).getItem(0)).msg);
		assertEquals("查看全部2条评论", text(detail, R.id.detail_comment_btn));
	}

	@Test
	public void copyLinkPutsTheArticleUrlOnTheClipboard() {
		ArticleDetailActivity detail = openFirstArticle();
		detail.findViewById(R.id.article_share_btn).performClick();
		GridView grid = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_gridview);
		// Position 5 of the share grid is the copy-link cell. getView with a null convertView
		// builds that cell with its listener, so it can be clicked without any layout.
		grid.getAdapter().getView(5, null, grid).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.news-portal.example/a/101.html", clip.getText().toString());
		assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOriginalPageLoadsTheArticleUrlWithTheUsersMarks() {
		// Seeded user 2 already has this article among favorites, so the icon is selected as soon
		// as the detail opens.
		loggedIn(2);
		ArticleDetailActivity detail = openFirstArticle();
		assertTrue(detail.findViewById(R.id.article_favorite_icon).isSelected());
		detail.findViewById(R.id.detail_url_btn).performClick();
		// open checks that the started intent targets ArticleWebViewActivity before building it.
		ArticleWebViewActivity page = open(ArticleWebViewActivity.class, shadowOf(detail).getNextStartedActivity());
		WebView web = (WebView) page.findViewById(R.id.webview_layout);
		// The URL is loaded after setup has returned, so the test waits for the shadow to record
		// it.
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://www.news-portal.example/a/101.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(page.findViewById(R.id.article_favorite_icon).isSelected());
		// Both counters on the web screen must show the same text as on the detail it came from.
		for (int counter : new int[] { R.id.article_hot_view, R.id.article_comment_view }) {
			assertEquals(((TextView) detail.findViewById(counter)).getText().toString(),
					((TextView) page.findViewById(counter)).getText().toString());
		}
	}

	@Test
	public void theBrowserLoadsItsUrlAndStopCloses() {
		// The start goes through the application context, so the intent is taken from the
		// application's shadow. A controller is kept so pause and resume can be driven.
		WebViewActivity.startActivity(app, "http://www.news-portal.example/tag/1.html");
		ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		WebViewActivity browser = controller.get();
		WebView web = (WebView) browser.findViewById(R.id.webview_layout);
		assertEquals("http://www.news-portal.example/tag/1.html", shadowOf(web).getLastLoadedUrl());
		// leaving the screen for a moment keeps the page as it is
		controller.pause().resume();
		// The shadow counts reload calls; a resume must not add one.
		assertEquals(0, shadowOf(web).getReloadInvocations());
		// The stop button finishes the browser screen.
		browser.findViewById(R.id.webview_stop_layout).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void anImageTappedInTheBodyOpensTheViewerWhichSavesIt() throws Exception {
		ArticleDetailActivity detail = openFirstArticle();
		// The body WebView exposes a JavaScript bridge under the name imagelistner; the test calls
		// it the way page script would when an image is tapped.
		WebViewTrend.JavascriptInterface bridge = (WebViewTrend.JavascriptInterface) shadowOf(
				(WebView) detail.findViewById(R.id.detail_webview)).getJavascriptInterface("imagelistner");
		String first = "http://www.news-portal.example/images/pic1.png";
		String second = "http://www.news-portal.example/images/pic2.png";
		// The URLs arrive as one comma-joined string with a trailing comma, and the index picks
		// the tapped image. The empty piece after the last comma is dropped, leaving two URLs, and
		// index 1 is the second.
		bridge.openImage(first + "," + second + ",", 1);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// The list travels as a serializable ArrayList extra, and equals compares it by content.
		assertEquals(new ArrayList<>(Arrays.asList(first, second)), intent.getSerializableExtra("urls"));
		ImageViewerActivity viewer = open(ImageViewerActivity.class, intent);
		// Index 1 of 2 shows as 2/2, so the title counts from one.
		assertEquals("2/2", text(viewer, R.id.head_title));
		View page = ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.image_view_pager)).getChildAt(0);
		// The zoom control becoming visible is the signal the test uses that the page has received
		// its image.
		await(() -> page.findViewById(R.id.zoom_in).getVisibility() == View.VISIBLE);
		// every hand-over of the image has arrived (the list showed it before: memory, disk, then
		// the loader's worker), and the image stands centred in the page
		java.lang.reflect.Field field = AsyncImageLoader.class.getDeclaredField("executor");
		// The executor field is private, so reflection opens it; the cast needs a
		// ThreadPoolExecutor for the active count and queue checks.
		field.setAccessible(true);
		ThreadPoolExecutor workers = (ThreadPoolExecutor) field.get(AsyncImageLoader.G());
		// Waits until no worker runs and none is queued. The main looper is then idled so the
		// results the workers posted are applied to the view.
		await(() -> workers.getActiveCount() == 0 && workers.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		ImageView image = (ImageView) page.findViewById(R.id.image_container);
		Drawable drawable = image.getDrawable();
		// The 3x3 matrix flattens to nine values; MTRANS_X and MTRANS_Y hold its translation.
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// Centred means an offset of half the free space. With a page 1080 wide and an image 400
		// wide, that is (1080 - 400) / 2 = 340. This is int division, so an odd difference rounds
		// down, and the delta 0 demands that exact value.
		assertEquals((page.getWidth() - drawable.getIntrinsicWidth()) / 2, values[Matrix.MTRANS_X], 0);
		assertEquals((page.getHeight() - drawable.getIntrinsicHeight()) / 2, values[Matrix.MTRANS_Y], 0);
		// Saving runs in the background and reports the file path in a toast, after a fixed
		// prefix.
		page.findViewById(R.id.save_to_sdcard).performClick();
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到 "));
		// The path is cut out after the prefix, and the file must hold data; File.length returns 0
		// for a missing file.
		assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到 ".length())).length() > 0);
	}

	@Test
	public void theMallAndVideoScreensShowTheirArticles() {
		MainActivity main = launch();
		main.findViewById(R.id.btn_mall).performClick();
		ArticleChannelActivity channel = open(ArticleChannelActivity.class, shadowOf(main).getNextStartedActivity());
		// The mall channel holds two rows, and row 1 opens its mall detail.
		ListView mallList = HomeTest.loadedList(channel, 2);
		HomeTest.row(mallList, 1).performClick();
		ArticleMallDetailActivity mall = open(ArticleMallDetailActivity.class, shadowOf(channel).getNextStartedActivity());
		// The price arrives with the detail request, so it is awaited before the title is checked.
		await(() -> "￥2999.00".equals(text(mall, R.id.article_price)));
		assertEquals("VR一体机豪华版", text(mall, R.id.article_title));
		mall.findViewById(R.id.detail_url_btn).performClick();
		// The buy-link button hands the mall page URL to the next screen as its url extra.
		assertEquals("http://mall.news-portal.example/item/702.html", shadowOf(mall).getNextStartedActivity().getStringExtra("url"));

		// The video detail is opened directly by article id, not from a list.
		ArticleVideoDetailActivity.startActivity(main, 601);
		ArticleVideoDetailActivity video = open(ArticleVideoDetailActivity.class, shadowOf(main).getNextStartedActivity());
		await(() -> "视频：VR过山车全程体验".equals(text(video, R.id.article_title)));
		ListView related = (ListView) video.findViewById(R.id.listview);
		assertEquals(2, related.getAdapter().getCount());
		// performItemClick calls the list's item listener as a tap on row 0 would; the related
		// article's id goes out as a String aid extra.
		related.performItemClick(related.getChildAt(0), 0, 0);
		assertEquals("602", shadowOf(video).getNextStartedActivity().getStringExtra("aid"));
		video.findViewById(R.id.article_icon).performClick();
		// The cover icon opens the player, whose web data names the video file.
		ArticleVideoPlayActivity play = open(ArticleVideoPlayActivity.class, shadowOf(video).getNextStartedActivity());
		assertTrue(play.getIntent().getStringExtra(ArticleVideoPlayActivity.EXTRA_WEB_DATA).contains("ride.mp4"));
		video.findViewById(R.id.article_share_btn).performClick();
		// Share on the video screen shows a popup, just as on the article detail.
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aSecondOpenWithinFiveMinutesTakesTheDetailFromTheCache() {
		ArticleDetailActivity first = openFirstArticle();
		// The first open must leave its reply in the request cache before the server goes away.
		// After that every request fails, so the second open can only get the title from the
		// cache.
		awaitCachedAndStopServer();
		// The second open is started with the same id, 101, from the first detail screen.
		ArticleDetailActivity.startActivity(first, 101);
		ArticleDetailActivity again = open(ArticleDetailActivity.class, shadowOf(first).getNextStartedActivity());
		await(() -> "VR头显出货量再创新高".equals(text(again, R.id.article_title)));
	}
}
