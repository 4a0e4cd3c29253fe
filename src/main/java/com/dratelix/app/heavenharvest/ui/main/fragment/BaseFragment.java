/*
 * Base for the tab fragments that keeps each tab in step with the login state. onCreate registers
 * a local receiver for "action_login" and "action_logout", and each broadcast calls loginState
 * with true for login and false for logout, but only while the fragment has a view.
 * onActivityCreated applies the stored "isLogined" flag, and onDestroy unregisters the receiver.
 * It also holds a loading dialog created on first use.
 */
package com.dratelix.app.heavenharvest.ui.main.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.receiver.LocalReceiver;
import com.dratelix.app.heavenharvest.ui.common.dialog.LoadingDialog;

/**
 * Tab页基类：视图存在时，登录（action_login）和退出（action_logout）的本地广播转给loginState
 */
public abstract class BaseFragment extends Fragment {

    public LocalBroadcastManager lbm;
    private LocalReceiver mLocalReceiver;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lbm = LocalBroadcastManager.getInstance(getActivity());
        mLocalReceiver = new LocalReceiver(new LocalReceiver.OnReceiveListener() {
            @Override
            public void doReceive(Intent intent) {
                // Broadcasts that arrive with no view are skipped; the stored flag read in
                // onActivityCreated brings the tab up to date once the view exists.
                if (getView() != null) {
                    loginState("action_login".equals(intent.getAction()));
                }
            }
        });
        IntentFilter filter = new IntentFilter("action_login");
        filter.addAction("action_logout");
        lbm.registerReceiver(mLocalReceiver, filter);
    }

    /**
     * 视图建好后按当前登录状态显示
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the stored flag, defaulting to false, so a tab made after a login or logout
        // broadcast still shows the right state.
        loginState(MyApplication.sDataKeeper.get("isLogined", false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the fragment.
        lbm.unregisterReceiver(mLocalReceiver);
    }

    /**
     * True means logged in. It can run many times, once per view creation and once per broadcast,
     * so subclasses should set their views from the flag alone.
     */
    protected abstract void loginState(boolean isLogined);

    /**
     * Makes the dialog on first use and shows the same one on later calls.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
