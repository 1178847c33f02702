/*
 * Displays one image fetched by URL and lets the user pan it with one finger, pinch-zoom it with
 * two, step the zoom with buttons and save it to storage. Every gesture edits a working Matrix
 * copied from the image view and then written back to it. savedMatrix, start and mid hold the
 * state captured when a gesture begins. Touch handling stays off until CompleteListener records
 * the image's intrinsic size, which getImageBounds needs, and centres the image. Saving runs in
 * SaveImageTask and ends by registering the file with the media gallery.
 */
package com.vr2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calridex.lib.imageview.GlideImageView;
import com.calridex.lib.imageview.SmartImageResult;
import com.calridex.lib.imageview.WebImageCache;
import com.calridex.lib.utils.NetworkUtils;
import com.calridex.lib.utils.StringUtils;
import com.calridex.lib.utils.ToastUtils;
import com.vr2.R;
import com.vr2.myshare.view.LoadingDialog;
import com.vr2.utils.FileUtils;
import com.vr2.utils.ImageUtils;

import java.io.File;

public class ImageLoader extends FrameLayout {

    /**
     * Zoom-out floor in screen pixels: zooming out is refused once both the scaled width and the
     * scaled height are under 100.
     */
    private static final float MINIMUM_SIZE = 100.0f;
    /**
     * Serves two checks: the minimum finger spacing for a pinch to count, and the margin an image
     * must keep inside the view before it is re-centred.
     */
    private static final float OUT_TOLERANCE = 10.0f;
    private static final float SCALE = 1.5f;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private ProgressBar mProgressBar;
    private GlideImageView mImageView;
    private Button mZoomOut;
    private Button mZoomIn;
    private Button mSaveToSDCard;
    private String mUrl;

    private int mImageWidth;
    private int mImageHeight;

    private boolean isLoaded;
    private boolean isSaving;

    private int mode = NONE;
    private Matrix matrix = new Matrix();
    /**
     * Matrix at the start of the current drag or pinch. Each move is applied to it afresh rather
     * than stacked on the previous move.
     */
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private LoadingDialog tip;
    /**
     * Finger spacing when the pinch began; each later spacing is divided by it to get the scale.
     */
    float oldDist = 1f;

    public ImageLoader(Context context) {
        super(context);
        initialize();
    }

    public ImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ImageLoader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        tip = new LoadingDialog(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.view_image_loader, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);

        mImageView = (GlideImageView) findViewById(R.id.image_container);

        mZoomOut = (Button) findViewById(R.id.zoom_out);
        mZoomOut.setOnClickListener(mFunctionListener);

        mZoomIn = (Button) findViewById(R.id.zoom_in);
        mZoomIn.setOnClickListener(mFunctionListener);

