package com.dratelix.app.appframe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dratelix.app.R;
import com.dratelix.app.appframe.activity.BaseActivity;
import com.dratelix.app.appframe.ui.fragment.BaseTabsActivity;
import com.dratelix.app.appframe.ui.fragment.WebViewFragment;
import com.dratelix.app.appframe.ui.widgets.entity.PageConfig;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;

/**
 * 网页界面基类：标题栏、进度条和下拉刷新，getUrl()的页面在Cordova WebView中加载。
 * Intent参数 "can_goback"为false时隐藏返回按钮，"new_window"为true时本页后续链接也在新窗口打开
 */
public abstract class BaseWebActivity extends BaseActivity {

    public CordovaWebView appView;
    public String launchUrl;
    public boolean pIsNewWindow;
    public LinearLayout mRightBtnLLy;
    /**
     * 盖在网页上的层，如商品菜单
     */
    public FrameLayout mLayout;
    public PageConfig pageConfig;
    protected CordovaInterfaceImpl cordovaInterface;

    /**
     * 界面布局，0为默认布局
     */
    protected abstract int getContentLayoutRes();

    protected abstract String getUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutRes() != 0 ? getContentLayoutRes() : R.layout.activity_base_web);
        pageConfig = BaseTabsActivity.pageConfig;
        pIsNewWindow = getIntent().getBooleanExtra("new_window", false);
        mRightBtnLLy = (LinearLayout) findViewById(R.id.rightbtn_area);
        mLayout = (FrameLayout) findViewById(R.id.layout);
        View back = findViewById(R.id.back);
        back.setVisibility(getIntent().getBooleanExtra("can_goback", true) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        cordovaInterface = new CordovaInterfaceImpl(this);
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        appView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this, parser.getPreferences()));
        appView.getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout) findViewById(R.id.webLayout)).addView(appView.getView());
        appView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        String url = getUrl();
        WebViewFragment.synCookies(this, url);
        appView.loadUrlIntoView(url, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        appView.handleStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appView.handleResume(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appView.handlePause(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        appView.handleStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appView.handleDestroy();
    }
}
