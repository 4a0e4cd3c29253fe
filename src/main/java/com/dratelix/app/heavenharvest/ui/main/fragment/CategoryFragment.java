/*
 * Category tab built on WebViewFragment: it exposes the Cordova web view, reloads the launch url
 * on demand and shows a loading dialog until completeRefresh closes it.
 */
package com.dratelix.app.heavenharvest.ui.main.fragment;

import android.webkit.WebView;

import com.dratelix.app.appframe.ui.fragment.WebViewFragment;
import com.dratelix.app.heavenharvest.ui.common.dialog.LoadingDialog;

import org.apache.cordova.engine.SystemWebView;

/**
 * 分类Tab，标题栏按页面配置显示
 */
public class CategoryFragment extends WebViewFragment {

    private LoadingDialog mLoadingDialog;

    public WebView getWebView() {
        return (SystemWebView) appView.getView();
    }

    /**
     * Loads launchUrl again in place of whatever page is shown.
     */
    public void refreshPage() {
        ((SystemWebView) appView.getView()).loadUrl(launchUrl);
    }

    /**
     * Makes one dialog on first use and reuses it.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.show();
    }

    /**
     * 页面加载完成，关闭加载框
     */
    public void completeRefresh() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
