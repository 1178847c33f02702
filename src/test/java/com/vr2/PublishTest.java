package com.vr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vr2.activity.ArticleCaptureActivity;
import com.vr2.activity.ArticleDetailActivity;
import com.vr2.activity.ArticleUploadIndexActivity;
import com.vr2.activity.MainActivity;
import com.vr2.activity.UserArticlesActivity;
import com.vr2.activity.item.UserArticleItem;
import com.vr2.myshare.sina.ShareSinaActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PublishTest extends BackendTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The app's start, the Mine tab, My articles. */
	private UserArticlesActivity myArticles(MainActivity main) {
		main.findViewById(R.id.toolbar_mine_btn).performClick();
		main.findViewById(R.id.user_info_articles_layout).performClick();
		return open(UserArticlesActivity.class, shadowOf(main).getNextStartedActivity());
	}

	/** My articles' action: the publish screen. */
	private ArticleUploadIndexActivity publish(MainActivity main) {
		UserArticlesActivity mine = myArticles(main);
		mine.findViewById(R.id.head_action_btn).performClick();
		return open(ArticleUploadIndexActivity.class, shadowOf(mine).getNextStartedActivity());
	}

	private String newestOfMyArticles(MainActivity main, int count) {
		ListView list = HomeTest.loadedList(myArticles(main), count);
		return ((UserArticleItem) HomeTest.rows(list).getItem(0)).title;
	}

	@Test
	public void aCrawledLinkIsPublishedAndListedInMyArticles() {
		loggedIn(1);
		MainActivity main = launch();
		ArticleUploadIndexActivity publish = publish(main);
		((EditText) publish.findViewById(R.id.upload_link)).setText("http://www.news-portal.example/a/106.html");
		publish.findViewById(R.id.action_docrawler).performClick();
		View publicLayout = publish.findViewById(R.id.public_layout);
		await(publicLayout::isShown);
		assertEquals("http://www.news-portal.example/a/106.html",
				((TextView) publish.findViewById(R.id.upload_crawler_link)).getText().toString());
		publish.findViewById(R.id.action_dopublic).performClick();
		await(publish::isFinishing);
		assertEquals(app.getString(R.string.article_upload_success), ShadowToast.getTextOfLatestToast());
		assertEquals("VR主题乐园开业", newestOfMyArticles(main, 2));
	}

	@Test
	public void aNonUrlIsRefusedBeforeAnyRequest() {
		loggedIn(1);
		ArticleUploadIndexActivity publish = publish(launch());
		((EditText) publish.findViewById(R.id.upload_link)).setText("news-portal/a/106");
		publish.findViewById(R.id.action_docrawler).performClick();
		assertEquals(app.getString(R.string.article_upload_link_format_tip), ShadowToast.getTextOfLatestToast());
		assertTrue(publish.findViewById(R.id.crawler_layout).isShown());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the preview decodes the cropped file
	public void anUploadedImageIsPublishedWithItsTitleAndListedInMyArticles() throws Exception {
		loggedIn(1);
		MainActivity main = launch();
		ArticleUploadIndexActivity publish = publish(main);
		publish.findViewById(R.id.select_image_btn_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_from_gallery).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivity();
		File picked = File.createTempFile("picked", ".jpg");
		writeImage(Uri.fromFile(picked));
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(publish).getNextStartedActivity();
		writeImage((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(publish.findViewById(R.id.upload_image_icon_layout).isShown());
		// a tap on the address asks for a fix, whose place (none under Robolectric) replaces the
		// one an earlier fix stored when it comes
		AppConfig.set("location_address", "北京市");
		TextView addr = (TextView) publish.findViewById(R.id.upload_image_addr);
		addr.performClick();
		assertEquals("北京市", addr.getText().toString());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.article_upload_image_addr), addr.getText().toString());
		((EditText) publish.findViewById(R.id.upload_image_title)).setText("我的VR新装备");
		publish.findViewById(R.id.action_public).performClick();
		await(publish::isFinishing);
		assertEquals("我的VR新装备", newestOfMyArticles(main, 2));
	}

	@Test
	public void aCaptureOfTheArticleOpensTheStickerScreenWhoseActionShares() {
		ArticleDetailActivity detail = openFirstArticle();
		detail.findViewById(R.id.detail_capture_btn).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		// a rotation recreates the screen and keeps its image
		ArticleCaptureActivity capture = Robolectric.buildActivity(ArticleCaptureActivity.class, started).setup().recreate().get();
		assertTrue(new File(started.getStringExtra("filepath")).exists());
		assertEquals("VR头显出货量再创新高", capture.getIntent().getStringExtra("title"));
		View action = capture.findViewById(R.id.head_action_btn);
		assertTrue(action.isShown());
		action.performClick();
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
		// the image share: WeChat, Moments, QQ, Qzone and Weibo, no link to copy
		assertEquals(5, ((GridView) share.getContentView().findViewById(R.id.popup_gridview)).getAdapter().getCount());
	}

	@Test
	public void aWeiboShareSendsTheTextAndClosesOnSuccess() {
		ArticleDetailActivity detail = openFirstArticle();
		detail.findViewById(R.id.article_share_btn).performClick();
		GridView grid = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_gridview);
		grid.getAdapter().getView(4, null, grid).performClick();
		ShareSinaActivity weibo = open(ShareSinaActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("年度报告显示头显出货量持续增长", ((EditText) weibo.findViewById(R.id.edit_share_msg)).getText().toString());
		weibo.findViewById(R.id.btn_share_send).performClick();
		await(weibo::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}
}
