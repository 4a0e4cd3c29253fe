/*
 * Hosts the main tab screen and does the app's start-up work: it hides the inherited splash view
 * after 2500 ms, triggers an update check, and attempts a silent login with the stored mobile and
 * password. Login results are written to the shared isLogined flag and announced through the local
 * broadcasts action_login or action_logout, and a successful login also refreshes the cart badge.
 * The badge count is fetched again on every onResume. The back key walks web history in the home,
 * category and cart tabs before closing the activity.
 */
package com.dratelix.app.heavenharvest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratelix.app.appframe.common.sdk.umeng.UMSdkManager;
import com.dratelix.app.appframe.common.utils.LogUtil;
import com.dratelix.app.appframe.ui.fragment.BaseTabsActivity;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.common.network.RequestHelper;
import com.dratelix.app.heavenharvest.common.network.entity.ParamBuilder;
import com.dratelix.app.heavenharvest.common.network.entity.RequestParam;
import com.dratelix.app.heavenharvest.ui.main.fragment.CategoryFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.HomeFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.ShopingCarFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.UserFragment;

import org.json.JSONObject;

public class TabActivity extends BaseTabsActivity {
    private static final String TAG = TabActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动页自动隐藏
        mSplash.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSplash.setVisibility(View.GONE);
            }
        }, 2500);
        //检查更新
        UMSdkManager.autoCheckUpdate(this);
        //自动登录
        autoLogin();
    }

    private void autoLogin() {
        // Both credentials default to empty, and the login request is sent only when both are
        // non-empty; otherwise nothing is sent or broadcast.
        String mobile = MyApplication.sDataKeeper.get("mobile", "");
        String password = MyApplication.sDataKeeper.get("password", "");
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
            // Credentials are sent as cellPhoneNum and password to the simulateLogin endpoint
            // under the configured root page.
            RequestParam params = ParamBuilder.buildParam("cellPhoneNum", mobile).append("password", password);
            RequestHelper.sendRequest(TAG, pageConfig.getRootpage() + "/api/simulateLogin", params.toHashMap(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtil.info(TAG, response.toString());
                    if (response.optBoolean("success")) {
                        MyApplication.sDataKeeper.put("isLogined", true);
                        //发送全局广播，已登录
                        LocalBroadcastManager.getInstance(TabActivity.this).sendBroadcast(new Intent().setAction("action_login"));
                        // The cart count is requested here only after the login succeeds.
                        postShopCartCount();
                    } else {
                        MyApplication.sDataKeeper.put("isLogined", false);
                        //发送全局广播，未登录
                        LocalBroadcastManager.getInstance(TabActivity.this).sendBroadcast(new Intent().setAction("action_logout"));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport error clears the flag but sends no action_login or action_logout
                    // broadcast of its own.
                    MyApplication.sDataKeeper.put("isLogined", false);
                }
            });
            //发送全局广播，未登录
            LocalBroadcastManager.getInstance(TabActivity.this).sendBroadcast(new Intent().setAction("action_logout"));
        }
    }

    /**
     * 获取购物车的数量
     */
    public void postShopCartCount() {
        // Sent with a null parameter map; success puts the integer in data onto the tab badge, an
        // unsuccessful response resets it to 0, and a transport error leaves it as it was.
        RequestHelper.sendRequest(TAG, pageConfig.getRootpage() + "/api/appUser/getMySCCount", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.info(TAG, response.toString());
                if(response.optBoolean("success")){
                    int count = response.optInt("data");
                    setUnReadNum(count);
                }else{
                    setUnReadNum(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge whenever the screen returns to the foreground, so cart changes made
        // on other screens show up.
        postShopCartCount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the fragment of the currently selected tab decides how back behaves.
            Fragment fg = mTabManager.getCurrentTab().getFragment();
            //个人中心界面直接退出，网页界面先在网页历史中后退
            if (fg instanceof UserFragment) {
                finish();
            } else if (fg instanceof HomeFragment) {
                // Example: on the home tab after following two links, the first two back presses
                // go back in the web view and the third finishes the activity.
                if (((HomeFragment) fg).getWebView().canGoBack()) {
                    ((HomeFragment) fg).getWebView().goBack();
                } else {
                    finish();
                }
            } else if (fg instanceof CategoryFragment) {
                if (((CategoryFragment) fg).getWebView().canGoBack()) {
                    ((CategoryFragment) fg).getWebView().goBack();
                } else {
                    finish();
                }
            } else if (fg instanceof ShopingCarFragment) {
                if (((ShopingCarFragment) fg).getWebView().canGoBack()) {
                    ((ShopingCarFragment) fg).getWebView().goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            // Back is always reported as not consumed, and super.onKeyDown is skipped for it, so
            // the base class's back handling does not run on key down.
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
