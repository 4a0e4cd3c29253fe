/*
 * Installs a share button in MainWebActivity's title bar from a config object sent by a Cordova
 * call, and reports the share outcome back through that call's callback. The config is read on the
 * calling thread, then the right-hand button area is cleared and rebuilt on the UI thread. Tapping
 * the button opens a ShareDialog built from the captured title, content, image and link. The
 * dialog's result completes the callback, shows a toast and closes the dialog. Calls made from any
 * other activity type do nothing, and in that case the callback is never completed.
 */
package com.dratelix.app.heavenharvest.ui.uihelper;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratelix.app.R;
import com.dratelix.app.appframe.common.sdk.umeng.ShareContent;
import com.dratelix.app.appframe.common.utils.Tools;
import com.dratelix.app.appframe.ui.fragment.BaseTabsActivity;
import com.dratelix.app.heavenharvest.ui.MainWebActivity;
import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.common.dialog.ShareDialog;
import com.umeng.socialize.media.UMImage;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareHelper {

    /**
     * Holds the most recently opened dialog so the result listener can dismiss it. Each tap
     * replaces it.
     */
    static ShareDialog dialog;

    public static void setShareConfig(final Activity activity, JSONArray cordovaArgs, final CallbackContext callbackContext) {

        if (activity instanceof MainWebActivity) {
            // Argument 0 is expected to be a JSON object, since optJSONObject returns null for
            // anything else.
            JSONObject configObj = cordovaArgs.optJSONObject(0);

            // Missing keys fall back to defaults: the link to the root page, and the title and
            // content to fixed text. imgUrl defaults to empty, which later selects the launcher
            // icon.
            final String linkUrl = configObj.optString("linkUrl", BaseTabsActivity.pageConfig.getRootpage());
            final String imgUrl = configObj.optString("imgUrl");
            final String title = configObj.optString("title", "绿野集市");
            final String content = configObj.optString("content", "绿野集市首页");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final MainWebActivity act = (MainWebActivity) activity;
                    // Clearing first means repeated calls replace the button instead of adding
                    // another one.
                    act.mRightBtnLLy.removeAllViews();
                    final int textNormalColor = Tools.parseColor(act.pageConfig.getDefaultpage().getTitlebar().getDefaultButtonsConfig().getColor().getNormal());
                    final int textActiveColor = Tools.parseColor(act.pageConfig.getDefaultpage().getTitlebar().getDefaultButtonsConfig().getColor().getActive());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView text = new TextView(activity);
                    text.setText(Tools.asciiToString("62100"));
                    int[][] states = {{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}};
                    // A parsed color of 0 counts as unset, giving black normally and white while
                    // pressed. The list takes the first state entry that matches, so the
                    // not-pressed entry comes first.
                    int[] colors = {(textNormalColor == 0) ? Color.BLACK : textNormalColor, (textActiveColor == 0) ? Color.WHITE : textActiveColor};
                    text.setTextColor(new ColorStateList(states, colors));
                    text.setBackgroundColor(Color.TRANSPARENT);
                    // Size is in sp, the default unit of this setter.
                    text.setTextSize(32);
                    text.setTypeface(TabActivity.iconfont);
                    text.setPadding((int) activity.getResources().getDimension(R.dimen.icon_space), (int) activity.getResources().getDimension(R.dimen.icon_space),
                            (int) activity.getResources().getDimension(R.dimen.icon_space), (int) activity.getResources().getDimension(R.dimen.icon_space));
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is rebuilt on each tap from the values captured when
                            // setShareConfig ran.
                            dialog = new ShareDialog(act, new ShareContent(title,
                                    content, TextUtils.isEmpty(imgUrl) ? new UMImage(act, R.drawable.ic_launcher) : new UMImage(act, imgUrl), linkUrl), new ShareDialog.OnShareListener() {
                                @Override
                                public void result(boolean flag) {
                                    // The outcome goes both to the web side through the callback
                                    // and to the user as a toast.
                                    if (flag) {
                                        callbackContext.success();
                                    } else {
                                        callbackContext.error("分享失败");
                                    }
                                    Toast.makeText(act, flag ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    act.mRightBtnLLy.addView(text);
                }
            });

        }
    }

}
