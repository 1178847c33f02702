/*
 * Shows the user's profile tab: avatar, name with a sex icon, address, four counters, and buttons
 * for the user's articles, diggs, favorites, comments, profile edit, settings and logout. On each
 * resume it first paints the header from the cached AccountToken. It then requests fresh user info
 * by mid and, on success, replaces and persists the token and repaints. Tapping the avatar, after
 * a login check, offers camera or gallery. The chosen image is cropped by the system crop activity
 * into a temp file held in mCapturedImage, and onActivityResult uploads it, storing the returned
 * face URL in the token.
 */
package com.vr2.activity.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calridex.lib.imageview.CircleImageView;
import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.LogUtils;
import com.calridex.lib.utils.StringUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.AppContext;
import com.vr2.R;
import com.vr2.abs.AbsFragment;
import com.vr2.account.UserInfoActivity;
import com.vr2.account.entity.AccountToken;
import com.vr2.account.utils.AccountManager;
import com.vr2.account.utils.AccountPreference;
import com.vr2.account.utils.LoginHelper;
import com.vr2.activity.SettingActivity;
import com.vr2.activity.UserArticlesActivity;
import com.vr2.activity.UserCommentsActivity;
import com.vr2.activity.UserDiggsActivity;
import com.vr2.activity.UserFavoriteActivity;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.UploadAvatarImageClient;
import com.vr2.protocol.action.UserInfoAction;
import com.vr2.protocol.response.UserFaceResponse;
import com.vr2.protocol.response.UserInfoResponse;
import com.vr2.utils.FileUtils;
import com.vr2.view.dialog.SelectAvatarDialog;

import java.io.File;
import java.io.IOException;

public class TabMineFragment extends AbsFragment {

	private TextView titleView;
	private TextView addrView;
	private TextView messageNumView;
	private TextView scoreView;
	private TextView moneyView;
	private TextView stowView;
	private Button loginOutButton;

	private CircleImageView faceView;

	/**
	 * Requests server user info only when AccountManager holds a positive mid, and hands the
	 * request to onNewRequestHandle. A null or empty message from showErrorMsg counts as success
	 * and the response goes to reflashView. Otherwise showErrorMsg reports the failure, with
	 * R.string.error_net as the fallback text, and the views are left unchanged.
	 */
	private void loadUserInfoAction() {
		int mid = AccountManager.getInstance().getMid(getActivity());
		if (mid > 0) {
			UserInfoAction action = UserInfoAction.newInstance(getActivity(),
					mid);
			onNewRequestHandle(action
					.request(new AHProtocol.Callback<UserInfoResponse>() {

						@Override
						public void onCallback(int resultCode,
								AHProtocol.Response<UserInfoResponse> response) {
							String errMsg = AProtocol.showErrorMsg(
									getActivity(), resultCode, response,
									R.string.error_net);
							if (StringUtils.isNullEmpty(errMsg)) {
								reflashView(response.userData);
							}
						}
					}));
		}
	}

	/**
	 * The crop output is AVATAR_SIZE x AVATAR_SIZE, so 300x300 pixels at a 1:1 aspect.
	 */
	private static final int AVATAR_SIZE = 300;
	/**
	 * The three request codes tell onActivityResult which step of the avatar chain has returned.
	 */
	private static final int REQUEST_CROP = 0;
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_SELECT_FROM_GALLERY = 2;

