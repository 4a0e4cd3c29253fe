/*
 * Hosts a Cordova web view inside a fragment and shows the page given by the "url" argument, with
 * pull-to-refresh and a login overlay. When the view is created, the plugin config is parsed and a
 * Cordova interface is built. The web view is then made, added to the layout and initialised, and
 * the URL is loaded after the stored cookie is copied into the cookie manager. Lifecycle callbacks
 * are passed on to the web view, and each resume while the stored login flag is set reloads the
 * page. A login started with request code 100 comes back through onActivityResult, which shows or
 * hides the toggle and the overlay.
 */
package com.dratelix.app.heavenharvest.ui.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dratelix.app.R;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.common.network.entity.AndroidPlatform;
import com.dratelix.app.heavenharvest.ui.start.LoginActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;

public class ShopingCarFragment extends BaseFragment {
    // 购物车
    protected CordovaWebView appView; //webview对象引用
    protected CordovaPreferences preferences; //配置文件parser对象引用
    protected ArrayList<PluginEntry> pluginEntries; //插件对象引用
    /**
     * handlePause receives this flag, combined with any pending activity result callback, to
     * decide whether the page keeps running while paused.
     */
    protected boolean keepRunning = true; //默认为true
    protected CordovaInterfaceImpl cordovaInterface; //cordova接口对象引用
    @Bind(R.id.webLayout)
    LinearLayout mWebLayout;
    @Bind(R.id.alpha)
    View mAlpha;
    protected String launchUrl; //首页加载路径
    @Bind(R.id.toggleState)
    ToggleButton mToggleState;
    @Bind(R.id.btnLogin)
    ImageView mBtnLogin;
    @Bind(R.id.unLoginView)
    RelativeLayout mUnLoginView;

    private View mRootView;
    Animation animation;
    ImageView anim_img;
    PtrClassicFrameLayout ptrFrame;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent. Binding must happen here, because createViews
        // later adds the web view into mWebLayout.
        mRootView = inflater.inflate(R.layout.fragment_shopingcar, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }


    public WebView getWebView() {
        // This only works after init has created appView, and the cast assumes the engine's view
        // is a SystemWebView.
        return (SystemWebView) appView.getView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: makeWebViewEngine reads the preferences, appView.init takes the
        // plugin entries, and init needs the interface to exist already.
        loadConfig(); // 调用插件配置初始池的配置Parser
        cordovaInterface = makeCordovaInterface(); // 创建cordova接口
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        init();
        // The fragment must be created with arguments holding a "url" string; it is kept as
        // launchUrl for refreshPage to reuse.
        launchUrl = getArguments().getString("url");
        loadUrl(launchUrl);
        initPtr();
    }

    public void refreshPage() {
        // Cookies are synced before the reload so the request carries the stored session cookie.
        synCookies(getActivity(), launchUrl);
        ((SystemWebView) appView.getView()).loadUrl(launchUrl);
    }

    @OnClick(R.id.btnLogin)
    public void login() {
        // onActivityResult checks for request code 100 to treat the return as a login; the enter
        // animation is applied to the hosting activity's transition.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
        getActivity().overridePendingTransition(R.anim.dialog_enter, 0);
    }

    @OnCheckedChanged(R.id.toggleState)
    public void price(CompoundButton button, boolean isCheck) {
        // Both arguments are ignored, so turning the toggle on or off makes the same call to the
        // page's toggleEditing function.
        appView.loadUrl("javascript:toggleEditing();");
    }

    @Override
    protected void loginState(boolean isLogined) {
        // When logged in, the page reloads and the overlay is hidden; when logged out, the overlay
        // is shown and nothing is reloaded.
        if (isLogined) {
            refreshPage();
        }
        mUnLoginView.setVisibility(isLogined ? View.GONE : View.VISIBLE);
    }

