/*
 * Shows a one-button alert with a title and a message, and is displayed as soon as it is
 * constructed. The back key closes it only when isCancelable is true. The button has no action
 * until btnYesOnClickListener is called.
 */
package com.vr2.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vr2.R;
import com.vr2.abs.AbsDialog;

/**
 * Title: 提示框
 */
public class AlertDialog extends AbsDialog {

    private String mTitle;
    private String mContent;
    private boolean isCancelable;

    private Button btn_yes;

    public AlertDialog(Context context, String title, String content, boolean isCancelable) {
        super(context);
        mTitle = title;
        mContent = content;
        this.isCancelable = isCancelable;
        // Fields are assigned before show(), so onInitView finds the title and content ready.
        show();
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_alert, null);
    }

    @Override
    public void onBackPressed() {
        // When false, the back key is swallowed and only the button can act.
        if (isCancelable) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);

        TextView title = (TextView) view.findViewById(R.id.title_dialog);
        title.setText(mTitle);

        TextView content = (TextView) view.findViewById(R.id.content_dialog);
        content.setText(mContent);

        // Null until onInitView runs; the two setters below use it without a check.
        btn_yes = (Button) view.findViewById(R.id.btn_yes);
    }

    public void btnYesOnClickListener(View.OnClickListener listener) {
        btn_yes.setOnClickListener(listener);
    }

    public void setBtnYesText(String content) {
        btn_yes.setText(content);
    }
}
