/*
 * Displays an image decoded from a file path passed in the intent and lets the user pick one of
 * eleven sticker drawables from a paged grid. The chosen sticker can be dragged over the content
 * area, and that area is captured and shared. startActivity packs four strings into the intent and
 * readIntentData reads them back. Each selection click stores the content view's current size in
 * width and height, which TouchListener uses as drag bounds. On share, CaptureManager captures
 * contentView and the resulting path goes to a SharePopupView together with the title, description
 * and URL. The source file is deleted when the screen finishes.
 */
package com.vr2.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calridex.lib.utils.IntentUtils;
import com.calridex.lib.viewpagerindicator.CirclePageIndicator;
import com.vr2.R;
import com.vr2.abs.AbsTitleActivity;
import com.vr2.myshare.capture.CaptureManager;
import com.vr2.myshare.view.SharePopupView;
import com.vr2.utils.DisplayUtils;
import com.vr2.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ArticleCaptureActivity extends AbsTitleActivity {

	/**
	 * startActivity and readIntentData must use the same keys, because all four values travel only
	 * as string extras.
	 */
	private static final String TITLE = "title";
	private static final String DESCRIPTION = "description";
	private static final String FILEPATH = "filepath";
	private static final String URL = "url";
	private String title;
	private String description;
	private String filepath;
	private String url;

	private ImageView captureImageView;
	private View contentView;
	private ImageView captureTxtView;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	/**
	 * Size of contentView, recorded each time a sticker is selected. TouchListener clamps the drag
	 * to 0..width and 0..height, and both are 0 until the first selection.
	 */
	private int width,height;
	
	public static void startActivity(Context context, String title, String description, String filepath, String url) {
		IntentUtils.start_activity(context, ArticleCaptureActivity.class,
				new BasicNameValuePair(TITLE, title),
				new BasicNameValuePair(DESCRIPTION, description),
				new BasicNameValuePair(FILEPATH, filepath),
				new BasicNameValuePair(URL, url));
	}
	/**********************************/
	/******** 根据需求复写以下方法*********/
	/**********************************/
	@Override
	protected void readIntentData() {
		// When an extra is absent, the matching field stays null.
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra(TITLE);
			description = intent.getStringExtra(DESCRIPTION);
			filepath = intent.getStringExtra(FILEPATH);
			url = intent.getStringExtra(URL);
		}
	}
	
	@Override
	protected String titleName() {
		return null;
	}
	
	@Override
	protected int resContentViewId() {
		return R.layout.activity_capture_layout;
	}
	
	@Override
	protected void onInitView(View container) {
		initContentLayout();
		// The title bar's action shares the capture with its sticker.
		setShowActionTextView(true, getString(R.string.share));
	}
	
	@Override
	protected void doActionBtn(View v) {
		// The base handling runs first, and then the share popup is built.
		super.doActionBtn(v);
		doshare(v);
	}
	
	private void doshare(View v) {
		SharePopupView popupView = new SharePopupView(this, 1);
		popupView.setActivity(this);
		popupView.setShareTitle(title);
		popupView.setShareContent(description);
		popupView.setShareUrl(url);
		// The capture is taken when share is pressed, so it reflects contentView as it looks at
		// that moment.
		String imagePath = CaptureManager.getInstance().captureShareImage(this, contentView);
		popupView.setImagePath(imagePath);
		// Both callbacks are empty, so nothing reacts when the popup shows or dismisses.
		popupView.setSharePopupViewListener(new SharePopupView.SharePopupViewListener() {
			@Override
			public void show() {
				
			}
			@Override
			public void dismiss() {

			}
		});
		popupView.show(v);
	}
	
	private void initContentLayout() {
		captureImageView = (ImageView) findViewById(R.id.capture_image);
		captureImageView.setImageBitmap(ImageUtils.getBitemapFromFile(filepath));
		contentView = findViewById(R.id.content_layout);
		
		captureTxtView = (ImageView) findViewById(R.id.capture_txt);
		// The sticker view is dragged by TouchListener, and the pager item clicks set its image
		// and visibility.
		captureTxtView.setOnTouchListener(new TouchListener());
		
		viewPager = (ViewPager) findViewById(R.id.capture_viewpager);
		// The adapter builds every page in its constructor, before the pager asks for any of them.
		viewPager.setAdapter(new CapturePagerAdapter(this));
		indicator = (CirclePageIndicator) findViewById(R.id.capture_indicator);
		indicator.setViewPager(viewPager);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The file at filepath is deleted when this screen closes (not when it is recreated), so
		// callers must pass a file this screen may own and remove.
		if (isFinishing()) {
			deleteFile();
		}
	}
	
	private void deleteFile() {
		File file = new File(filepath);
		if(file.exists()) {
			file.delete();
		}
	}
	/**
	 * Groups the stickers into pages of columnNum cells. The 11 items give 3 pages, and the last
	 * page holds 3 items plus one invisible placeholder. chooseItem and chooseView track the
	 * single current selection.
	 */
	private class CapturePagerAdapter extends PagerAdapter {
		private final int columnNum = 4;
		private int columnWidth = 0;

		private List<CaptureItem> list = new ArrayList<CaptureItem>();
		private ArrayList<View> views = new ArrayList<View>();
		private CaptureItem chooseItem = null;
		private View chooseView = null;
		
		public CapturePagerAdapter(Context context) {
			// Each cell gets a quarter of the device width, for example 1080 px / 4 = 270 px.
			columnWidth = DisplayUtils.getDeviceWidth(context) / columnNum;
			list.add(new CaptureItem(R.drawable.cap_txt_1, false));
			list.add(new CaptureItem(R.drawable.cap_txt_2, false));
			list.add(new CaptureItem(R.drawable.cap_txt_3, false));
			list.add(new CaptureItem(R.drawable.cap_txt_4, false));
			list.add(new CaptureItem(R.drawable.cap_txt_5, false));
			list.add(new CaptureItem(R.drawable.cap_txt_6, false));
			list.add(new CaptureItem(R.drawable.cap_txt_7, false));
			list.add(new CaptureItem(R.drawable.cap_txt_8, false));
			list.add(new CaptureItem(R.drawable.cap_txt_10, false));
			list.add(new CaptureItem(R.drawable.cap_txt_11, false));
			list.add(new CaptureItem(R.drawable.cap_txt_12, false));
			initViews(context);
		}
		
		/**
		 * Clears the previous item's flag and hides its check mark, so at most one item stays
		 * selected. The caller then marks the new item.
		 */
		private void setChooseView(CaptureItem item, View view) {
			if(chooseItem != null) {
				chooseItem.isChoose = false;
			}
			if(chooseView != null) {
				chooseView.setVisibility(View.GONE);
			}
			chooseItem = item;
			chooseView = view;
		}
		
		private void initViews(Context context){
			int i = 0;
			// i advances by 4 per page, whether or not an item exists at each index. Indices past
			// the end throw in list.get and are skipped. With 11 items the pages hold indices 0-3,
			// 4-7 and 8-10, and i ends at 12, which stops the loop.
			while(i < list.size()) {
				List<CaptureItem> its = new ArrayList<CaptureItem>();
				for(int j = 0; j < columnNum; j++) {
					try {
						its.add(list.get(i));
					} catch (Exception e) {}
					i++;
				}
				CaptureItem[] items = new CaptureItem[its.size()];
				for (int j = 0; j < its.size(); j++) {
					items[j] = its.get(j);
				}
				views.add(getView(context, items));
			}
		}
		
		@Override
		public int getCount() {
			// Ceiling of len / 4, which matches the page count of initViews: 11 gives 2 + 1 = 3,
			// and 8 gives exactly 2.
			int len = list.size();
			if(len % columnNum == 0) {
				return len / columnNum;
			}
			return len / columnNum + 1;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough here.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * The view is removed from the pager but kept in views, so instantiateItem can add it
		 * again without rebuilding it.
		 */
		@Override
		public void destroyItem(View container, int index, Object object) {
			((ViewPager) container).removeView(views.get(index));
		
		}

		@Override
		public Object instantiateItem(View container, int index) {
			((ViewPager) container).addView(views.get(index));
			return views.get(index);
		}
		
		private View getView(final Context context, CaptureItem... items) {
			ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_capture_layout, null);
			// Four cells are always added. When fewer items are passed, items[i] throws, item
			// stays null and the cell becomes a placeholder.
			for(int i = 0; i < columnNum; i++) {
				CaptureItem item = null;
				try {
					item = items[i];
				} catch (Exception e) {}
				View itemView = getItemView(context, item);
				viewGroup.addView(itemView, new ViewGroup.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return viewGroup;
		}
		
		private View getItemView(Context context, final CaptureItem item) {
			View view = LayoutInflater.from(context).inflate(R.layout.view_capture_item_layout,null);
			if(item != null) {
				ImageView txtView = (ImageView) view.findViewById(R.id.txt_view);
				txtView.setImageResource(item.drawResoure);
				// This local shadows the adapter field and refers to this cell's own check mark.
				final ImageView chooseView = (ImageView) view.findViewById(R.id.choose_view);
				if(item.isChoose) {
					chooseView.setVisibility(View.VISIBLE);
				} else {
					chooseView.setVisibility(View.GONE);
				}
	
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A second tap on the selected item deselects it and hides both the check
						// mark and the sticker.
						boolean isChoose = item.isChoose;
						if(isChoose) {
							item.isChoose = false;
							chooseView.setVisibility(View.GONE);
							captureTxtView.setVisibility(View.GONE);
						} else {
							// Reading the size at click time, after layout, makes the drag bounds
							// match the content area as currently laid out.
							width = contentView.getWidth();
							height = contentView.getHeight();
							setChooseView(item,chooseView);
							item.isChoose = true;
							chooseView.setVisibility(View.VISIBLE);
							captureTxtView.setImageResource(item.drawResoure);
							captureTxtView.setVisibility(View.VISIBLE);
						}
					}
					
				});
			}
			if(item != null) {
				view.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the placeholder's column width, so the real
				// cells stay aligned in every page.
				view.setVisibility(View.INVISIBLE);
			}
			return view;
		}
		
	}
	
	/**
	 * isChoose is read when a cell is built and toggled by that cell's clicks.
	 */
	private class CaptureItem {
		public int drawResoure;
		public boolean isChoose;

		public CaptureItem(int drawResoure, boolean isChoose) {
			this.drawResoure = drawResoure;
			this.isChoose = isChoose;
		}
	}
	
	private class TouchListener implements View.OnTouchListener {
		int lastX, lastY; // 记录移动的最后的位置  
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Raw screen coordinates are used, so the deltas are not affected by the view moving
			// under the finger.
			switch (event.getAction()) {  
            case MotionEvent.ACTION_DOWN: // 按下事件，记录按下时手指的坐标  
                // 获取手指第一次按下的横坐标  
                lastX = (int) event.getRawX();  
                // 获取手指第一次按下的纵坐标  
                lastY = (int) event.getRawY();  
                break;  
            case MotionEvent.ACTION_MOVE: // 移动事件，记录移动位置的坐标  
                // Example: a finger moving from x = 100 to x = 130 gives dx = 30, and the view
                // shifts 30 px right.
                int dx = (int) event.getRawX() - lastX; // 得到x轴的偏移坐标  
                int dy = (int) event.getRawY() - lastY; // 得到y轴的偏移坐标  
  
                // 更新imageview的位置  
                int left = v.getLeft() + dx;  
                int top = v.getTop() + dy;  
                int right = v.getRight() + dx;  
                int bottom = v.getBottom() + dy;  
  
                // 设置不能出界  
                if (left < 0) {  
                    left = 0;  
                    right = left + v.getWidth();  
                }  
  
                // Example: with width 1000 and a view 200 wide, a right edge of 1050 becomes 1000
                // and left becomes 800.
                if (right > width) {  
                    right = width;  
                    left = right - v.getWidth();  
                }  
  
                if (top < 0) {  
                    top = 0;  
                    bottom = top + v.getHeight();  
                }  
  
                if (bottom > height) {  
                    bottom = height;  
                    top = bottom - v.getHeight();  
                }  
                v.layout(left, top, right, bottom);  
  
                // 记录当前的位置  
                lastX = (int) event.getRawX();  
                lastY = (int) event.getRawY();  
                break;  
			}
			// Returning true consumes ACTION_DOWN, so the following ACTION_MOVE events keep
			// arriving at this listener.
			return true;
		}
		
	}
}
