/*
 * Shows the dialog_loading layout in a title-less dialog that a touch outside does not close.
 */
package com.dratelix.app.heavenharvest.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dratelix.app.R;

/**
 * 加载中
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // Only outside touches are blocked; the dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
    }
}
