/*
 * Edits the signed-in user's profile: nickname, sex, address with coordinates, and avatar. Views
 * are filled from AccountManager's AccountToken, edits are held in the sex, x, y and addr fields,
 * and doEdit sends them; a successful reply replaces and saves the token, then closes the screen.
 * An avatar change runs as a chain of activity results (camera or gallery, then crop into a temp
 * file, then upload), with mCapturedImage carrying the file Uri between steps. AMap fixes are
 * written into AppConfig and read back only when the position row is tapped.
 */
package com.vr2.account;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calridex.lib.imageview.CircleImageView;
import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.IntentUtils;
import com.calridex.lib.utils.LogUtils;
import com.calridex.lib.utils.StringUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.AppConfig;
import com.vr2.R;
import com.vr2.abs.AbsTitleActivity;
import com.vr2.account.entity.AccountToken;
import com.vr2.account.utils.AccountManager;
import com.vr2.account.utils.AccountPreference;
import com.vr2.activity.fragment.TabMineFragment;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.UploadAvatarImageClient;
import com.vr2.protocol.action.UserEditMessAction;
import com.vr2.protocol.response.UserEditMessResponse;
import com.vr2.protocol.response.UserFaceResponse;
import com.vr2.utils.FileUtils;
import com.vr2.utils.UIUitls;
import com.vr2.view.dialog.SelectAvatarDialog;

import java.io.File;
import java.io.IOException;

public class UserInfoActivity extends AbsTitleActivity implements AMapLocationListener {

	private CircleImageView faceView;
	private EditText unameView;
	private TextView addrView;
	private ImageView maleIconView;
	private TextView maleView, femaleView;
	private ImageView femaleIconView;

	/**
	 * sex holds "男" or "女", as set by showMaleView or showFemaleView. x is latitude and y is
	 * longitude (see doAddr). doEdit sends all four unchanged, and they stay null if no token was
	 * found.
	 */
	private String sex, x, y, addr;

	public static void startActivity(Context c) {
		IntentUtils.start_activity(c, UserInfoActivity.class);
	}

	@Override
	protected String titleName() {
		return getString(R.string.title_userinfo);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_user_info_layout;
	}

	@Override
	protected void onInitView(View parent) {
		faceView = (CircleImageView) parent.findViewById(R.id.user_face);
		unameView = (EditText) parent.findViewById(R.id.user_uname);
		addrView = (TextView) parent.findViewById(R.id.user_addr);
		maleIconView = (ImageView) parent.findViewById(R.id.user_sex_male);
		maleView = (TextView) parent.findViewById(R.id.user_sex_male_view);
		femaleIconView = (ImageView) parent.findViewById(R.id.user_sex_female);
		femaleView = (TextView) parent.findViewById(R.id.user_sex_female_view);
		setClickable(parent, R.id.action_edit, R.id.user_face, R.id.user_sex_male_layout, R.id.user_sex_female_layout, R.id.user_pos);
		reflashUserInfo();
		initLocation();
	}

	/**
	 * Reloads every field and view from the current AccountToken, so it also discards unsaved
	 * edits to name, sex and address. With no token, nothing changes.
	 */
	private void reflashUserInfo() {
		AccountToken token = AccountManager.getInstance().getAccountToken();
		if (token != null) {
			String face = token.getFace();
			if (!StringUtils.isNullEmpty(face)) {
				faceView.setImageUrl(face, R.drawable.user_face);
			}
			String uname = StringUtils.nullStrToEmpty(token.getUname());
			unameView.setText(uname);
			unameView.setSelection(uname.length());
			// Only an exact "女" selects female; null or any other value falls to male, so sex is
			// always set when a token exists.
			if ("女".equals(token.getSex())) {
				showFemaleView();
			} else {
				showMaleView();
			}
			// Null values become empty strings, so doEdit never sends null for them.
			x = StringUtils.nullStrToEmpty(token.getX());
			y = StringUtils.nullStrToEmpty(token.getY());
			addr = StringUtils.nullStrToEmpty(token.getAddr());
			addrView.setText(addr);
		}
	}

	private void showFemaleView() {
		sex = "女";
		maleIconView.setImageResource(R.drawable.icon_redio_btn);
		maleView.setTextColor(getResources().getColor(R.color.user_info_sex_def));
		femaleIconView.setImageResource(R.drawable.icon_female_btn);
		femaleView.setTextColor(getResources().getColor(R.color.user_info_sex_female));
	}

