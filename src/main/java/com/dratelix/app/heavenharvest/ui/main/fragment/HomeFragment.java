/*
 * Hosts a Cordova web view inside a tab fragment and surrounds it with native controls: a title
 * bar with scan, search and messages buttons, a pull-to-refresh frame, and an overlay whose
 * opacity follows the page scroll. Once the view exists, the fragment parses the Cordova config,
 * builds the Cordova interface, creates and initialises the web view and loads the URL from its
 * arguments. Pull-to-refresh is wired only after that, because its handlers call into the web
 * view. Lifecycle events and activity results are forwarded to the web view and the Cordova
 * interface so plugins receive them.
 */
package com.dratelix.app.heavenharvest.ui.main.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratelix.app.R;
import com.dratelix.app.appframe.common.utils.Tools;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.common.network.entity.AndroidPlatform;
import com.dratelix.app.heavenharvest.ui.MainWebActivity;
import com.dratelix.app.heavenharvest.ui.QRCodeScanActivity;
import com.dratelix.app.heavenharvest.ui.SearchActivity;
import com.dratelix.app.heavenharvest.ui.TabActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;

public class HomeFragment extends BaseFragment {

    private static final String TAG = HomeFragment.class.getSimpleName();

    @Bind(R.id.webLayout)
    LinearLayout mWebLayout;
    @Bind(R.id.alpha)
    View mAlpha;
    @Bind(R.id.titleBar)
    RelativeLayout mTitleBar;

    /**
     * Created in init and replaced each time the view is created again; it is null before the
     * first onViewCreated, which is why the lifecycle callbacks check it.
     */
    protected CordovaWebView appView;
    protected CordovaInterfaceImpl cordovaInterface;
    /**
     * Read in onPause; while it stays true, the web view is always told to keep running when the
     * fragment pauses.
     */
    protected boolean keepRunning = true;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;

    @OnClick(R.id.scan)
    public void startZXing() {
        Intent intent = new Intent(getActivity(), QRCodeScanActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.search)
    public void search() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.news)
    public void news() {
        Intent intent = new Intent(getActivity(), MainWebActivity.class);
        // Opens the messages page under the site root configured in TabActivity: a root R gives R
        // + "/mobile/messages/".
        intent.putExtra("url", TabActivity.pageConfig.getRootpage() + "/mobile/messages/");
        startActivity(intent);
    }

    @Bind(R.id.tv_scan)
    TextView mTvScan;

