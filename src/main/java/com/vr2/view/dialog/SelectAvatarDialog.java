/*
 * Bottom-anchored dialog offering take photo, pick from gallery or cancel. The constructor builds
 * the whole view, so the dialog can be shown at once. One shared click listener calls the matching
 * SelectAvatarListener method when a listener is set. It then always dismisses, whichever view was
 * tapped. Touching outside the dialog also closes it; then no listener method is called.
 */
package com.vr2.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vr2.R;

/**
 * Title: 底部提示选择
 */
public class SelectAvatarDialog extends Dialog {

    private View mTakePhoto;
    private View mSelectFromGallery;
    private View mCancel;
    private SelectAvatarListener mListener;

    public SelectAvatarDialog(Context context) {
        super(context, R.style.transparent_dialog_style);
        setContentView(R.layout.dialog_select_avatar);
        // A tap outside closes the dialog without calling onCancelSelected.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Pinned to the bottom and stretched to full width, with its height set by its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTakePhoto = findViewById(R.id.take_photo);
        mSelectFromGallery = findViewById(R.id.select_from_gallery);
        mCancel = findViewById(R.id.cancel);

        // mOnClickListener is declared below the constructor, but field initializers run before
        // the constructor body, so it is already set here.
        mTakePhoto.setOnClickListener(mOnClickListener);
        mSelectFromGallery.setOnClickListener(mOnClickListener);
        mCancel.setOnClickListener(mOnClickListener);
    }

    /**
     * Optional; with no listener, taps only dismiss.
     */
    public void setSelectAvatarListener(SelectAvatarListener listener) {
        mListener = listener;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id outside the three cases matches no branch but still reaches dismiss.
            switch (v.getId()) {
                case R.id.take_photo:
                    if (mListener != null) {
                        mListener.onTakePhotoSelected();
                    }
                    break;
                case R.id.select_from_gallery:
                    if (mListener != null) {
                        mListener.onGallerySelected();
                    }
                    break;
                case R.id.cancel:
                    if (mListener != null) {
                        mListener.onCancelSelected();
                    }
                    break;
            }
            // Runs after the callback, so the listener's method runs while the dialog is still
            // showing.
            dismiss();
        }
    };

    /**
     * Exactly one of these is called per button tap, and none when the dialog is closed by
     * touching outside.
     */
    public interface SelectAvatarListener {
        public void onTakePhotoSelected();

        public void onGallerySelected();

        public void onCancelSelected();
    }
}