        mSaveToSDCard = (Button) findViewById(R.id.save_to_sdcard);
        mSaveToSDCard.setOnClickListener(mFunctionListener);
    }

    public void setImageUrl(String url) {
        mUrl = url;
        mImageView.setImageUrl(url, R.drawable.ic_full_image_failed, new CompleteListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before loading lets the touches pass on. The image bounds depend on the
        // image size, which is not yet known.
        if (!isLoaded) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                matrix.set(mImageView.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
            
                RectF rect = getImageBounds(matrix);
                // The parent may intercept only when the finger lands outside the image. A
                // scrolling container can then still move, while touches on the image pan it.
                getParent().requestDisallowInterceptTouchEvent(rect.contains(event.getX(), event.getY()));
                
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                oldDist = spacing(event);
                // Fingers 10 pixels apart or closer are ignored, which keeps the scale divisor
                // away from zero.
                if (oldDist > OUT_TOLERANCE) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    matrix.set(mImageView.getImageMatrix());
                    RectF rect = getImageBounds(matrix);
                    // A pinch centred off the image zooms about the image's centre instead, so
                    // scaling stays anchored on the image.
                    if (!rect.contains(mid.x, mid.y)) {
                        mid.x = rect.centerX();
                        mid.y = rect.centerY();
                    }
                    mode = ZOOM;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture. The remaining finger does not drag
                // until a new touch begins.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is measured from the touch-down point. For example, down at (100,
                    // 200) and now at (130, 180) moves the saved matrix by (30, -20).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    resetWhenOutOfSight(matrix);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > OUT_TOLERANCE) {
                        matrix.set(savedMatrix);
                        // For example, fingers that started 200 pixels apart and are now 300 apart
                        // give 300 / 200 = 1.5, applied about mid.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                        RectF rect = getImageBounds(matrix);
                        // The limit is checked on the scaled size. A refused step puts back the
                        // last accepted matrix, so the image keeps that scale, also when a finger
                        // lifts. Zooming in is still allowed.
                        if (scale < 1.0f && rect.width() < MINIMUM_SIZE && rect.height() < MINIMUM_SIZE) {
                            matrix.set(mImageView.getImageMatrix());
                            return true;
                        }
                    }
                }
                break;
        }
        mImageView.setImageMatrix(matrix);
        return true;
    }

    /**
     * Uses only pointers 0 and 1. It is called only in pinch states, where at least two fingers
     * are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Reads only translation and scale from the matrix and ignores rotation or skew. For example,
     * a translation of (50, 20), a scale of 2 and a 300 by 200 image give the rectangle (50, 20)
     * to (650, 420).
     */
    private RectF getImageBounds(Matrix matrix) {
        RectF rect = new RectF();
        float[] values = new float[9];
        matrix.getValues(values);
        rect.left = values[Matrix.MTRANS_X];
        rect.top = values[Matrix.MTRANS_Y];
        rect.right = rect.left + mImageWidth * values[Matrix.MSCALE_X];
        rect.bottom = rect.top + mImageHeight * values[Matrix.MSCALE_Y];
        return rect;
    }

    private boolean isOutOfSight(RectF rect) {
        // True when the image has moved past one edge so that less than 10 pixels of it remain
        // inside the view on that side.
        return rect.right < OUT_TOLERANCE || rect.left > (getWidth() - OUT_TOLERANCE) || rect.bottom < OUT_TOLERANCE
                || rect.top > (getHeight() - OUT_TOLERANCE);
    }

    private void resetWhenOutOfSight(Matrix matrix) {
        RectF rect = getImageBounds(matrix);
        if (isOutOfSight(rect)) {
            // Moves the image's centre onto the view's centre and keeps the scale. For example, a
            // 1080-wide view and an image centre at x = -400 give translateX = 540 + 400 = 940.
            float translateX = ((float) (getWidth() / 2) - rect.centerX());
            float translateY = ((float) (getHeight() / 2) - rect.centerY());
            matrix.postTranslate(translateX, translateY);
        }
    }

    private void saveImageToSDCard(String url) {
        new SaveImageTask(url).execute();
    }

    public void insertGallery(String path) {
        try {
            File file = new File(path);
            // Adds a gallery entry named after the file, then asks the media scanner to index the
            // path. Failures are only printed.
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
            MediaScannerConnection.scanFile(getContext(), new String[] { path }, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void updateGallery(String path) {
        try {
            MediaScannerConnection.scanFile(getContext(), new String[] { path }, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifySaveFailed() {
        ToastUtils.show(getContext(), R.string.save_to_sdcard_failed);
    }

    private void notifySaveSuccess(String path) {
        ToastUtils.show(getContext(), getContext().getString(R.string.save_to_sdcard_success, path));
    }

    private OnClickListener mFunctionListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.zoom_in:
                case R.id.zoom_out:
                    // Starts from the matrix now on screen, so a button press builds on any
                    // earlier gesture.
                    matrix.set(mImageView.getImageMatrix());
                    RectF rect = getImageBounds(matrix);
                    // The floor is tested before scaling, so an image of 120 by 90 still zooms out
                    // once, to 80 by 60.
                    if (v.getId() == R.id.zoom_out && rect.width() < MINIMUM_SIZE && rect.height() < MINIMUM_SIZE) {
                        return;
                    }
                    float startScale = v.getId() == R.id.zoom_out ? 1f / SCALE : SCALE;
                    matrix.postScale(startScale, startScale, rect.centerX(), rect.centerY());
                    mImageView.setImageMatrix(matrix);
                    break;

                case R.id.save_to_sdcard:
                    if (isSaving || StringUtils.isEmpty(mUrl)) {
                        return;
                    }
                    File saveToFolder = FileUtils.getSaveImagesFolder(getContext());
                    // Failure is reported at once if the folder is missing, is not a directory or
                    // is not writable.
                    if (!saveToFolder.exists() || !saveToFolder.isDirectory() || !saveToFolder.canWrite()) {
                        notifySaveFailed();
                        return;
                    }

                    saveImageToSDCard(mUrl);
                    break;
            }
        }
    };

    private class CompleteListener implements GlideImageView.OnCompleteListener{

        @Override
        public void onComplete(Drawable drawable) {
            mProgressBar.setVisibility(View.GONE);
            // Only the zoom buttons are revealed here; the save button keeps the visibility its
            // layout sets.
            mZoomIn.setVisibility(View.VISIBLE);
            mZoomOut.setVisibility(View.VISIBLE);

            mImageWidth = drawable.getIntrinsicWidth();
            mImageHeight = drawable.getIntrinsicHeight();

            // Centres the image at its natural size. For example, an 800 by 600 image in a 1080 by
            // 1920 view is shifted by (140, 660). A larger image gets negative offsets.
            int dx = (getWidth() - mImageWidth) / 2;
            int dy = (getHeight() - mImageHeight) / 2;

            Matrix mx = mImageView.getImageMatrix();
            mx.postTranslate(dx, dy);
            mImageView.setImageMatrix(mx);

            isLoaded = true;
        }
        
    }
    
    private class SaveImageTask extends AsyncTask<String, Void, String> {
    
        private String url;
    
        public SaveImageTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tip.show();
            // Set on the UI thread before the background work starts, so a second tap is ignored
            // from the first moment.
            isSaving = true;
        }
        
        @Override
        protected String doInBackground(String... params) {
            String savedPath = null;
            try {
                // Prefers the image cache for this URL and writes a GIF or a bitmap according to
                // the cached kind. The URL comes from the constructor; the execute parameters are
                // not used.
                SmartImageResult smartCache = WebImageCache.getCache(getContext()).get(url);
                if (smartCache != null && smartCache.hasImage()) {
                    if (smartCache.isGif) {
                        savedPath = ImageUtils.saveGifToSDCard(getContext(), url, smartCache.mGif);
                    } else {
                        savedPath = ImageUtils.saveImageToSDCard(getContext(), url, smartCache.mBitmap);
                    }
                } else {
                    // Without a cached image, the view's drawing cache is encoded, or the bytes
                    // are downloaded when that cache is null. The GIF test on the bytes then picks
                    // the save method.
                    Bitmap bitmap = mImageView.getDrawingCache();
                    byte[] bytes = null;
                    if (bitmap != null) {
                        bytes = ImageUtils.bmpToByteArray(bitmap, true);
                    } else {
                        bytes = NetworkUtils.getUrl(getContext(), url);
                    }

                    if (bytes != null && ImageUtils.isGIF(bytes)) {
                        savedPath = ImageUtils.saveGifToSDCard(getContext(), url, bytes);
                    } else if (bytes != null && !ImageUtils.isGIF(bytes)) {
                        savedPath = ImageUtils.saveImageToSDCard(getContext(), bytes);
                    }
                }
            } catch (Exception e) {
            } 
            // Any exception leaves the path null, which onPostExecute reports as a failure.
            return savedPath;
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            tip.dismiss();
            isSaving = false;
            // An empty or null path means failure. Otherwise the file is added to the gallery and
            // scanned, and its path is shown in a toast.
            if (TextUtils.isEmpty(result)) {
                notifySaveFailed();
            } else {
                insertGallery(result);
                updateGallery(result);
                notifySaveSuccess(result);
            }
        }
        
    }
    
}
