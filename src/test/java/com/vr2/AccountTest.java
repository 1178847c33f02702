/*
 * Robolectric walks through the Mine tab against the test backend. It covers signing in and
 * registering on the login screen, the served counters and logout, the avatar upload, profile
 * editing, the per-user lists and the settings rows. Helpers reach each screen the way a user
 * would: they click views and open the intent that the previous activity started. loggedIn(n)
 * starts a test already signed in as user n.
 */
package com.vr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vr2.account.AssistActivity;
import com.vr2.account.UserIndexActivity;
import com.vr2.account.UserInfoActivity;
import com.vr2.account.utils.AccountManager;
import com.vr2.account.utils.AccountPreference;
import com.vr2.activity.AboutActivity;
import com.vr2.activity.ArticleUploadIndexActivity;
import com.vr2.activity.MainActivity;
import com.vr2.activity.SettingActivity;
import com.vr2.activity.UserArticlesActivity;
import com.vr2.activity.UserCommentsActivity;
import com.vr2.activity.UserDiggsActivity;
import com.vr2.activity.UserFavoriteActivity;
import com.vr2.activity.item.UserArticleItem;
import com.vr2.activity.item.UserDiggItem;
import com.vr2.activity.item.UserFavoriteListItem;
import com.vr2.activity.item.UserMyFeedbackItem;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends BackendTest {

	/**
	 * The application under test, used for strings, the clipboard and the stored account.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The app's start, then the Mine tab. */
	private MainActivity mine() {
		MainActivity main = launch();
		main.findViewById(R.id.toolbar_mine_btn).performClick();
		// Idles so the tab switch and the loading of its page are done before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The login screen the gate opens from the Mine tab's face. */
	private UserIndexActivity gate(MainActivity main) {
		main.findViewById(R.id.user_face).performClick();
		// While signed out, the face click starts AssistActivity, which in turn starts the login
		// screen.
		Activity assist = open(AssistActivity.class, started(main));
		return open(UserIndexActivity.class, started(assist));
	}

	private void login(UserIndexActivity index, String name, String pwd) {
		((EditText) index.findViewById(R.id.user_name)).setText(name);
		((EditText) index.findViewById(R.id.user_password)).setText(pwd);
		// Fills both fields and taps login; the screen's own checks and the server's reply decide
		// what follows.
		index.findViewById(R.id.action_dologin).performClick();
	}

	@Test
	public void logInRefusesAnEmptyNameAndAWrongPasswordAndKeepsAGoodAccount() {
		MainActivity main = mine();
		UserIndexActivity index = gate(main);
		// An empty name stops at verifyName, before any request, and shows its empty tip.
		login(index, "", "123456");
		assertEquals(app.getString(R.string.verify_name_empty), ShadowToast.getTextOfLatestToast());
		login(index, "13800000001", "000000");
		// The server refuses a wrong password. The toast shows its message, and the screen stays
		// open.
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(index.isFinishing());
		login(index, "13800000001", "123456");
		// The right password finishes the screen with RESULT_OK. It stores the account with mid 1,
		// which AccountManager also holds.
		await(index::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(index).getResultCode());
		assertEquals(1, AccountPreference.getLastestAccountToken(app).getMid());
		assertEquals("小V", AccountManager.getInstance().getAccountToken().getUname());
	}

	@Test
	public void registeringWithTheServedSmsCodeLogsTheUserIn() {
		// the place a location fix stored
		AppConfig.set("location_address", "广东省深圳市");
		// The registration fields are on the same login screen.
		UserIndexActivity index = gate(mine());
		((EditText) index.findViewById(R.id.user_mobile)).setText("13900000009");
		index.findViewById(R.id.user_code_btn).performClick();
		// The button turns into a 90-second countdown right after the tap.
		assertEquals("90秒后重新获取", text(index.getWindow().getDecorView(), R.id.user_code_btn));
		// The code is the one the backend issued for this number, so the test waits until it
		// exists.
		await(() -> server.smsCode("13900000009") != null);
		((EditText) index.findViewById(R.id.user_code)).setText(server.smsCode("13900000009"));
		((EditText) index.findViewById(R.id.user_nickname)).setText("新用户");
		((EditText) index.findViewById(R.id.user_pwd)).setText("abcdef");
		// Tapping the position field fills it with the stored location_address, as the next assert
		// shows.
		index.findViewById(R.id.user_pos).performClick();
		assertEquals("广东省深圳市", text(index.getWindow().getDecorView(), R.id.user_pos));
		// Each value is inside the ranges of UIUitls' checks: 11 digits starting with 1, a
		// 3-character nickname and a 6-character password.
		index.findViewById(R.id.action_doregister).performClick();
		await(index::isFinishing);
		// Registering also signs in, so the stored token carries the new nickname.
		assertEquals(app.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
		assertEquals("新用户", AccountPreference.getLastestAccountToken(app).getUname());
	}

	@Test
	public void theMineTabShowsTheServedCountersAndLogoutClearsThem() {
		// The test starts signed in as user 2, so the Mine tab loads that user's counters.
		loggedIn(2);
		MainActivity main = mine();
		View root = main.getWindow().getDecorView();
		// Waits on the score as the sign that the served profile has reached the views.
		await(() -> "45".equals(text(root, R.id.user_score)));
		assertEquals("1", text(root, R.id.user_messege_num));
		assertEquals("2", text(root, R.id.user_stow));
		assertEquals("小R", text(root, R.id.user_title));
		main.findViewById(R.id.login_out_btn).performClick();
		// These are checked right after the click with no wait, so logout updates the token and
		// the views at once.
		assertEquals(0, AccountPreference.getLastestAccountToken(app).getMid());
		assertEquals("0", text(root, R.id.user_stow));
		assertEquals(View.GONE, main.findViewById(R.id.login_out_btn).getVisibility());
		// the default face
		ImageView face = (ImageView) main.findViewById(R.id.user_face);
		assertEquals(R.drawable.user_face, shadowOf(face.getDrawable()).getCreatedFromResId());
	}

	/** Taps the face, chooses the gallery and hands back the picked image: the crop it asks for next. */
	private static Intent pickFromGallery(MainActivity main, File picked) {
		// While signed in, the face click opens a chooser dialog instead of the login gate.
		main.findViewById(R.id.user_face).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_from_gallery).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands back the picked file as the result of the pick intent.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		return crop;
	}

	@Test
	public void aPickedAndCroppedAvatarIsUploadedAndShown() throws Exception {
		loggedIn(1);
		MainActivity main = mine();
		File picked = File.createTempFile("picked", ".jpg");
		writeImage(Uri.fromFile(picked));
		Intent crop = pickFromGallery(main, picked);
		// The crop's output Uri must hold an image before the crop result is returned.
		writeImage((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Waits until the stored face points at the uploaded file.
		await(() -> AccountPreference.getLastestAccountToken(app).getFace().contains("/upload/face1_"));
		// a refused upload (an empty crop) takes the tip away again
		crop = pickFromGallery(main, picked);
		// Creates the crop output as an empty file with no image in it.
		new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).createNewFile();
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
		await(() -> "没有收到头像".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anEditedProfileIsSavedAndShown() {
		loggedIn(1);
		// The position tap below fills the address from this value.
		AppConfig.set("location_address", "北京市北京市");
		MainActivity main = mine();
		main.findViewById(R.id.user_modify_btn).performClick();
		UserInfoActivity info = open(UserInfoActivity.class, shadowOf(main).getNextStartedActivity());
		((EditText) info.findViewById(R.id.user_uname)).setText("大V");
		// Choosing the female row makes the stored sex the value asserted below.
		info.findViewById(R.id.user_sex_female_layout).performClick();
		info.findViewById(R.id.user_pos).performClick();
		// Saving finishes the screen with the success toast once the server accepts it.
		info.findViewById(R.id.action_edit).performClick();
		await(info::isFinishing);
		assertEquals(app.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
		assertEquals("大V", AccountPreference.getLastestAccountToken(app).getUname());
		assertEquals("女", AccountPreference.getLastestAccountToken(app).getSex());
	}

	/** A list of the Mine tab, opened from its row, for user 2. */
	private Object firstRow(int rowId, Class<? extends Activity> screen, int rows) {
		// Signs in as user 2 and opens the list screen that the row starts. It then waits for the
		// given number of rows and returns the first item.
		loggedIn(2);
		MainActivity main = mine();
		main.findViewById(rowId).performClick();
		ListView list = HomeTest.loadedList(open(screen, shadowOf(main).getNextStartedActivity()), rows);
		return HomeTest.rows(list).getItem(0);
	}

	@Test
	public void myCommentsListWhatTheUserWrote() {
		// User 2 has one comment, with its text and the title of its article.
		UserMyFeedbackItem item = (UserMyFeedbackItem) firstRow(R.id.user_info_comment_layout, UserCommentsActivity.class, 1);
		assertEquals("期待降价", item.msg);
		assertEquals("VR头显出货量再创新高", item.arctitle);
	}

	@Test
	public void myLikesListWhatTheUserLiked() {
		assertEquals("VR头显出货量再创新高", ((UserDiggItem) firstRow(R.id.user_info_digg_layout, UserDiggsActivity.class, 1)).title);
	}

	@Test
	public void myFavoritesListWhatTheUserStowedNewestFirst() {
		// Two favorites are served, and the first row is the newer one.
		assertEquals("索尼公布新一代虚拟现实设备",
				((UserFavoriteListItem) firstRow(R.id.user_info_favorite_layout, UserFavoriteActivity.class, 2)).title);
	}

	@Test
	public void myArticlesListWhatTheUserWroteAndItsActionOpensPublishing() {
		loggedIn(2);
		MainActivity main = mine();
		main.findViewById(R.id.user_info_articles_layout).performClick();
		UserArticlesActivity mine = open(UserArticlesActivity.class, shadowOf(main).getNextStartedActivity());
		ListView list = HomeTest.loadedList(mine, 1);
		assertEquals("手机VR眼镜选购指南", ((UserArticleItem) HomeTest.rows(list).getItem(0)).title);
		// The list's head action button starts the publishing screen.
		mine.findViewById(R.id.head_action_btn).performClick();
		assertEquals(ArticleUploadIndexActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theVersionRowShowsTheServersAnswer() {
		MainActivity main = mine();
		// On the Mine tab, the head action button opens the settings.
		main.findViewById(R.id.head_action_btn).performClick();
		SettingActivity setting = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
		View row = setting.findViewById(R.id.setting_version_layout);
		row.performClick();
		// The update text carries the versionname from the version reply that the row's request
		// gets back.
		await(() -> "发现新版本 1.1".equals(text(setting.getWindow().getDecorView(), R.id.setting_update_txt)));
	}

	@Test
	public void aboutCopiesTheWechatId() {
		// The activity is started from the application context, so its intent is read from the
		// application's shadow.
		SettingActivity.startActivity(app);
		SettingActivity setting = open(SettingActivity.class, shadowOf(app).getNextStartedActivity());
		setting.findViewById(R.id.setting_about_layout).performClick();
		AboutActivity about = open(AboutActivity.class, shadowOf(setting).getNextStartedActivity());
		about.findViewById(R.id.calridex_wx).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The about screen copies the attention_wx string to the clipboard and then shows a
		// dialog.
		assertEquals(app.getString(R.string.attention_wx), clip.getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