    private void initPtr() {
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_refresh);
        ptrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        anim_img = (ImageView) ptrFrame.findViewById(R.id.anim_img);
        // Starting a refresh runs the header animation and reloads the current page instead of
        // launchUrl, so cookies are not synced again.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                anim_img.setAnimation(animation);
                animation.start();
                ((SystemWebView) (appView.getView())).reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The web view is checked in place of the given content view, so a pull can start
                // only when the web view cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, appView.getView(), header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    public void completeRefresh() {
        // refreshComplete is called only while a refresh is running; the loading indicator and the
        // animation are cleared in either case.
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
        hideLoading();
        anim_img.setAnimation(null);
        animation.cancel();
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        pluginEntries = parser.getPluginEntries();
    }

    protected void init() {
        // A view created again (its tab attached again) gets a new web view; the old one is destroyed.
        if (appView != null) {
            appView.handleDestroy();
        }
        appView = makeWebView();
        createViews();
        // The init step is skipped if the web view is already initialised, but onCordovaInit still
        // runs with its plugin manager.
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        ((SystemWebView)appView.getView()).setOnScrollChangedCallback(new SystemWebView.OnScrollChangedCallback() {

            @Override
            public void onScroll(int l, int t) {
            }
        });
    }

    protected void createViews() {
        appView.getView().setId(3);
        appView.getView().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebLayout.addView(appView.getView());
        String userAgent = AndroidPlatform.getUserAgent(getActivity());
        WebSettings webSetting = ((SystemWebView) appView.getView()).getSettings();
        // The page sees the platform user agent followed by " Html5APP/1.0"; the app cache is
        // turned on only when MyApplication.isAvaliableCache is set.
        webSetting.setUserAgentString(userAgent + " Html5APP/1.0");
        webSetting.setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath()); //设置缓存路径
        webSetting.setAppCacheEnabled(MyApplication.isAvaliableCache);
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        // The engine is chosen from the parsed preferences, so loadConfig must run before this.
        return CordovaWebViewImpl.createEngine(getActivity(), preferences);
    }

    protected CordovaInterfaceImpl makeCordovaInterface() {
        return new CordovaInterfaceImpl(getActivity()) {
            @Override
            public Object onMessage(String id, Object data) {
                return null;
            }
        };
    }

    public void loadUrl(String url) {
        System.err.println("Fragment load url:" + url);
        System.err.println("webview:" + appView.getView());
        synCookies(getActivity(), url);
        appView.loadUrlIntoView(url, true);
    }

    /**
     * Each call removes the session cookies and then sets the cookie string stored under "Cookie"
     * for the given URL, which replaces the earlier session cookies.
     */
    public static void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        cookieManager.setCookie(
                url, MyApplication.sDataKeeper.get("Cookie", ""));
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appView != null) {
            // This local variable shadows the field: the page keeps running if the field is true
            // or if an activity started for a result has not returned yet.
            boolean keepRunning = this.keepRunning || cordovaInterface.activityResultCallback != null;
            appView.handlePause(keepRunning);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(false);
            // The login flag defaults to false when it is absent; a logged-in user gets a cookie
            // sync and a reload of launchUrl on every resume.
            if (MyApplication.sDataKeeper.get("isLogined", false)) {
                refreshPage();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (appView != null) {
            appView.handleStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (appView != null) {
            appView.handleStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request code is recorded on the Cordova interface before the hosting activity
        // launches the intent.
        cordovaInterface.setActivityResultRequestCode(requestCode);
        super.getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is a return from LoginActivity: success shows the toggle, hides the overlay and
        // reloads; cancel does the opposite without reloading; any other result code changes
        // nothing.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                mToggleState.setVisibility(View.VISIBLE);
                mUnLoginView.setVisibility(View.GONE);
                ((SystemWebView) appView.getView()).reload();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mToggleState.setVisibility(View.GONE);
                mUnLoginView.setVisibility(View.VISIBLE);
            }
        } else {
            // Results with any other request code are passed to the Cordova interface for its
            // plugins.
            cordovaInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound view fields are cleared here; appView stays until onDestroy or the next
        // init.
        ButterKnife.unbind(this);
    }
}
