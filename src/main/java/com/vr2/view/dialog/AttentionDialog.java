/*
 * Shows a message with one confirm button and is displayed as soon as it is constructed. Any click
 * routed to onClick dismisses it. The back key closes it only when isCancelable is true.
 */
package com.vr2.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vr2.R;
import com.vr2.abs.AbsDialog;

/**
 * Title: 提示框
 */
public class AttentionDialog extends AbsDialog {

    private String mContent;
    private boolean isCancelable;

    public AttentionDialog(Context context, String content, boolean isCancelable) {
        super(context);
        mContent = content;
        this.isCancelable = isCancelable;
        show();
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_attention, null);
    }

    @Override
    public void onBackPressed() {
        // When false, only the button can close the dialog.
        if (isCancelable) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);

        TextView content = (TextView) view.findViewById(R.id.content_dialog);
        content.setText(mContent);
        // The button is the only view wired to onClick here, and a tap on it always dismisses.
        view.findViewById(R.id.btn_yes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
    }
}