    @Bind(R.id.tv_news)
    TextView mTvNews;

    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // The root is kept in mRootView so initPtr can find the refresh frame later; binding must
        // come before the label setup below, which reads the bound fields.
        mRootView = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, mRootView);
        // Both labels are drawn in the icon typeface loaded by TabActivity, with text produced by
        // Tools.asciiToString from a numeric code.
        mTvScan.setTypeface(TabActivity.iconfont);
        mTvScan.setText(Tools.asciiToString("62082"));
        mTvNews.setTypeface(TabActivity.iconfont);
        mTvNews.setText(Tools.asciiToString("62083"));
        return mRootView;
    }

    public WebView getWebView() {
        return (SystemWebView) appView.getView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the config supplies the preferences and plugin entries that init uses,
        // and the Cordova interface must exist before init hands it to the web view.
        loadConfig();
        cordovaInterface = makeCordovaInterface();
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        init();
        // The fragment needs arguments with a "url" entry; the value is kept in launchUrl so
        // refreshPage can load it again.
        launchUrl = getArguments().getString("url");
        loadUrl(launchUrl);
        initPtr();
    }

    @Override
    protected void loginState(boolean isLogined) {
    }

    /**
     * Loads launchUrl again instead of reloading, so the page returns to its starting address even
     * after navigation inside the web view.
     */
    public void refreshPage() {
            ((SystemWebView)appView.getView()).loadUrl(launchUrl);
    }
    PtrClassicFrameLayout ptrFrame;
    Animation animation;
    ImageView anim_img;
    private void initPtr(){
        animation = AnimationUtils.loadAnimation(getContext(),R.anim.anim_refresh);
        ptrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        anim_img = (ImageView) ptrFrame.findViewById(R.id.anim_img);
        // A pull starts the spinner animation and reloads the current page; the frame stays in the
        // refreshing state until completeRefresh is called.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                anim_img.setAnimation(animation);
                animation.start();
                ((SystemWebView) appView.getView()).reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the web view itself is scrolled to its top, not the
                // content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, appView.getView(), header);
            }
        });
        ptrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            // With the header pulled down 0 px the title bar is fully opaque; at 60 px its alpha
            // is 0.5, and at 120 px it is 0.
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // fade the title bar out while pulling down
                mTitleBar.setAlpha((120 - ptrIndicator.getCurrentPosY()) / 120f);
            }
        });
        // Horizontal drags are left to the web page instead of starting a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    /**
     * Also runs after loads that no pull started, because the isRefreshing check skips ending the
     * pull; the loading indicator and the spinner are stopped either way.
     */
    public void completeRefresh() {
        if (ptrFrame.isRefreshing())
            ptrFrame.refreshComplete();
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
        // A web view that is already set up is not initialised a second time; the plugin manager
        // is handed to the interface only after init has created it.
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        ((SystemWebView) appView.getView()).setOnScrollChangedCallback(new SystemWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                // The overlay stays transparent for the first 100 px of scroll and then fades in:
                // t = 350 gives alpha 0.5, and t = 600 gives 1.
                if (t > 100)
                    mAlpha.setAlpha((t - 100) / 500f);
                else
                    mAlpha.setAlpha(0);
            }
        });
    }

    protected void createViews() {
        appView.getView().setId(1);
        appView.getView().setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mWebLayout.addView(appView.getView());
        String userAgent  = AndroidPlatform.getUserAgent(getActivity());
        WebSettings settings = ((SystemWebView)appView.getView()).getSettings();
        // The appended token marks requests as coming from this app's web view; the app cache
        // lives in the app's cache directory and is enabled only when
        // MyApplication.isAvaliableCache is set.
        settings.setUserAgentString(userAgent + " Html5APP/1.0");
        settings.setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(MyApplication.isAvaliableCache);
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaWebViewImpl.createEngine(getActivity(), preferences);
    }

    protected CordovaInterfaceImpl makeCordovaInterface() {
        // Messages that Cordova sends to the host are ignored, since onMessage returns null.
        return new CordovaInterfaceImpl(getActivity()) {
            @Override
            public Object onMessage(String id, Object data) {
                return null;
            }
        };
    }

    public String launchUrl;
    public void loadUrl(String url) {
        System.out.println("Fragment load url:" + url);
        System.out.println("webview:" + appView.getView());
        // The true argument asks Cordova to recreate its plugins for the new page.
        appView.loadUrlIntoView(url, true);
    }

    /**
     * Drops session cookies and then writes the stored "Cookie" value (empty if none was kept) for
     * url before syncing; createInstance must run before getInstance.
     */
    public static void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();//移除
            cookieManager.setCookie(url, MyApplication.sDataKeeper.get("Cookie", ""));
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appView != null) {
            // The web view keeps running while paused if keepRunning is set or a plugin is still
            // waiting on an activity result.
            boolean keepRunning = this.keepRunning || cordovaInterface.activityResultCallback != null;
            appView.handlePause(keepRunning);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(false);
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
        // The request code is recorded on the Cordova interface before the launch goes through the
        // host activity rather than the fragment.
        cordovaInterface.setActivityResultRequestCode(requestCode);
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Cordova interface, which passes it on to the plugin
        // that is waiting for it.
        cordovaInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the Cordova web view is destroyed in onDestroy or replaced
        // by the next init.
        ButterKnife.unbind(this);
    }
}
