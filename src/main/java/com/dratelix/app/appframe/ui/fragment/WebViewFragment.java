/*
 * Hosts one Cordova web view inside a tab, below a native title bar. onCreateView builds a
 * vertical root that holds only the inflated title bar. onViewCreated then reads Cordova's
 * config.xml, creates the Cordova interface, builds and initializes the web view, and loads the
 * "url" argument. Each load that is not a javascript: URL also restyles the title bar from the
 * shared pageConfig: the default page's bar first, then the bar of the first page that lists that
 * exact URL. Lifecycle events and activity results are passed on to the web view and the Cordova
 * interface.
 */
package com.dratelix.app.appframe.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratelix.app.R;
import com.dratelix.app.appframe.common.utils.LogUtil;
import com.dratelix.app.appframe.common.utils.Tools;
import com.dratelix.app.appframe.ui.widgets.entity.PageConfig;
import com.dratelix.app.appframe.ui.widgets.entity.Title;
import com.dratelix.app.appframe.ui.widgets.entity.TitleBar;
import com.dratelix.app.appframe.ui.widgets.entity.TitleButton;
import com.dratelix.app.appframe.ui.widgets.entity.TitleConfig;
import com.dratelix.app.heavenharvest.application.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;

/**
 * A fragment that handle a WebView
 * All the plugin loading and parameter resolving is done here
 */
