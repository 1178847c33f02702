/*
 * Lets the user shoot or pick a photo, crop it square, give it a title and a place, and upload it
 * as an article. selectImage opens a dialog that starts the camera or the gallery.
 * onActivityResult sends either result through the crop screen, which writes into mCapturedImage,
 * and a successful crop shows the preview. The place is read from AppConfig by initData; tapping
 * the address starts a location request whose fix is saved there and reloaded. doPublic sends the
 * current image, title and place.
 */
package com.vr2.activity.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calridex.lib.imageview.SmartImageView;
import com.calridex.lib.utils.LogUtils;
import com.calridex.lib.utils.StringUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.AppConfig;
import com.vr2.R;
import com.vr2.abs.AbsFragment;
import com.vr2.protocol.UploadArticleAddPicClient;
import com.vr2.protocol.response.UserArticleAddPicResponse;
import com.vr2.utils.FileUtils;
import com.vr2.view.dialog.SelectAvatarDialog;

import java.io.File;
import java.io.IOException;

public class ArticleUploadImageFragment extends AbsFragment implements AMapLocationListener {

	/**
	 * Request codes for the three activities started here; onActivityResult tells their results
	 * apart by these values.
	 */
	private static final int REQUEST_CROP = 0;
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_SELECT_FROM_GALLERY = 2;
	/**
	 * Width and height in pixels the crop screen is asked to output, so every crop is 500 by 500.
	 */
	private static final int AVATAR_SIZE = 500;
	private SmartImageView uploadImageIcon;
	private View uploadImageIconLayout;
	private View uploadImageDot;
	private EditText uploadImageTitleView;
	private TextView uploadImageAddrView;
	private TextView selectImageBtn;
	/**
	 * Target of the camera or crop, set before either starts and read when its result returns; any
	 * step that comes back without success clears it.
	 */
	private Uri mCapturedImage;
	private LocationManagerProxy locationProxy;
	// 经纬度
	private String x;
	private String y;
	// 位置信息
	private String addr;
	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_article_upload_image_layout, container, false);
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);
		uploadImageIconLayout = view.findViewById(R.id.upload_image_icon_layout);
		uploadImageIconLayout.setVisibility(View.GONE);
		uploadImageDot = view.findViewById(R.id.upload_image_dot);
		uploadImageDot.setVisibility(View.GONE);
		uploadImageTitleView = (EditText) view.findViewById(R.id.upload_image_title);
		uploadImageIcon = (SmartImageView) view.findViewById(R.id.upload_image_icon);
		uploadImageAddrView = (TextView) view.findViewById(R.id.upload_image_addr);
		uploadImageAddrView.setOnClickListener(this);
		selectImageBtn = (TextView) view.findViewById(R.id.select_image_btn);
		// onClick handles these two ids and the address view registered above.
		setClickable(view, R.id.select_image_btn_layout, R.id.action_public);
		initData();
	}

	/**
	 * Falls back to "0" for each coordinate and an empty address when nothing is saved; an empty
	 * address shows the hint text in the secondary color instead.
	 */
	private void initData() {
		x = (String) AppConfig.get("location_latitude", "0");
		y = (String) AppConfig.get("location_longitude", "0");
		addr = (String) AppConfig.get("location_address", "");
		if(StringUtils.isNullEmpty(addr)) {
			uploadImageAddrView.setText(R.string.article_upload_image_addr);
			uploadImageAddrView.setTextColor(getResources().getColor(R.color.text_secondary_color));
		} else {
			uploadImageAddrView.setText(addr);
			uploadImageAddrView.setTextColor(getResources().getColor(R.color.article_upload_image_addr_color));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.select_image_btn_layout:{
			selectImage();
			break;
		}
		case R.id.action_public:{
			doPublic();
			break;
		}
		case R.id.upload_image_addr:{
			selectAddr();
			break;
		}
		}
	}

	private void selectImage() {
		SelectAvatarDialog dialog = new SelectAvatarDialog(getActivity());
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

	/**
	 * ACTION_PICK is tried first; only if no activity handles it is a chooser for
	 * ACTION_GET_CONTENT shown, and both report under the same request code.
	 */
	protected void selectFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_SELECT_FROM_GALLERY);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_SELECT_FROM_GALLERY);
		}
	}


	/**
	 * The camera writes the full photo into a new temporary file; if making the file or starting
	 * the camera throws, the error is logged and no photo is requested.
	 */
	protected void takePhoto() {
		try {
			mCapturedImage = Uri.fromFile(getTempFile());
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImage);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} catch (Exception e) {
			LogUtils.e(TabMineFragment.class.getSimpleName(), e.getMessage());
			return;
		}
	}

	/**
	 * Names the new .jpg in the images folder after the current time in milliseconds; returns null
	 * if the file cannot be created.
	 */
	private File getTempFile() {
		File file = null;
		try {
			file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg",
					FileUtils.getImagesFolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Asks the system crop screen for a 1:1 crop scaled to AVATAR_SIZE and saved as JPEG at dsc
	 * instead of returned in the result intent, so the caller reads the image back from dsc. If no
	 * crop screen exists, the error is only logged and no crop result arrives.
	 */
	private void crop(Uri src, Uri dsc) {
		try {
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
			intent.putExtra("noFaceDetection", true); // no face detection
			startActivityForResult(intent, REQUEST_CROP);
		} catch (ActivityNotFoundException e) {
			LogUtils.e(TabMineFragment.class.getSimpleName(), e.getMessage());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CROP: {
			// 裁剪完成
			if (resultCode == Activity.RESULT_OK) {
				// The crop wrote into mCapturedImage, so that URI now holds the image to preview
				// and upload.
				reflashUploadImage(mCapturedImage);
			} else {
				mCapturedImage = null;
			}
			break;
		}
		case REQUEST_TAKE_PHOTO: {
			// 拍照完成
			if (resultCode == Activity.RESULT_OK) {
				// Source and output are the same file, so the crop replaces the photo in place.
				crop(mCapturedImage, mCapturedImage);
			} else {
				mCapturedImage = null;
			}
			break;
		}
		case REQUEST_SELECT_FROM_GALLERY: {
			// 选择照片
			if (resultCode == Activity.RESULT_OK && data != null) {
				try {
					// A gallery image is cropped into a new temp file, leaving the picked original
					// untouched; a NullPointerException here is logged and no crop starts.
					mCapturedImage = Uri.fromFile(getTempFile());
					crop(data.getData(), mCapturedImage);
				} catch (NullPointerException e) {
					LogUtils.e(TabMineFragment.class.getSimpleName(), e.getMessage());
				}
			} else {
				mCapturedImage = null;
			}
			break;
		}
		}
	}
	
	/**
	 * Shows the cropped image and the dot and switches the select button to its chosen-image
	 * label.
	 */
	private void reflashUploadImage(Uri image) {
		uploadImageIcon.setImageURI(image);
		selectImageBtn.setText(R.string.article_upload_select_imageed);
		uploadImageIconLayout.setVisibility(View.VISIBLE);
		uploadImageDot.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Uploads the cropped image with its title and place as a new article, then closes the
	 * publish screen.
	 */
	private void doPublic() {
		// With no image chosen the file passed is null; the place sent is whatever initData last
		// loaded.
		File file = mCapturedImage == null ? null : imageUri2File(mCapturedImage);
		String title = uploadImageTitleView.getText().toString();
		// Only onUploadDone acts, showing the success toast and finishing the host activity;
		// onError is empty, so a failed upload leaves the screen open.
		UploadArticleAddPicClient.G().upload(getActivity(), file, title, "", x, y, addr, new UploadArticleAddPicClient.ReqCallback() {
			@Override
			public void onPreUpload(long fileSize) {
			}

			@Override
			public void onUploadDone(UserArticleAddPicResponse result) {
				ToastUtils.show(getActivity(), R.string.article_upload_success);
				getActivity().finish();
			}

			@Override
			public void onUploadProcess(long uploadSize) {
			}

			@Override
			public void onError(int errorCode) {
			}
		});
	}
	
	private void selectAddr() {
		startLocation();
		// These are the values stored by an earlier fix. The request started above saves and shows
		// new ones when onLocationChanged runs later.
		x = (String) AppConfig.get("location_latitude", "0");
		y = (String) AppConfig.get("location_longitude", "0");
		addr = (String) AppConfig.get("location_address", "");
		if(StringUtils.isNullEmpty(addr)) {
			uploadImageAddrView.setText(R.string.article_upload_image_addr);
			uploadImageAddrView.setTextColor(getResources().getColor(R.color.text_secondary_color));
		} else {
			uploadImageAddrView.setText(addr);
			uploadImageAddrView.setTextColor(getResources().getColor(R.color.article_upload_image_addr_color));
		}
	}

	/**
	 * Requests network-based fixes with GPS turned off, this fragment as listener, an interval of
	 * 60 * 1000 = 60000 ms and 15 as the distance argument.
	 */
	private void initLocation() {
		locationProxy = LocationManagerProxy.getInstance(getActivity());
		locationProxy.setGpsEnable(false);
		locationProxy.requestLocationData("lbs", 60 * 1000, 15, this);
	}
	
	/**
	 * Location updates stop whenever the fragment pauses; the next address tap starts them again.
	 */
	public void onPause() {
		super.onPause();
		stopLocation();
	}
	
	/**
	 * Removes this listener and destroys the proxy, then clears the field so the next
	 * startLocation builds a new one; with no proxy it only clears the field.
	 */
	private void stopLocation() {
		if (locationProxy != null) {
			locationProxy.removeUpdates(this);
			locationProxy.destroy();
		}
		locationProxy = null;
	}

	/**
	 * Because stopLocation always leaves locationProxy null, each call tears down the old request
	 * and starts a fresh one.
	 */
	private void startLocation() {
		stopLocation();
		if (locationProxy == null) {
			initLocation();
		}
	}
	
	/**
	 * Only the AMapLocation overload below acts on a fix; this one and the status callbacks are
	 * empty.
	 */
	@Override
	public void onLocationChanged(final Location location) {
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
		// A fix is used only when it is non-null and its error code is 0.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = amapLocation.getLatitude();  
			Double geoLng = amapLocation.getLongitude();  
			StringBuffer addressBuffer = new StringBuffer();
			// The address is the province followed by the city, and only when a province is given;
			// otherwise an empty string is saved.
			if (amapLocation.getProvince() != null) {
				addressBuffer.append(amapLocation.getProvince());
				addressBuffer.append(amapLocation.getCity());
			}
			LogUtils.print_e("location", "geoLat:" + geoLat + ",geoLng:" + geoLng +",address:" + addressBuffer.toString());
			// Stored as strings, the form initData and selectAddr read back.
			AppConfig.set("location_latitude", String.valueOf(geoLat));
			AppConfig.set("location_longitude", String.valueOf(geoLng));
			AppConfig.set("location_address", String.valueOf(addressBuffer.toString()));
			// Shown at once, and used by the next publish.
			initData();
		}
	}
}
