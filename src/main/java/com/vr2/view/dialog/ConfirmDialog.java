/*
 * Shows a title, a message and yes/no buttons, and is displayed from the constructor. The content
 * is a CharSequence, so styled text is kept. Neither button does anything until a listener is set.
 * Both button fields are null until onInitView assigns them, and the setters use them without a
 * check.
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
public class ConfirmDialog extends AbsDialog {

    private String mTitle;
    /**
     * CharSequence rather than String, so spans in the content survive setText.
     */
    private CharSequence mContent;

    private Button btn_yes;
    private Button btn_no;

    public ConfirmDialog(Context context, String title, CharSequence content) {
        super(context);
        mTitle = title;
        mContent = content;
        show();
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);

        TextView title = (TextView) view.findViewById(R.id.title_dialog);
        title.setText(mTitle);

        TextView content = (TextView) view.findViewById(R.id.content_dialog);
        content.setText(mContent);

        btn_yes = (Button) view.findViewById(R.id.btn_yes);
        // Like btn_yes, used by the setters below with no null check.
        btn_no = (Button) view.findViewById(R.id.btn_no);
    }


    public void btnYesOnClickListener(View.OnClickListener listener) {
        btn_yes.setOnClickListener(listener);
    }

    public void btnNoOnClickListener(View.OnClickListener listener) {
        btn_no.setOnClickListener(listener);
    }

    public void setBtnYesText(String content) {
        btn_yes.setText(content);
    }

    public void setBtnNoText(String content) {
        btn_no.setText(content);
    }

}