public class WebViewFragment extends Fragment {
    private String mTag;
    private String mUrl;
    private LinearLayout mRootView;
    private LinearLayout mLeftBtnLLy;
    private LinearLayout mRightBtnLLy;
    private RelativeLayout mRLayoutTitle;
    private TextView mTvTitle;
    // Setups
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaWebView appView;
    protected CordovaInterfaceImpl cordovaInterface;
    /**
     * Stays true, so onPause asks the web view to keep its page running.
     */
    protected boolean keepRunning = true;
    protected String launchUrl;
    Typeface iconfont;
    PageConfig pageConfig = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
                             Bundle savedInstanceState) {
        // Arguments must be present with "tag" and "url"; BaseTabsActivity.addTab supplies both.
        Bundle arg = getArguments();
        mTag = arg.getString("tag");
        mUrl = arg.getString("url");
        launchUrl = mUrl;
        mRootView = new LinearLayout(getActivity());
        LinearLayout.LayoutParams rootParamsll = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                        .MATCH_PARENT);
        mRootView.setLayoutParams(rootParamsll);
        mRootView.setBackgroundColor(Color.parseColor("#E0E0E0"));

        mRLayoutTitle = (RelativeLayout) inflater.inflate(R.layout.base_title_layout, null);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.titlebar_height));
        mRLayoutTitle.setLayoutParams(rootParams);
        // The title bar goes in at index 0, so the web view that createViews appends later sits
        // below it.
        mRootView.addView(mRLayoutTitle, 0);
        mTvTitle = (TextView)mRLayoutTitle.findViewById(R.id.header_text);
        mLeftBtnLLy = (LinearLayout)mRLayoutTitle.findViewById(R.id.leftbtn_area);
        mRightBtnLLy = (LinearLayout)mRLayoutTitle.findViewById(R.id.rightbtn_area);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: init needs the preferences and plugin entries from loadConfig and the
        // interface made here, and loadUrl needs the web view built in init.
        loadConfig();
        cordovaInterface = makeCordovaInterface();
        if (savedInstanceState != null) {
            // Saved Cordova state is restored before init, whose onCordovaInit call hands it to
            // the new plugin manager.
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        init();
        loadUrl(mUrl);
    }


    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        // Cordova's parser reads the app's res/xml/config.xml through the activity.
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        pluginEntries = parser.getPluginEntries();
    }

    protected void init() {
        // Both are static on BaseTabsActivity and set when that activity is created.
        iconfont = BaseTabsActivity.iconfont;
        pageConfig = BaseTabsActivity.pageConfig;
        // A view created again (its tab attached again) gets a new web view; the old one is destroyed.
        if (appView != null) {
            appView.handleDestroy();
        }
        appView = makeWebView();
        createViews();
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Gives the interface the plugin manager, so activity results and permission answers can
        // reach the plugins.
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        ((SystemWebView) appView.getView()).setOnScrollChangedCallback(new SystemWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                LogUtil.info("//////////", t+"   <<<<<");

            }
        });
    }

    protected void createViews() {
        // Math.random() is in [0, 1), so the id lies in [0, Integer.MAX_VALUE); a random id keeps
        // the web views of different tabs from likely sharing one.
        appView.getView().setId((int) (Math.random() * Integer.MAX_VALUE));
        appView.getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // With MATCH_PARENT height in the vertical root, the web view fills the space left below
        // the title bar.
        mRootView.addView(appView.getView());
        appView.getView().requestFocusFromTouch();
    }


    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaWebViewImpl.createEngine(getActivity(), preferences);
    }

    protected CordovaInterfaceImpl makeCordovaInterface() {
        // Messages from plugins are not handled here; null is returned for each one.
        return new CordovaInterfaceImpl(getActivity()) {
            @Override
            public Object onMessage(String id, Object data) {
                return null;
            }
        };
    }

    public void loadUrl(String url) {
        // Cookies are set before loading, so the first request already carries them.
        synCookies(getActivity(), url);
        System.err.println("Fragment load url:" + url);
        System.err.println("webview:" + appView.getView());

        appView.loadUrlIntoView(url, true);
        // A javascript: URL runs script in the current page, so the title bar is left as it is;
        // the check looks for the text anywhere in the URL, not only at its start.
        if (!url.contains("javascript:")){
            matchUrl(url);
        }
    }

    public static void synCookies(Context context, String url) {
        // createInstance must come before CookieSyncManager.getInstance(), which otherwise throws
        // on the older APIs that need it.
        CookieSyncManager.createInstance(context);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        // Session cookies are cleared, then the value stored under "Cookie" (or "" when absent) is
        // set for this URL.
        instance.removeSessionCookie();
        instance.setCookie(url, MyApplication.sDataKeeper.get("Cookie", ""));

        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appView != null) {
            // The page keeps running when asked to, or while a plugin waits for an activity result.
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
        // The request code is recorded so that Cordova can match the result to the waiting plugin.
        // The activity starts the intent, and BaseTabsActivity passes the result back to the
        // current tab's fragment.
        cordovaInterface.setActivityResultRequestCode(requestCode);
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Delivers the result to the plugin callback that was waiting for it.
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }
    public void matchUrl(String url){
        // The default page's bar is applied first, so a matching page only overrides what its own
        // config sets.
        setTitleStyle(pageConfig.getDefaultpage().getTitlebar());
        List<TitleConfig> configs = pageConfig.getPages();
        if (url != null && url != "" || configs.size() > 0) {
        // URLs are compared by exact string equality, and the labeled break stops both loops at
        // the first match. For example, if "a.html" is listed by the second and third pages, the
        // second page's bar is used; "a.html?x=1" matches neither, and the default stays.
        LOOP:for (TitleConfig config:configs) {
                String[] configUrl = config.getUrl();
                for (String cfUrl:configUrl){
                    if (cfUrl.equals(url)){
                        setTitleStyle(config.getTitlebar());
                        break LOOP;
                    }

                }

            }
        }
    }

    public void setTitleStyle(TitleBar titleBar){
        // A null titleBar leaves the whole title bar unchanged.
        if (titleBar != null){
            int color = 0;
            if (!TextUtils.isEmpty(titleBar.getBackground_color())) {
                color = Tools.parseColor(titleBar.getBackground_color());
            }
            // A color of 0 counts as unset, so the background color from the previous style is
            // kept.
            if (color != 0)
            mRLayoutTitle.setBackgroundColor(color);
            Title title = titleBar.getTitle();
            mTvTitle.setText(title.getText());
            color = 0;
            if (!TextUtils.isEmpty(title.getColor())) {
                color = Tools.parseColor(title.getColor());
            }
            if (color != 0)
            mTvTitle.setTextColor(color);

            List<TitleButton> leftButtons = titleBar.getLeftButtons();
            // An empty button list leaves the previous buttons in place; they are removed only
            // when new ones replace them.
            if (leftButtons.size() > 0){
                mLeftBtnLLy.removeAllViews();
                for (int i = 0; i < leftButtons.size(); i++) {
                    final TitleButton entity = leftButtons.get(i);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                            .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView btn = new TextView(getActivity());
                    // An IOException is only printed, and the button is still added.
                    try {
                        AddButton(entity, btn);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Left buttons are added at index i, so they keep the config order.
                    mLeftBtnLLy.addView(btn, i, params);
                }
            }
            List<TitleButton> rightButtons = titleBar.getRightButtons();
            if (rightButtons.size() > 0){
                mRightBtnLLy.removeAllViews();
                for (int i = 0; i < rightButtons.size(); i++) {
                    final TitleButton entity = rightButtons.get(i);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                            .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView btn = new TextView(getActivity());
                    try {
                        AddButton(entity, btn);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Each right button is inserted at index 0, so the config order is reversed:
                    // A, B, C appear as C, B, A from left to right.
                    mRightBtnLLy.addView(btn, 0, params);
                }
            }

        }
    }

    /**
     * Styles btn by type; for "image" it downloads the bitmap on a background thread, and an
     * IOException leaves the button without an image.
     */
    private void AddButton(final TitleButton entity, final TextView btn) throws IOException {
        int textNormalColor = 0;
        if (!TextUtils.isEmpty(entity.getNormal_color())) {
            textNormalColor = Tools.parseColor(entity.getNormal_color());
        }
        int textActiveColor = 0;
        if (!TextUtils.isEmpty(entity.getActive_color())) {
            textActiveColor = Tools.parseColor(entity.getActive_color());
        }
        if ("fontawesome".equals(entity.getType())) {
            // The icon string is converted to a character that the icon font draws as a glyph. The
            // text is normal-colored while not pressed and active-colored while pressed, with 0
            // replaced by black or white.
            btn.setText(Tools.asciiToString(entity.getIcon()));
            btn.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_pressed},
                    {android.R.attr.state_pressed}}, new int[]{
                    textNormalColor == 0 ? Color.BLACK : textNormalColor,
                    textActiveColor == 0 ? Color.WHITE : textActiveColor}));
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setTextSize(28f);
            btn.setTypeface(iconfont);
            btn.setPadding((int)getResources().getDimension(R.dimen.icon_space), (int)getResources().getDimension(R.dimen.icon_space), (int)getResources().getDimension(R
                    .dimen
            .icon_space), (int)getResources().getDimension(R.dimen.icon_space));
        } else if ("text".equals(entity.getType())) {
            btn.setText(entity.getText());
            btn.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_pressed},
                    {android.R.attr.state_pressed}}, new int[]{
                    textNormalColor == 0 ? Color.BLACK : textNormalColor,
                    textActiveColor == 0 ? Color.WHITE : textActiveColor}));
        } else if ("image".equals(entity.getType())) {
            // The image is fetched off the UI thread, which may not use the network.
            new Thread() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(entity.getSrc());
                        URLConnection connection = url.openConnection();
                        InputStream input = connection.getInputStream();
                        final Bitmap bit = BitmapFactory.decodeStream(input);
                        input.close();
                        // The bitmap is set through btn.post, because views may only be changed on
                        // the UI thread.
                        btn.post(new Runnable() {
                            @Override
                            public void run() {
                                btn.setBackgroundDrawable(new BitmapDrawable(bit));
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        // Each button, whatever its type, runs its onclick script in the page: an onclick of
        // "goBack()" loads "javascript:goBack()".
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SystemWebView)appView.getView()).loadUrl ("javascript:" + entity.getOnclick());
            }
        });
    }
}
