/*
 * Shows a bottom popup grid of share targets and sends a tap to WeChat, QQ, Qzone, Weibo or the
 * clipboard. The constructor's type picks the layout and the mode: 0 shares a link and adds a copy
 * item, and 1 shares a local image file that dismiss then deletes. The caller sets the activity,
 * title, content, url and image path through setters before show. The grid rows and the click
 * handler read those fields when a row is drawn and when it is tapped. An optional
 * SharePopupViewListener hears each show and dismiss.
 */
package com.vr2.myshare.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.myshare.sina.ShareSinaActivity;
import com.vr2.myshare.tencent.QQManager;
import com.vr2.myshare.weixin.WXManager;
import com.vr2.utils.ClipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePopupView extends PopupWindow {

	/**
	 * Inflates the grid rows and is passed to every share call, so it must be set before the grid
	 * is drawn.
	 */
	protected Activity activity;
	private String imagePath;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	
	private int type; // 0: share a link, 1: share a local image (deleted on dismiss)
	
	private SharePopupViewListener listener;
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	public void setSharePopupViewListener(SharePopupViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Types other than 0 and 1 match no case, which leaves the popup without content or size
	 * settings.
	 */
	public SharePopupView(Context context, int type) {
		super(context);
		this.type = type;
		switch (type) {
		case 0:
			initConfiguration0(context);
			initContentLayout0(context);
			break;

		case 1:
			initConfiguration1(context);
			initContentLayout1(context);
			break;
		}
	}

	/**
	 * Spans the screen width and full height, and is focusable with outside touch so that a tap
	 * outside or the back key closes it.
	 */
	private void initConfiguration0(Context context) {
		int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
		setWidth(deviceWidth);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		setOutsideTouchable(true);
		setFocusable(true);
		// A transparent background is set, which PopupWindow needs on older Android versions
		// before outside touches and the back key can dismiss it.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);

		update();
	}
	
	/**
	 * Same settings as initConfiguration0.
	 */
	private void initConfiguration1(Context context) {
		int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
		setWidth(deviceWidth);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		setOutsideTouchable(true);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);

		update();
	}
	
	private void initContentLayout0(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_layout, null);
		RelativeLayout layoutView = (RelativeLayout) contentView.findViewById(R.id.popup_layout);
		// A tap on the root layout, outside the grid items, closes the popup.
		layoutView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharePopupView.this.dismiss();
			}
		});

		GridView popup_gridview = (GridView) contentView.findViewById(R.id.popup_gridview);
		GridViewAdapter adapter = new GridViewAdapter(context);
		popup_gridview.setAdapter(adapter);

		setContentView(contentView);
	}
	
	/**
	 * Same as initContentLayout0, but inflates popup_share_1_layout.
	 */
	private void initContentLayout1(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_1_layout, null);
		RelativeLayout layoutView = (RelativeLayout) contentView.findViewById(R.id.popup_layout);
		layoutView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharePopupView.this.dismiss();
			}
		});
		
		GridView popup_gridview = (GridView) contentView.findViewById(R.id.popup_gridview);
		GridViewAdapter adapter = new GridViewAdapter(context);
		popup_gridview.setAdapter(adapter);
		
		setContentView(contentView);
	}
	
	/**
	 * Does nothing if already showing, so the listener is told once per opening, just before the
	 * window appears at the bottom centre of parent's window.
	 */
	public void show(View parent) {
		if(!this.isShowing()) {
			
			if(listener != null){
				listener.show();
			}
			showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Every close, whether an outside tap, a root tap or a successful copy, deletes the image file
	 * when type is 1 and then tells the listener.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		
		if(type == 1) {
			deleteFile(imagePath);
		}
		
		if(listener != null){
			listener.dismiss();
		}
	}
	
	/*============================== OTHER METHOD =================================*/
	private void deleteFile(String localFileName) {
		// imagePath must be set before a type 1 popup is dismissed, because new File throws on a
		// null path; a file that does not exist is skipped.
		File file = new File(localFileName);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/*============================== inner class =================================*/
	
	private class ShareItem {
		
		public ShareItem(int resId, String title) {
			this.resId = resId;
			this.title = title;
		}
		
		public int resId;
		public String title;
	}
	
	private class ViewHolder {
		public ImageView item_icon;
		public TextView item_title;
	}
	
	/**
	 * Lists five share items in fixed order, plus a copy item only when type is 0.
	 */
	private class GridViewAdapter extends BaseAdapter {

		/**
		 * Filled once in the constructor; the constructor assigns type before the content layout
		 * is built, so initList's copy check sees the right value.
		 */
		private List<ShareItem> sList = new ArrayList<ShareItem>();
		
		public GridViewAdapter(Context context) {
			initList(context);
		}
		
		private void initList(Context context) {
			sList.add(new ShareItem(R.drawable.btn_weixin, context.getString(R.string.popup_share_weixin)));
			sList.add(new ShareItem(R.drawable.btn_pyq, context.getString(R.string.popup_share_friends)));
			sList.add(new ShareItem(R.drawable.btn_qq, context.getString(R.string.popup_share_qq)));
			sList.add(new ShareItem(R.drawable.btn_qzone, context.getString(R.string.popup_share_qzone)));
			sList.add(new ShareItem(R.drawable.btn_weibo, context.getString(R.string.popup_share_weibo)));
			if(type == 0)
				sList.add(new ShareItem(R.drawable.btn_copy, context.getString(R.string.popup_share_copy)));
		}
		
		@Override
		public int getCount() {
			return sList.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions give null, which getView handles by clearing the row's click
			// listener.
			return position < sList.size() ? sList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row stores its icon and title views in a ViewHolder tag,
			// and a reused row reads them back from it.
			ViewHolder holder = null;
			if(convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.popup_share_item_layout, parent, false);
				
				holder = new ViewHolder();
				holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
				convertView.setTag(holder);
				
			} else 
				holder = (ViewHolder) convertView.getTag();
			
			ShareItem item = (ShareItem) getItem(position);
			if(item != null){
				holder.item_icon.setImageResource(item.resId);
				holder.item_title.setText(item.title);
				// A new ShareItemClickListener is attached on each bind, so its click timestamp
				// starts from zero again whenever the row is rebound.
				convertView.setOnClickListener(new ShareItemClickListener(item));
			} else 
				convertView.setOnClickListener(null);
			
			return convertView;
		}
	}
	
	/**
	 * Picks the share call from the item's icon resource id and the popup's type, reading the
	 * popup's current title, content, url and image path at click time.
	 */
	private class ShareItemClickListener implements View.OnClickListener {

		private ShareItem item;
		/**
		 * Zero lets the first click through, since the current time minus zero is far above one
		 * second.
		 */
		private long lastClick = 0;
		
		public ShareItemClickListener(ShareItem item) {
			this.item = item;
		}
		
		// ignore repeated clicks within one second
		private boolean isGoClick() {
			// With lastClick at 5000, a click at 5800 is dropped and lastClick stays 5000, so a
			// click at 6001 goes through and becomes the new lastClick.
			long cur = System.currentTimeMillis();
			if(cur - lastClick <= 1000)
				return false;
			
			lastClick = cur;
			return true;
		}
		
		@Override
		public void onClick(View v) {
			if(item == null || !isGoClick())
				return ;
			
			switch (item.resId) {
			case R.drawable.btn_weixin:
				if(type == 0) {
					WXManager.getInstance().shareToWX(activity, shareTitle, shareContent, shareUrl, imagePath);
				} else {
					WXManager.getInstance().shareToWXForLocal(activity, shareTitle, shareContent, shareUrl, imagePath);
				}
				break;
				
			case R.drawable.btn_pyq:
				if(type == 0) {
					WXManager.getInstance().shareToFriends(activity, shareTitle, shareContent, shareUrl, imagePath);
				} else {
					WXManager.getInstance().shareToFriendsForLocal(activity, shareTitle, shareContent, shareUrl, imagePath);
				}
				break;
				
			case R.drawable.btn_qq:
				if(type == 0) {
					QQManager.getInstance().shareToQQ(activity, shareTitle, shareContent, shareUrl, imagePath);
				} else {
					QQManager.getInstance().shareToQQImage(activity, shareTitle, shareContent, shareUrl, imagePath);
				}
				break;
				
			// Qzone calls shareToQzone for both types, passing imagePath as its single image
			// entry.
			case R.drawable.btn_qzone:
				QQManager.getInstance().shareToQzone(activity, shareTitle, shareContent, shareUrl, imagePath);
				break;
				
			case R.drawable.btn_weibo:
				if(type == 0) {
					ShareSinaActivity.startActivity(activity, shareContent, shareUrl, imagePath);
				} else {
					ShareSinaActivity.startActivityForLocal(activity, shareContent, shareUrl, imagePath);
				}
				break;
			case R.drawable.btn_copy:
				// Copies only shareUrl; the popup closes only when the copy succeeds.
				boolean flag = ClipUtils.copy(activity, shareUrl);
				if(flag){
					ToastUtils.show(activity, R.string.copy_success);
					dismiss();
					
					
				}else{
					ToastUtils.show(activity, R.string.copy_failure);
				}
				break;
				
			// Reached only by an item whose icon matches none of the cases; it toasts the item's
			// title.
			default:
				Toast.makeText(activity, "" + item.title, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	/**
	 * show is called just before the window appears, and dismiss just after it closes.
	 */
	public interface SharePopupViewListener {
		void show();
		
		void dismiss();
	}
}
