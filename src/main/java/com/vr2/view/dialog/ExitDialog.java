/*
 * Exit prompt with quit and stay buttons that spans the full device width. Its views are built in
 * onCreate, which the Dialog runs on the first show. So titleView, quitBtn and stayBtn are null
 * before then. setTitle checks for that and ignores null or empty titles; the two button setters
 * do not check.
 */
package com.vr2.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vr2.AppContext;
import com.vr2.R;
import com.vr2.utils.DisplayUtils;

public class ExitDialog extends Dialog {


    private TextView titleView;
    private Button quitBtn;
    private Button stayBtn;

    public ExitDialog(Context context) {
        // The dialog_exit_style theme is applied to the window.
        super(context, R.style.dialog_exit_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit_layout, null);

        titleView = (TextView) v.findViewById(R.id.dialog_title);
        quitBtn = (Button) v.findViewById(R.id.dialog_quit);
        stayBtn = (Button) v.findViewById(R.id.dialog_stay);

        // Assigned last, after the three fields have been looked up from the inflated view.
        setContentView(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so the dialog is closed even when that path only
        // cancels.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Changed after super.show() because the window and its layout exist only once shown;
        // width becomes the device width, height wraps the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayUtils.getDeviceWidth(AppContext.getInstance());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    public void setTitle(String title) {
        // titleView is null before the first show, so a title set earlier is dropped.
        if (title != null && !"".equals(title) && titleView != null) {
            titleView.setText(title);
        }
    }


    public void btnYesOnClickListener(View.OnClickListener listener) {
        // quitBtn is null before onCreate has run.
        quitBtn.setOnClickListener(listener);
    }

    public void btnNoOnClickListener(View.OnClickListener listener) {
        stayBtn.setOnClickListener(listener);
    }

}
