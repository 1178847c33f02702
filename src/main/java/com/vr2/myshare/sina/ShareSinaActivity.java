/*
 * Screen where the user edits a Weibo post, optionally with an image, and sends it through
 * SinaManager. readIntentData picks up text, url and an image path from the launch intent.
 * initView trims the text so that text plus url fit in 140 characters, then starts loading the
 * image, from a local file directly or from a path through AsyncImageLoader. The handler switches
 * the image section between hidden text-only mode and a sized preview, and isShareImage plus
 * bitmap carry that state to doShareSend. Tapping the preview opens ZoomInPopupWindow, whose
 * delete button drops the image; onActivityResult forwards login results to SinaManager.
 */
package com.vr2.myshare.sina;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vr2.R;
import com.vr2.utils.AsyncImageLoader;
import com.vr2.utils.ImageUtils;

@SuppressLint("HandlerLeak")
public class ShareSinaActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys: PATH_NAME carries a path given to AsyncImageLoader, and LOCAL_NAME
     * carries a file path decoded through ImageUtils.
     */
    public final static String PATH_NAME = "pathName";
    public final static String MESSAGE = "message";
    public final static String SHARE_URL = "shareUrl";
    public final static String LOCAL_NAME = "localName";

    private EditText editMessage;//编辑框

    private String message;
    private String pathName;
    private String localName;
    private String shareUrl;

    private View shareImageLayout;
    /**
     * Chooses image or text-only posting in doShareSend; readIntentData sets it true, and each
     * handler message overwrites it.
     */
    private boolean isShareImage;
    private ImageView shareView;
    private ProgressBar loadingView;
    /**
     * The image currently previewed and posted; getShareViewParams and ZoomInPopupWindow read its
     * size, so both need it non-null.
     */
    private Bitmap bitmap;

    /**
     * The handler is created with the activity on the main thread, so each message is handled
     * later on the main looper in the order sent: what 0 hides the image and switches to
     * text-only, and what 1 shows bitmap at a capped size. A 0 followed by a 1 therefore ends with
     * the preview shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isShareImage = false;
                    shareImageLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    isShareImage = true;
                    shareImageLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    shareView.setVisibility(View.VISIBLE);
                    // Case 1 is only sent after bitmap has been assigned, which this sizing needs.
                    shareView.setLayoutParams(getShareViewParams(ShareSinaActivity.this));
                    shareView.setImageBitmap(bitmap);
                    break;
            }
        }
    };


    public static void startActivity(Context context, String msg, String url, String imagePath) {
        Intent intent = new Intent(context, ShareSinaActivity.class);
        intent.putExtra(MESSAGE, msg);
        intent.putExtra(SHARE_URL, url);
        intent.putExtra(PATH_NAME, imagePath);
        context.startActivity(intent);
    }

    public static void startActivityForLocal(Context context, String msg, String url, String localImagePath) {
        Intent intent = new Intent(context, ShareSinaActivity.class);
        intent.putExtra(MESSAGE, msg);
        intent.putExtra(SHARE_URL, url);
        intent.putExtra(LOCAL_NAME, localImagePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_sina_layout);
        // Order matters here: initView reads message, shareUrl and isShareImage, which are set
        // here.
        readIntentData();
        initView();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            message = intent.getStringExtra(MESSAGE);
            pathName = intent.getStringExtra(PATH_NAME);
            localName = intent.getStringExtra(LOCAL_NAME);
            shareUrl = intent.getStringExtra(SHARE_URL);

            // An empty string counts as no image; either extra alone turns image mode on.
            if (localName != null && !"".equals(localName))
                isShareImage = true;
            if (pathName != null && !"".equals(pathName))
                isShareImage = true;
        }
    }

    private void initView() {
        editMessage = (EditText) findViewById(R.id.edit_share_msg);
        if (message != null) {
            // Keeps text plus url within 140 characters; shareUrl is dereferenced here, so a
            // message extra needs a url extra. Example: a 130-character message with a
            // 20-character url gives len -10, and the message is cut to its first 120 characters.
            int len = 140 - message.length() - shareUrl.length();
            if (len < 0) {
                message = message.substring(0, 140 - shareUrl.length());
            }
            editMessage.setText(message);
            // Puts the cursor at the end of the text.
            editMessage.setSelection(message.length());
        }
        findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        findViewById(R.id.btn_share_send).setOnClickListener(this);
        shareImageLayout = findViewById(R.id.share_image_layout);
        loadingView = (ProgressBar) findViewById(R.id.img_share_loading);
        shareView = (ImageView) findViewById(R.id.img_share_view);
        shareView.setOnClickListener(this);

        // The section shows the spinner from loadImage until a handler message replaces it.
        if (isShareImage) {
            shareImageLayout.setVisibility(View.VISIBLE);
            loadImage();
        } else {
            shareImageLayout.setVisibility(View.GONE);
        }

    }

    private void loadImage() {
        loadingView.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.GONE);

        // A local path wins when both extras are set.
        if (localName != null) {
            shareView.setImageResource(R.drawable.loading_icon);
            // The queued 0 hides the section unless the decode returns a bitmap and queues 1
            // behind it; the decode result is available here, before either message is handled.
            handler.sendEmptyMessage(0);
            bitmap = ImageUtils.getBitemapFromFile(localName);
            if (bitmap != null) {
                shareView.setImageBitmap(bitmap);
                handler.sendEmptyMessage(1);
            }
        } else if (pathName != null) {
            shareView.setImageResource(R.drawable.loading_icon);
            handler.sendEmptyMessage(0);
            AsyncImageLoader.G().loadDrawable(ShareSinaActivity.this, pathName, new AsyncImageLoader.ImageCallback() {

                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    if (imageDrawable != null) {
                        shareView.setImageDrawable(imageDrawable);
                        // Takes the bitmap from the view's drawable, which this cast requires to
                        // be a BitmapDrawable.
                        bitmap = ((BitmapDrawable) shareView.getDrawable()).getBitmap();
                        handler.sendEmptyMessage(1);
                    } else {
                        shareView.setImageResource(R.drawable.loading_icon);
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    /**
     * Caps width at 30% of screen width and height at 30% of screen height, each on its own, so
     * the aspect ratio can change; smaller images keep their size. Example: on a 1080x1920 screen,
     * an 800x600 bitmap gets 324x576.
     */
    private RelativeLayout.LayoutParams getShareViewParams(Context context) {
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        int width = bitmap.getWidth();

        int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
        int height = bitmap.getHeight();

        if (width >= deviceWidth * 0.3) {
            width = (int) (deviceWidth * 0.3);
        }

        if (height >= deviceHeight * 0.3) {
            height = (int) (deviceHeight * 0.3);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An SSO login started by SinaManager returns its result to this activity; forwarding it
        // lets the pending share resume after login.
        SinaManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_cancel:
                back();
                break;
            case R.id.btn_share_send:
                doShareSend();
                break;
            case R.id.img_share_view:
                doZoomIn(v);
                break;
        }
    }

    private void doZoomIn(View v) {
        ZoomInPopupWindow pp = new ZoomInPopupWindow(this);
        pp.show(v);
    }

    /**
     * Full-width popup showing the current bitmap larger; it shares the activity's bitmap and
     * handler.
     */
    class ZoomInPopupWindow extends PopupWindow implements View.OnClickListener {
        public ZoomInPopupWindow(Context context) {
            super(context);
            initConfiguration(context);
            initContentLayout(context);
        }

        private void initConfiguration(Context context) {
            int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
            this.setWidth(deviceWidth);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xFCFCFC);
            this.setBackgroundDrawable(dw);
        }

        /**
         * Same capping as getShareViewParams, but with 80% of width and 70% of height: a 1000x1500
         * bitmap on a 1080x1920 screen becomes 864x1344.
         */
        private RelativeLayout.LayoutParams getParams(Context context) {
            int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
            int width = bitmap.getWidth();

            int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
            int height = bitmap.getHeight();

            if (width >= deviceWidth * 0.8) {
                width = (int) (deviceWidth * 0.8);
            }

            if (height >= deviceHeight * 0.7) {
                height = (int) (deviceHeight * 0.7);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            return params;
        }

        private void initContentLayout(Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_image_layout, null);
            ImageView share_image = (ImageView) contentView.findViewById(R.id.share_image);
            share_image.setOnClickListener(this);
            share_image.setLayoutParams(getParams(context));
            share_image.setImageBitmap(bitmap);

            ImageView delete_image = (ImageView) contentView.findViewById(R.id.delete_image);
            delete_image.setOnClickListener(this);
            setContentView(contentView);
        }

        public void show(View parent) {
            // Guards against showing the same popup twice.
            if (!isShowing()) {
                showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_image:
                    dismiss();
                    break;
                case R.id.delete_image:
                    // Message 0 clears isShareImage and hides the preview, so the next send posts
                    // text only.
                    handler.sendEmptyMessage(0);
                    dismiss();
                    break;
            }
        }
    }

    private void back() {
        this.finish();
    }

    /**
     * 发送
     */
    private void doShareSend() {
        // The 140-character limit applies to the text with the url appended, matching initView's
        // trim; edits that go over only raise a toast.
        String msg = editMessage.getText().toString();
        msg += shareUrl;
        if (msg != null && !"".equals(msg)) {
            if (msg.length() > 140) {
                Toast.makeText(this, R.string.sina_activity_message_beyond, Toast.LENGTH_SHORT).show();
            } else {
                if (isShareImage) {
                    // 图片和文字信息
                    bitmap = ((BitmapDrawable) shareView.getDrawable()).getBitmap();
                    // Rereads the bitmap from the preview, which must then hold a BitmapDrawable.
                    // Both listeners finish the activity only on success, so a failure leaves it
                    // open to retry.
                    SinaManager.getInstance().shareImage(this, msg, bitmap, new SinaManager.SinaShareListener() {
                        @Override
                        public void shareSuccess() {
                            back();
                        }
                    });
                } else {
                    // 只有文字信息
                    SinaManager.getInstance().shareMessage(this, msg, new SinaManager.SinaShareListener() {
                        @Override
                        public void shareSuccess() {
                            back();
                        }
                    });
                }

            }
        } else {
            Toast.makeText(this, R.string.sina_activity_edit_message, Toast.LENGTH_SHORT).show();
        }
    }
}
