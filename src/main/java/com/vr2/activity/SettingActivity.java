/*
 * Settings screen with three tappable rows: check for a newer app version, open the About screen,
 * and share the app. The base title activity takes the title and layout from titleName and
 * resContentViewId, and onInitView wires the rows so taps reach onClick, which dispatches by view
 * id. The version row sends a VersionUpdateAction request and compares the server's version code
 * with the installed one to update a status line.
 */
package com.vr2.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.utils.ClickUtils;
import com.calridex.lib.utils.IntentUtils;
import com.vr2.R;
import com.vr2.abs.AbsTitleActivity;
import com.vr2.myshare.view.SharePopupView;
import com.vr2.protocol.AProtocol;
import com.vr2.protocol.action.VersionUpdateAction;
import com.vr2.protocol.response.VersionUpdateResponse;

/**
 * @category 设置
 */
public class SettingActivity extends AbsTitleActivity {

	private TextView updateTxtView;
	
	public static void startActivity(Context context){
		IntentUtils.start_activity(context, SettingActivity.class);
	}

	@Override
	protected String titleName() {
		return getString(R.string.title_setting);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_setting_layout;
	}

	@Override
	protected void onInitView(View contenerView) {
		updateTxtView = (TextView) contenerView.findViewById(R.id.setting_update_txt);
		// Starts with the up-to-date text; doVersion replaces it after a successful check.
		updateTxtView.setText(R.string.setting_version_newested);
		setClickable(contenerView, R.id.setting_version_layout,R.id.setting_about_layout,R.id.setting_share_layout);
	}

	@Override
	public void onClick(View v) {
        // When ClickUtils.preClick() returns false the tap is dropped before the base handler and
        // the dispatch below run.
        if (!ClickUtils.preClick()) {
            return;
        }
		super.onClick(v);
		switch (v.getId()) {
			case R.id.setting_version_layout:
				doVersion();
				break;
			case R.id.setting_about_layout:
				doAbout();
				break;
			case R.id.setting_share_layout:
				doShare(v);
				break;
		}
	}
	
	private void doShare(View v){
		SharePopupView sharePopView = new SharePopupView(this,0);
		sharePopView.setActivity(this);
		sharePopView.setShareTitle(getString(R.string.share_app_title));
		sharePopView.setShareContent(getString(R.string.share_app_description));
		sharePopView.setShareUrl(getString(R.string.share_app_url));
		sharePopView.setSharePopupViewListener(new SharePopupView.SharePopupViewListener() {
			@Override
            public void show() {
            }

			@Override
            public void dismiss() {
            }
		});
		sharePopView.show(v);
	}
	/**
	 * Asks the server for the newest version and shows it when it is newer than this one.
	 */
	private void doVersion() {
		onNewRequestHandle(VersionUpdateAction.newInstance(this).request(new AHProtocol.Callback<VersionUpdateResponse>() {
			@Override
			public void onCallback(int resultCode, AHProtocol.Response<VersionUpdateResponse> response) {
				// The version fields are read only when showError returns false.
				if (!AProtocol.showError(SettingActivity.this, resultCode, response, R.string.error_net)) {
					// If the package lookup fails, current stays 0, so any positive server version
					// code counts as newer.
					int current = 0;
					try {
						current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
					}
					// Example: installed version code 12 and server 13 shows the new-version text
					// with the server's versionname; a server value of 12 or lower keeps the
					// up-to-date text.
					if (response.userData.versioncode > current) {
						updateTxtView.setText(getString(R.string.setting_version_new, response.userData.versionname));
					} else {
						updateTxtView.setText(R.string.setting_version_newested);
					}
				}
			}
		}));
	}

	private void doAbout() {
		AboutActivity.startActivity(this);
	}
}
