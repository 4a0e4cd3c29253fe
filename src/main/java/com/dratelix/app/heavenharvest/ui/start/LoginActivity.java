/*
 * Login screen that checks the mobile and password inputs, posts them to the server's
 * simulateLogin endpoint and reports the outcome in three ways: shared app state, a local
 * broadcast and the activity result. isLogined in MyApplication.sDataKeeper is set false on
 * creation and becomes true only after a response whose success flag is set. Rejections, request
 * errors, the close button and the back key all set it false again. Success broadcasts
 * action_login, while close and back broadcast action_logout. The screen registers with
 * ActivityManager in onCreate and unregisters in onDestroy, and finish is overridden so each call
 * plays the theme's close animations.
 */
package com.dratelix.app.heavenharvest.ui.start;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratelix.app.R;
import com.dratelix.app.appframe.activity.ActivityManager;
import com.dratelix.app.appframe.common.utils.LogUtil;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.common.network.RequestHelper;
import com.dratelix.app.heavenharvest.common.network.entity.ParamBuilder;
import com.dratelix.app.heavenharvest.common.network.entity.RequestParam;
import com.dratelix.app.heavenharvest.ui.MainWebActivity;
import com.dratelix.app.heavenharvest.ui.TabActivity;

import org.json.JSONObject;

public class LoginActivity extends Activity {

    /**
     * In-process broadcaster that announces action_login and action_logout to other components.
     */
    public LocalBroadcastManager lbm;

    /**
     * Also used as the Volley request tag, so onDestroy can cancel the requests sent under it.
     */
    private final String TAG = LoginActivity.class.getSimpleName();

    @Bind(R.id.mobile)
    EditText mMobile;

    @Bind(R.id.password)
    EditText mPassword;

    @Bind(R.id.login_form)
    LinearLayout mLoginForm;

    @Bind(R.id.login)
    Button mLogin;

    @Bind(R.id.forgetPwd)
    Button mForgetPwd;

    @Bind(R.id.registerNewUser)
    Button mRegisterNewUser;


    @Bind(R.id.close)
    Button mClose;

    /**
     * Trimmed input captured when login starts. The response callback saves these values rather
     * than rereading the EditTexts, so edits made during the request do not change what is stored.
     */
    String mMobileStr;
    String mPasswordStr;

    /**
     * Resource ids of the theme's close animations, read in onCreate and applied in finish. Each
     * is 0 when the theme defines none.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityManager.getInstance().pushActivity(this);

        lbm = LocalBroadcastManager.getInstance(this);
        // Assume logged out until a successful response sets this true.
        MyApplication.sDataKeeper.put("isLogined",false);
        setContentView(R.layout.activity_login);
        // Two-step theme read: windowAnimationStyle yields the id of an animation style, and the
        // close enter and exit animations are then read from that style. Each TypedArray is
        // recycled right after use.
        TypedArray localTypedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int resId = localTypedArray.getResourceId(0, 0);
        localTypedArray.recycle();
        localTypedArray = getTheme().obtainStyledAttributes(resId,
                new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        this.activityCloseEnterAnimation = localTypedArray.getResourceId(0, 0);
        this.activityCloseExitAnimation = localTypedArray.getResourceId(1, 0);
        localTypedArray.recycle();
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        // Prefills the mobile number saved by the last successful login, or leaves the field empty
        // when none is stored.
        mMobile.setText(MyApplication.sDataKeeper.get("mobile", ""));
    }

    @OnClick(R.id.login)
    public void login() {
        mMobileStr = mMobile.getText().toString().trim();
        mPasswordStr = mPassword.getText().toString().trim();

        // Mobile is checked before password, so only one toast appears. Nothing is sent when
        // either field is blank after trimming.
        if (TextUtils.isEmpty(mMobileStr)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPasswordStr)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The button stays disabled and relabelled until a response or error arrives, which
            // blocks a second request while one is in flight.
            mLogin.setText("正在登录...");
            mLogin.setEnabled(false);
            RequestParam params = ParamBuilder
                    .buildParam("cellPhoneNum", mMobileStr)
                    .append("password", mPasswordStr);

            // Posts to the simulateLogin path under the current root page, tagged with TAG.
            RequestHelper.sendRequest(TAG, TabActivity.pageConfig.getRootpage() + "/api/simulateLogin", params.toHashMap(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    LogUtil.info(TAG, result.toString());
                    // optBoolean gives false when the field is missing or not a boolean, so such a
                    // reply is handled as a rejection.
                    if (result.optBoolean("success")) {
                        MyApplication.sDataKeeper.put("mobile", mMobileStr);
                        MyApplication.sDataKeeper.put("password", mPasswordStr);
                        MyApplication.sDataKeeper.put("isLogined",true);
                        lbm.sendBroadcast(new Intent().setAction("action_login"));
                        // RESULT_OK is set before finish so that the caller receives it.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        MyApplication.sDataKeeper.put("isLogined",false);
                        Toast.makeText(LoginActivity.this, result.optString("errorMessage"), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                    }
                    // Runs after both branches, so the button is restored even when the activity
                    // has just finished.
                    mLogin.setText("登录");
                    mLogin.setEnabled(true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A transport failure leaves the activity open, with RESULT_CANCELED pending
                    // for when it closes.
                    MyApplication.sDataKeeper.put("isLogined",false);
                    Toast.makeText(LoginActivity.this, "请求发送失败", Toast.LENGTH_SHORT).show();
                    mLogin.setText("登录");
                    mLogin.setEnabled(true);
                    setResult(RESULT_CANCELED);
                }
            });
        }
    }

    @OnClick(R.id.forgetPwd)
    public void forgetPwd() {
        Intent intent = new Intent(this, MainWebActivity.class);
        // Both links open a page under the root page in MainWebActivity. This screen stays in the
        // back stack beneath it.
        intent.putExtra("url", TabActivity.pageConfig.getRootpage() + "/user/login/?#/page/foundPwd1");
        startActivity(intent);
    }

    @OnClick(R.id.registerNewUser)
    public void registerNewUser() {
        Intent intent = new Intent(this, MainWebActivity.class);
        intent.putExtra("url", TabActivity.pageConfig.getRootpage() + "/user/login/#/page/register1");
        startActivity(intent);
    }

    @OnClick(R.id.close)
    public void close(){
        // Same exit sequence as the back key: mark logged out, announce action_logout, set the
        // result to cancelled, then finish.
        MyApplication.sDataKeeper.put("isLogined",false);
        lbm.sendBroadcast(new Intent().setAction("action_logout"));
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back is handled here in full. The method returns false after finishing, and the default
        // back handling is not invoked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.sDataKeeper.put("isLogined",false);
            lbm.sendBroadcast(new Intent().setAction("action_logout"));
            setResult(RESULT_CANCELED);
            finish();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Every finish call, including those from the callbacks above, applies the stored close
     * animations. overridePendingTransition is called right after super.finish, as the platform
     * expects.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(this.activityCloseEnterAnimation, this.activityCloseExitAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps a late response from reaching this screen after it is destroyed.
        RequestHelper.cancelRequests(TAG);
        ButterKnife.unbind(this);
        ActivityManager.getInstance().popActivity(this);
    }
}
