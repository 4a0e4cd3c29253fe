/*
 * Offers share targets in a title-less dialog. Tapping one hands the ShareContent's title, text,
 * image and link to ShareAction.share, with the tapped view's tag as the platform, and the outcome
 * goes to the OnShareListener. The cancel button only dismisses.
 */
package com.dratelix.app.heavenharvest.ui.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.dratelix.app.R;
import com.dratelix.app.appframe.common.sdk.umeng.ShareContent;
import com.umeng.socialize.ShareAction;

/**
 * 分享：选择平台后把内容交给友盟分享，结果交给OnShareListener
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final Activity mActivity;
    private final ShareContent mShareContent;
    /**
     * Every share result is passed to it, so it must not be null.
     */
    private final OnShareListener mListener;

    public ShareDialog(Activity activity, ShareContent shareContent, OnShareListener listener) {
        super(activity);
        mActivity = activity;
        mShareContent = shareContent;
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_circle).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog without calling the listener.
        if (v.getId() == R.id.share_cancel) {
            dismiss();
            return;
        }
        // The platform comes from the tapped view's tag, so each share button in dialog_share must
        // carry its platform as a String tag. The dialog stays open while sharing.
        ShareAction.share(mActivity, (String) v.getTag(), mShareContent.getTitle(), mShareContent.getContent(),
                mShareContent.getImage(), mShareContent.getLinkUrl(), new ShareAction.UMShareListener() {
                    @Override
                    public void onResult(String platform, boolean shared) {
                        // Only the success flag is passed on; the platform name is dropped.
                        mListener.result(shared);
                    }
                });
    }

    public interface OnShareListener {
        void result(boolean flag);
    }
}