	private void showMaleView() {
		sex = "男";
		maleIconView.setImageResource(R.drawable.icon_male_btn);
		maleView.setTextColor(getResources().getColor(R.color.user_info_sex_male));
		femaleIconView.setImageResource(R.drawable.icon_redio_btn);
		femaleView.setTextColor(getResources().getColor(R.color.user_info_sex_def));
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_face: {
			doFace();
		}
			break;
		case R.id.user_sex_male_layout: {
			selectMale();
		}
			break;
		case R.id.user_sex_female_layout: {
			selectFemale();
		}
			break;
		case R.id.user_pos: {
			doAddr();
		}
			break;
		case R.id.action_edit: {
			doEdit();
		}
			break;

		}
	}

	/**
	 * startLocation restarts updates, but the values read right after it are those of the last
	 * stored fix, from this screen or UserIndexActivity. If no fix was stored they are "0", "0"
	 * and "". The new fix lands in AppConfig later and appears only on another tap.
	 */
	private void doAddr() {
		startLocation();

		x = (String) AppConfig.get("location_latitude", "0");
		y = (String) AppConfig.get("location_longitude", "0");
		addr = (String) AppConfig.get("location_address", "");
		addrView.setText(addr);
	}

	private void doFace() {
		SelectAvatarDialog dialog = new SelectAvatarDialog(this);
		dialog.setSelectAvatarListener(new SelectAvatarDialog.SelectAvatarListener() {

			@Override
			public void onTakePhotoSelected() {
				takePhoto();
			}

			@Override
			public void onGallerySelected() {
				selectFromGallery();
			}

			@Override
			public void onCancelSelected() {

			}
		});
		dialog.show();
	}

	private static final int REQUEST_CROP = 0;
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_SELECT_FROM_GALLERY = 2;
	private static final int AVATAR_SIZE = 300;

	/**
	 * 选择图库
	 * 
	 */
	protected void selectFromGallery() {
		// ACTION_PICK is tried first. If no app handles it, a GET_CONTENT chooser opens with the
		// same request code, so both paths reach the same result branch.
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_SELECT_FROM_GALLERY);
		} catch (ActivityNotFoundException ae) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_SELECT_FROM_GALLERY);
		}
	}

	/**
	 * 拍照
	 */
	protected void takePhoto() {
		try {
			// The camera writes the full image to this temp file. If getTempFile returned null,
			// Uri.fromFile throws, the catch logs it, and no camera opens.
			mCapturedImage = Uri.fromFile(getTempFile());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImage);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} catch (Exception ex) {
			LogUtils.e(TabMineFragment.class.getSimpleName(), ex.getMessage());
		}
	}

	/**
	 * 生成新得文件
	 */
	private File getTempFile() {
		File file = null;
		try {
			// The name starts with the current time in milliseconds and ends in .jpg, inside
			// FileUtils.getImagesFolder(); on IOException the method returns null.
			file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg", FileUtils.getImagesFolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 裁剪
	 */
	private void crop(Uri src, Uri dsc) {
		try {
			// Asks a crop activity for a square (1:1) JPEG of AVATAR_SIZE by AVATAR_SIZE pixels
			// written to dsc. return-data is false, so no bitmap travels back in the result
			// Intent.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(src, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", AVATAR_SIZE);
			intent.putExtra("outputY", AVATAR_SIZE);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, dsc);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, REQUEST_CROP);
		} catch (ActivityNotFoundException e) {
			LogUtils.e(TabMineFragment.class.getSimpleName(), e.getMessage());
		}
	}

	private Uri mCapturedImage;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CROP: {
			if (resultCode == RESULT_OK) {
				// mCapturedImage is not kept in instance state, so if the activity was recreated
				// while cropping it is null here, and uploadAvatar shows the failure toast.
				uploadAvatar(mCapturedImage);
			} else {
				mCapturedImage = null;
			}
		}
			break;
		case REQUEST_TAKE_PHOTO: {
			if (resultCode == RESULT_OK) {
				crop(mCapturedImage, mCapturedImage);
			} else {
				mCapturedImage = null;
			}
		}
			break;
		case REQUEST_SELECT_FROM_GALLERY: {
			if (resultCode == RESULT_OK && data != null) {
				try {
					// The catch covers getTempFile returning null, which makes Uri.fromFile throw
					// before crop starts.
					mCapturedImage = Uri.fromFile(getTempFile());
					crop(data.getData(), mCapturedImage);
				} catch (NullPointerException ex) {
					LogUtils.e(TabMineFragment.class.getSimpleName(), ex.getMessage());
				}
			} else {
				mCapturedImage = null;
			}
		}
			break;
		}
	}

	private void uploadAvatar(Uri imgUri) {
		if (imgUri == null) {
			ToastUtils.show(this, R.string.avatar_upload_failed);
		} else {
			File file = new File(imgUri.getEncodedPath());
			if (file != null) {
				UploadAvatarImageClient.G().upload(this, file, new UploadAvatarImageClient.ReqCallback() {

					@Override
					public void onUploadDone(UserFaceResponse response) {
						dismissTip();
						AccountToken token = AccountManager.getInstance().getAccountToken();
						token.setFace(response.face);
						AccountPreference.saveLatestAccountToken(UserInfoActivity.this, token);
						reflashUserInfo();
					}

					@Override
					public void onUploadProcess(long uploadSize) {

					}

					@Override
					public void onPreUpload(long totalSize) {
						showTip();
					}

					@Override
					public void onError(int error) {
						dismissTip();
					}
				});
			}
		}
	}

	private void selectMale() {
		showMaleView();
	}

	private void selectFemale() {
		showFemaleView();
	}

	/**
	 * Sends the edit only when the nickname is non-empty and UIUitls.verifyAddress accepts addr.
	 * The request carries the member id, the held sex, x, y and addr, and the edit_mtype string. A
	 * false return from showError is treated as success, and only then is the reply applied.
	 */
	private void doEdit() {
		String uname = StringUtils.nullStrToEmpty(unameView.getText().toString());
		if (StringUtils.isNullEmpty(uname)) {
			ToastUtils.show(this, R.string.input_nickname_isnull_tip);
		} else if (UIUitls.verifyAddress(this, addr)) {
			int mid = AccountManager.getInstance().getMid(this);
			UserEditMessAction action = UserEditMessAction.newInstance(this, mid, sex, uname, getString(R.string.edit_mtype), x, y, addr);
			onNewRequestHandle(action.request(new AHProtocol.Callback<UserEditMessResponse>() {

				@Override
				public void onCallback(int resultCode, AHProtocol.Response<UserEditMessResponse> response) {
					if (!AProtocol.showError(UserInfoActivity.this, resultCode, response, R.string.error_net)) {
						reflashView(response.userData);
					}
				}
			}));
		}

	}

	/**
	 * Replaces the account in AccountManager with a token built from the reply, saves it as the
	 * latest token, and closes the screen.
	 */
	private void reflashView(UserEditMessResponse response) {
		AccountToken token = AccountToken.from(response);
		AccountManager.getInstance().updateAccount(this, token);
		AccountPreference.saveLatestAccountToken(this, token);
		ToastUtils.show(this, R.string.edit_success);
		finish();
	}

	private LocationManagerProxy locationProxy;

	private void initLocation() {
		locationProxy = LocationManagerProxy.getInstance(this);
		locationProxy.setGpsEnable(false);
		locationProxy.requestLocationData("lbs", 60 * 1000, 15, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing, which includes leaving for the camera, gallery or crop screens, stops updates;
		// only startLocation, called from doAddr, starts them again.
		stopLocation();
	}

	private void stopLocation() {
		if (locationProxy != null) {
			locationProxy.removeUpdates(this);
			locationProxy.destroy();
		}
		locationProxy = null;
	}

	private void startLocation() {
		// stopLocation always leaves locationProxy null, so this always builds a fresh proxy and a
		// new request.
		stopLocation();
		if (locationProxy == null) {
			initLocation();
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			StringBuffer addressBuffer = new StringBuffer();
			if (amapLocation.getProvince() != null) {
				addressBuffer.append(amapLocation.getProvince());
				addressBuffer.append(amapLocation.getCity());
			}
			LogUtils.print_e("location", "geoLat:" + geoLat + ",geoLng:" + geoLng + ",address:" + addressBuffer.toString());
			AppConfig.set("location_latitude", String.valueOf(geoLat));
			AppConfig.set("location_longitude", String.valueOf(geoLng));
			AppConfig.set("location_address", String.valueOf(addressBuffer.toString()));
		}
	}

}