	/**
	 * Holds the file URI passed along the capture or pick, then crop, then upload chain. It is set
	 * by takePhoto or by the gallery result, and cleared when any step returns a non-OK result.
	 */
	private Uri mCapturedImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mine_layout, null);
	}

	@Override
	protected void onInitView(View view) {
		super.onInitView(view);
		faceView = (CircleImageView) view.findViewById(R.id.user_face);
		titleView = (TextView) view.findViewById(R.id.user_title);
		addrView = (TextView) view.findViewById(R.id.user_addr);
		messageNumView = (TextView) view.findViewById(R.id.user_messege_num);
		scoreView = (TextView) view.findViewById(R.id.user_score);
		moneyView = (TextView) view.findViewById(R.id.user_money);
		stowView = (TextView) view.findViewById(R.id.user_stow);
		loginOutButton = (Button) view.findViewById(R.id.login_out_btn);
		// Every id listed here needs a matching case in onClick, which dispatches on the same ids.
		setClickable(view, R.id.user_face, R.id.user_modify_btn,
				R.id.user_info_articles_layout, R.id.user_info_digg_layout,
				R.id.user_info_favorite_layout, R.id.user_info_comment_layout,
				R.id.login_out_btn, R.id.head_action_btn);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cached token is painted first so the header is filled while the network call runs. A
		// successful call repaints through reflashView.
		reflashUserInfo();
		loadUserInfoAction();
	}

	/**
	 * Paints from the in-memory AccountToken only. With a token whose mid is above zero it sets
	 * the avatar, name, sex icon and address; an empty name or address is made INVISIBLE, which
	 * keeps its layout space. With no token, or a mid of zero or less, it resets the avatar,
	 * zeroes the four counters, hides the name and address, and removes the logout button. In the
	 * logged-in branch the counters keep whatever reflashView last set.
	 */
	private void reflashUserInfo() {
		AccountToken token = AccountManager.getInstance().getAccountToken();
		if (token != null && token.getMid() > 0) {
			String face = token.getFace();
			if (!StringUtils.isNullEmpty(face)) {
				faceView.setImageUrl(face, R.drawable.user_face);
			}
			if (!StringUtils.isNullEmpty(token.getUname())) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(token.getUname());
				Drawable drawable;
				// Only an exact match with this literal selects user_male; any other value, null
				// included, gets user_female.
				if ("男".equals(token.getSex())) {
					drawable = getResources().getDrawable(R.drawable.user_male);
				} else {
					drawable = getResources().getDrawable(
							R.drawable.user_female);
				}
				// setCompoundDrawables draws with the bounds already on the drawable, so without
				// setBounds the icon would have zero size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleView.setCompoundDrawables(null, null, drawable, null);
			} else {
				titleView.setVisibility(View.INVISIBLE);
			}
			if (!StringUtils.isNullEmpty(token.getAddr())) {
				addrView.setVisibility(View.VISIBLE);
				addrView.setText(token.getAddr());
			} else {
				addrView.setVisibility(View.INVISIBLE);
			}

			if (token.getMid() > 0) {
				loginOutButton.setVisibility(View.VISIBLE);
			} else {
				loginOutButton.setVisibility(View.GONE);
			}
		} else {
			Uri uri = Uri.parse("res://" + AppContext.getInstance().getPackageName() + "/" + R.drawable.user_face);
            faceView.setImageURI(uri);
			messageNumView.setText(String.valueOf(0));
			scoreView.setText(String.valueOf(0));
			moneyView.setText(String.valueOf(0));
			stowView.setText(String.valueOf(0));
			addrView.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.INVISIBLE);
			loginOutButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the counters, then rebuilds the token from the response, stores it in memory and in
	 * preferences, and repaints the header from that new token.
	 */
	private void reflashView(UserInfoResponse response) {
		messageNumView.setText(String.valueOf(response.msgnum));
		scoreView.setText(String.valueOf(response.score));
		moneyView.setText(String.valueOf(response.money));
		stowView.setText(String.valueOf(response.stownum));
		AccountToken token = AccountToken.from(response);
		AccountManager.getInstance().setAccountToken(token);
		AccountPreference.saveLatestAccountToken(getActivity(), token);
		reflashUserInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_face:
			doUserFace();
			break;
		case R.id.user_modify_btn:
			toUserModify();
			break;
		case R.id.user_info_articles_layout:
			toUserArticles();
			break;
		case R.id.user_info_digg_layout:
			toUserDiggs();
			break;
		case R.id.user_info_comment_layout:
			toUserComments();
			break;
		case R.id.user_info_favorite_layout:
			toUserFavorite();
			break;
		case R.id.login_out_btn:
			doLoginOut();
			break;
		case R.id.head_action_btn:
			toSettingActivity();
			break;
		default:
			break;
		}
	}

	private void toSettingActivity() {
		SettingActivity.startActivity(getActivity());
	}

	/**
	 * After logout, reflashUserInfo falls into the logged-out branch if AccountManager now returns
	 * no token or a mid of zero or less.
	 */
	private void doLoginOut() {
		AccountManager.getInstance().logout(getActivity());
		reflashUserInfo();
	}

	/**
	 * onLoginSuccess follows a fresh login, so the header is repainted before the action.
	 * onLogined means the user was already signed in. onCancel does nothing. The to* methods below
	 * use the same three-callback gate, each starting a different activity.
	 */
	private void doUserFace() {
		LoginHelper.checkLoginStatus(getActivity(),
				new LoginHelper.ILoginSuccessListener() {

					@Override
					public void onLoginSuccess() {
						reflashUserInfo();
						showAvatarDialog();
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onLogined() {
						showAvatarDialog();
					}
				});
	}

	private void showAvatarDialog() {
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

	private void toUserComments() {
		LoginHelper.checkLoginStatus(getActivity(),
				new LoginHelper.ILoginSuccessListener() {

					@Override
					public void onLoginSuccess() {
						reflashUserInfo();
						UserCommentsActivity.startActivity(getActivity());
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onLogined() {
						UserCommentsActivity.startActivity(getActivity());
					}
				});
	}

	private void toUserFavorite() {
		LoginHelper.checkLoginStatus(getActivity(),
				new LoginHelper.ILoginSuccessListener() {

					@Override
					public void onLoginSuccess() {
						reflashUserInfo();
						UserFavoriteActivity.startActivity(getActivity());
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onLogined() {
						UserFavoriteActivity.startActivity(getActivity());
					}
				});
	}

	private void toUserDiggs() {
		LoginHelper.checkLoginStatus(getActivity(),
				new LoginHelper.ILoginSuccessListener() {

					@Override
					public void onLoginSuccess() {
						reflashUserInfo();
						UserDiggsActivity.startActivity(getActivity());
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onLogined() {
						UserDiggsActivity.startActivity(getActivity());
					}
				});
	}

	private void toUserArticles() {
		LoginHelper.checkLoginStatus(getActivity(),
				new LoginHelper.ILoginSuccessListener() {

					@Override
					public void onLoginSuccess() {
						reflashUserInfo();
						UserArticlesActivity.startActivity(getActivity());
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onLogined() {
						UserArticlesActivity.startActivity(getActivity());
					}
				});
	}

	private void toUserModify() {
		LoginHelper.checkLoginStatus(getActivity(),
				new LoginHelper.ILoginSuccessListener() {

					@Override
					public void onLoginSuccess() {
						reflashUserInfo();
						UserInfoActivity.startActivity(getActivity());
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onLogined() {
						UserInfoActivity.startActivity(getActivity());
					}
				});
	}

	/**
	 * Camera path: takePhoto sets mCapturedImage, then REQUEST_TAKE_PHOTO OK crops that file in
	 * place with source equal to destination, then REQUEST_CROP OK uploads it. Gallery path: the
	 * picked content URI is the crop source and a new temp file is the destination.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CROP:
			if (resultCode == Activity.RESULT_OK) {
				uploadAvatar(mCapturedImage);
			} else {
				mCapturedImage = null;
			}
			break;
		case REQUEST_TAKE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				crop(mCapturedImage, mCapturedImage);
			} else {
				mCapturedImage = null;
			}
			break;
		case REQUEST_SELECT_FROM_GALLERY:
			if (resultCode == Activity.RESULT_OK && data != null) {
				try {
					// getTempFile returns null when the file can't be created, and Uri.fromFile
					// then throws the NullPointerException caught below, so no crop starts.
					mCapturedImage = Uri.fromFile(getTempFile());
					crop(data.getData(), mCapturedImage);
				} catch (NullPointerException e) {
					LogUtils.e(TabMineFragment.class.getSimpleName(),
							e.getMessage());
				}
			} else {
				mCapturedImage = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null URI only shows the failure toast. Otherwise the file URI's path is treated as a local
	 * file. onPreUpload shows the tip, and both onUploadDone and onError dismiss it. On success
	 * the returned face URL is written into the current token, persisted and repainted.
	 */
	private void uploadAvatar(Uri imgUri) {
		if (imgUri == null) {
			ToastUtils.show(getActivity(), R.string.avatar_upload_failed);
			return;
		}
		File file = new File(imgUri.getEncodedPath());
		if (file != null) {
			UploadAvatarImageClient.G().upload(getActivity(), file,
					new UploadAvatarImageClient.ReqCallback() {

						@Override
						public void onUploadDone(UserFaceResponse response) {
							dismissTip();
							AccountToken token = AccountManager.getInstance()
									.getAccountToken();
							// The user logged out while it was uploading.
							if (token == null) {
								return;
							}
							token.setFace(response.face);
							AccountPreference.saveLatestAccountToken(
									getActivity(), token);
							reflashUserInfo();
						}

						@Override
						public void onUploadProcess(long uploadSize) {

						}

						@Override
						public void onPreUpload(long fileSize) {
							showTip();
						}

						@Override
						public void onError(int errorCode) {
							dismissTip();
						}
					});
		}
	}

	/**
	 * Tries ACTION_PICK first. If no activity handles it, falls back to ACTION_GET_CONTENT inside
	 * a chooser. Both paths report back under REQUEST_SELECT_FROM_GALLERY.
	 */
	protected void selectFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_SELECT_FROM_GALLERY);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(
					Intent.createChooser(intent, "\u9009\u62e9\u56fe\u7247"),
					REQUEST_SELECT_FROM_GALLERY);
		}
	}

	protected void takePhoto() {
		try {
			// The output file is created before launching so the camera writes the full image
			// there through EXTRA_OUTPUT. The result then needs no Intent data, only RESULT_OK.
			mCapturedImage = Uri.fromFile(getTempFile());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImage);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} catch (Exception e) {
			LogUtils.e(TabMineFragment.class.getSimpleName(), e.getMessage());
		}
	}

	/**
	 * createTempFile uses the current millis as prefix, adds its own unique part and a .jpg suffix
	 * in the images folder. The method returns null on IOException.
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
			// With return-data false the cropper writes to dsc instead of returning a bitmap in
			// the result Intent, which is why uploadAvatar reads mCapturedImage.
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, dsc);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, REQUEST_CROP);
		} catch (ActivityNotFoundException e) {
			LogUtils.e(TabMineFragment.class.getSimpleName(), e.getMessage());
		}
	}

}
