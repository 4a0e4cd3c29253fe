/*
 * Builds a title-less confirmation dialog from the dialog_common layout, filling in the title,
 * message and both button labels and wiring the two buttons to the given click listeners.
 */
package com.dratelix.app.heavenharvest.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dratelix.app.R;

/**
 * 提示框：标题、内容、取消和确定按钮。不给取消的监听时，取消即关闭
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, String title, String cancelText, String okText, String message,
                        View.OnClickListener okListener) {
        // Passes null as the cancel listener, so the cancel button falls back to closing the
        // dialog.
        this(context, title, cancelText, okText, message, null, okListener);
    }

    public CommonDialog(Context context, String title, String cancelText, String okText, String message,
                        View.OnClickListener cancelListener, View.OnClickListener okListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setText(cancelText);
        // Without a cancel listener the button calls cancel(), which, unlike dismiss(), also fires
        // any OnCancelListener set on the dialog.
        cancel.setOnClickListener(cancelListener != null ? cancelListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        Button ok = (Button) findViewById(R.id.ok);
        ok.setText(okText);
        // The ok listener is used as given and the dialog does not close itself, so that listener
        // has to dismiss it if it should close.
        ok.setOnClickListener(okListener);
    }
}
