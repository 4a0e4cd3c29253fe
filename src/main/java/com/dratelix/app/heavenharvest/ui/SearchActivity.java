/*
 * Runs a search screen that pairs a keyword and history panel with a Cordova web view that shows
 * the results. onCreate binds the views, reads the shared history list stored under "s-history",
 * builds the web view in a fixed order (config, interface, web view) and sets up pull-to-refresh.
 * Both search and a tap on a history row hide the history panel, show the results panel and load a
 * search URL made from TabActivity.pageConfig's root page and the URL-encoded keyword. The layout
 * toggle and the price, level and address buttons drive the page by running JavaScript functions
 * in it, and scrolling the page closes the level and address menus. The Activity lifecycle calls
 * are passed on to the Cordova web view.
 */
package com.dratelix.app.heavenharvest.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dratelix.app.R;
import com.dratelix.app.appframe.activity.BaseActivity;
import com.dratelix.app.appframe.common.utils.KeyboardUtil;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.common.adapter.BaseAdapterHelper;
import com.dratelix.app.heavenharvest.common.adapter.QuickAdapter;
import com.dratelix.app.heavenharvest.common.network.entity.AndroidPlatform;
import com.dratelix.app.heavenharvest.ui.main.fragment.CategoryFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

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

public class SearchActivity extends BaseActivity {

    @Bind(R.id.content)
    EditText mContent;

    @Bind(R.id.listview)
    ListView mListview;

    @Bind(R.id.clear)
    Button mClear;

    @Bind(R.id.fg_layout)
    LinearLayout mFgLayout;

    @Bind(R.id.searchLayout)
    LinearLayout mSearchLayout;

    @Bind(R.id.toggleButton)
    ToggleButton mToggleButton;

    @Bind(R.id.price)
    ToggleButton mPrice;

    @Bind(R.id.level)
    ToggleButton mLevel;

    @Bind(R.id.address)
    ToggleButton mAddress;

    @Bind(R.id.arrow)
    ToggleButton mArrow;

    @Bind(R.id.webLayout)
    LinearLayout mWebLayout;

    /**
     * Search history shared with the rest of the app through MyApplication.sDataKeeper under
     * "s-history". It can be null when nothing was stored, and search replaces it with a new list
     * when it is null or empty.
     */
    private List<String> hisList;
    private HisAdapter mHisAdapter;
    protected CordovaWebView appView;
    protected CordovaInterfaceImpl cordovaInterface;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences preferences;
    /**
     * Starts true, so onPause asks Cordova to keep the page running while paused unless this is
     * set false.
     */
    protected boolean keepRunning = true;
    /**
     * Last URL built for the web view, which refreshPage reloads. It starts as the bare search
     * page, and each search or history tap overwrites it.
     */
    protected String launchUrl;

    CategoryFragment mCategoryFragment;
    PtrClassicFrameLayout ptrFrame;
    ImageView anim_img;
    Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setStatusBarColor(R.color.black);
        setStatusBarColorForKitkat(R.color.black);
        // Fills the @Bind fields; it must come before any of them is used below.
        ButterKnife.bind(this);

        // The unchecked cast assumes that whatever is stored under "s-history" is a list of
        // strings. A null result is handed to the adapter as is.
        hisList = (List<String>) MyApplication.sDataKeeper.get("s-history");

        mHisAdapter = new HisAdapter(this, R.layout.item_search_list, hisList);
        mListview.setAdapter(mHisAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The timestamp query parameter makes every search URL distinct. The keyword goes
                // after the hash fragment, URL-encoded.
                String url = "/web/search?t=" + System.currentTimeMillis() + "#/page/homepage?rootType=c_product&searchName=";
                // Switches from the history panel to the results panel before loading, as search
                // does.
                mSearchLayout.setVisibility(View.GONE);
                mFgLayout.setVisibility(View.VISIBLE);

                // The history entry is encoded as a typed search is, so the page receives the same
                // searchName.
                launchUrl = TabActivity.pageConfig.getRootpage() + url + Uri.encode(hisList.get(position));
                loadUrl(launchUrl);
            }
        });

        // Checked shows the results as blocks and unchecked shows them as a list, with any open
        // level or address menu closed first. appView is only read when the listener fires, by
        // which time init has assigned it.
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                closeMenu();
                if (isChecked) {
                    appView.loadUrl("javascript:showProductsAsBlock();");
                } else {
                    appView.loadUrl("javascript:showProductsAsList();");
                }
            }
        });


        // Order matters: loadConfig supplies the preferences and pluginEntries that init passes to
        // the engine and to appView.init. cordovaInterface must also exist before init hands it to
        // the web view and to onCordovaInit.
        loadConfig();
        cordovaInterface = makeCordovaInterface();

        // Saved state goes into the interface before init calls onCordovaInit.
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        init();
        // Nothing is loaded here. launchUrl only sets the page that refreshPage would show, until
        // a search replaces it.
        launchUrl = TabActivity.pageConfig.getRootpage() + "/web/search";
        initPtr();

    }

    private void initPtr() {
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_refresh);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        anim_img = (ImageView) ptrFrame.findViewById(R.id.anim_img);

        ptrFrame.setPtrHandler(new PtrHandler() {
            // Starts the spinner, reloads whatever the web view shows and resets the filter bar.
            // Price and address text go back to grey, and level and address are unchecked, which
            // fires their handlers if they were checked. The price arrow is hidden and unchecked,
            // while mPrice keeps its own checked state.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                anim_img.setAnimation(animation);
                animation.start();

                ((SystemWebView) appView.getView()).reload();

                mPrice.setTextColor(Color.parseColor("#555555"));
                mAddress.setTextColor(Color.parseColor("#555555"));

                mLevel.setChecked(false);
                mAddress.setChecked(false);
                mArrow.setVisibility(View.GONE);
                mArrow.setChecked(false);
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the web view, not the content argument, so a pull starts only when the page
                // inside the web view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, appView.getView(), header);
            }
        });


        // Pulls that begin as a sideways swipe are ignored, so horizontal gestures in the page do
        // not start a refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    /**
     * Ends a refresh only when one is running, stops the spinner and forces the block layout.
     * setChecked(true) fires the toggle listener only if the toggle was unchecked, and that
     * listener then runs showProductsAsBlock.
     */
    public void completeRefresh() {
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
        anim_img.setAnimation(null);
        animation.cancel();

        mToggleButton.setChecked(true);
    }

    /**
     * Reads Cordova's config resource for preferences and plugin entries, which later feed
     * makeWebViewEngine and appView.init.
     */
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        preferences = parser.getPreferences();
        pluginEntries = parser.getPluginEntries();
    }

    /**
     * Loads launchUrl directly on the underlying WebView, not through loadUrl and Cordova's
     * loadUrlIntoView.
     */
    public void refreshPage() {
        ((SystemWebView) appView.getView()).loadUrl(launchUrl);
    }

    /**
     * Builds the web view and adds it to the layout, then initializes it once with the interface
     * and config. The interface then finishes its setup with the plugin manager, and from then on
     * any scroll of the page closes the level and address menus.
     */
    protected void init() {
        appView = makeWebView();
        createViews();
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(appView.getPluginManager());

        SystemWebView systemWebView = ((SystemWebView) appView.getView());
        systemWebView.setOnScrollChangedCallback(new SystemWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                closeMenu();
            }
        });
    }

    /**
     * Places the Cordova-owned WebView inside of our View layout and configures its settings.
     */
    protected void createViews() {
        // The id is a random value from 0 up to, but not including, Integer.MAX_VALUE; for
        // example, Math.random() returning 0.5 gives 1073741823.
        appView.getView().setId((int) (Math.random() * Integer.MAX_VALUE));
        appView.getView().setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        mWebLayout.addView(appView.getView());
        appView.getView().requestFocusFromTouch();
        String userAgent = AndroidPlatform.getUserAgent(this);
        WebSettings settings = ((SystemWebView)appView.getView()).getSettings();
        // Pages see the platform user agent followed by " Html5APP/1.0".
        settings.setUserAgentString(userAgent+" Html5APP/1.0");
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        // The application cache lives in the app's cache directory and follows the app-wide
        // MyApplication.isAvaliableCache flag.
        settings.setAppCacheEnabled(MyApplication.isAvaliableCache);
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaWebViewImpl.createEngine(this, preferences);
    }

    /**
     * onMessage returns null for every message id.
     */
    protected CordovaInterfaceImpl makeCordovaInterface() {
        return new CordovaInterfaceImpl(this) {
            @Override
            public Object onMessage(String id, Object data) {
                return null;
            }
        };
    }

    /**
     * Logs the URL and the view to standard error, then has Cordova load the URL with
     * recreatePlugins set to true.
     */
    public void loadUrl(String url) {
        System.err.println("Fragment load url:" + url);
        System.err.println("webview:" + appView.getView());
        appView.loadUrlIntoView(url, true);
    }

    /**
     * Unchecks level and address only when they are checked, so each uncheck fires that button's
     * handler once and sends its script to the page again.
     */
    private void closeMenu() {
        if (mLevel.isChecked()) {
            mLevel.setChecked(false);
        }
        if (mAddress.isChecked()) {
            mAddress.setChecked(false);
        }
    }

    /**
     * Runs sortPrice on every change of the price button. The arrow appears and copies the checked
     * state, so checked true gives a checked arrow, and the price text stays green until a refresh
     * sets it grey again.
     */
    @OnCheckedChanged(R.id.price)
    public void price(CompoundButton buttonView, boolean isChecked) {
        closeMenu();
        mArrow.setVisibility(View.VISIBLE);
        mArrow.setChecked(isChecked);
        mPrice.setTextColor(Color.parseColor("#269744"));
        appView.loadUrl("javascript:sortPrice();");
    }

    /**
     * The same showProvinces script runs whether the button was checked or unchecked, including
     * the uncheck done by closeMenu or by a refresh.
     */
    @OnCheckedChanged(R.id.address)
    public void address(CompoundButton buttonView, boolean isChecked) {
        appView.loadUrl("javascript:showProvinces();");
    }

    /**
     * The same showQtyLevels script runs on both checking and unchecking, including the uncheck
     * done by closeMenu or by a refresh.
     */
    @OnCheckedChanged(R.id.level)
    public void level(CompoundButton buttonView, boolean isChecked) {
        appView.loadUrl("javascript:showQtyLevels();");
    }

    public WebView getWebView() {
        return ((SystemWebView) appView.getView());
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.search)
    public void search() {
        // Trims the input and, when something remains, appends it to the history, saves the list
        // and loads the results for it. Repeats are added again, and an empty input loads the
        // search page with an empty searchName. For example, " red rice " becomes "red rice" and
        // is sent as searchName=red%20rice, and the input is cleared either way.
        mSearchLayout.setVisibility(View.GONE);
        mFgLayout.setVisibility(View.VISIBLE);

        String keyword = mContent.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {

            // A new list is made when hisList is null or empty, so the stored and displayed list
            // can become a different object from the one read in onCreate.
            if (hisList == null || hisList.isEmpty()) {
                hisList = new ArrayList<>();
            }
            hisList.add(keyword);
            mHisAdapter.refreshData(hisList);

            MyApplication.sDataKeeper.put("s-history", hisList);

            launchUrl = TabActivity.pageConfig.getRootpage() + "/web/search?t=" + System.currentTimeMillis() + "#/page/homepage?rootType=c_product&searchName=" + Uri.encode(keyword);
            loadUrl(launchUrl);
        } else {
            launchUrl = TabActivity.pageConfig.getRootpage() + "/web/search?t=" + System.currentTimeMillis() + "#/page/homepage?rootType=c_product&searchName=";
            loadUrl(launchUrl);
        }
        mContent.setText("");
    }

    @OnClick(R.id.clear)
    public void clear() {
        // With no history list nothing happens. Otherwise the same list is emptied, stored back
        // and redrawn, which also hides the clear button.
        if (hisList != null) {
            hisList.clear();
            MyApplication.sDataKeeper.put("s-history", hisList);
            mHisAdapter.refreshData(hisList);
        }
    }

    /**
     * Shows each history string in the row's text view.
     */
    class HisAdapter extends QuickAdapter<String> {

        public HisAdapter(Context context, int layoutResId, List<String> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, String item) {
            helper.setText(R.id.text, item);
        }

        /**
         * The clear button's visibility follows the activity's hisList, not the data argument; in
         * every call here the two are the same list.
         */
        @Override
        public void refreshData(List<String> data) {
            super.refreshData(data);
            if (null != hisList && !hisList.isEmpty()) {
                mClear.setVisibility(View.VISIBLE);
            } else {
                mClear.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard, if it is shown, before the activity closes.
        if(KeyboardUtil.isKeyboardShow(SearchActivity.this)){
            KeyboardUtil.hideKeyboard(this);
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle forward to Cordova is skipped while appView is unset.
        if (this.appView != null) {
            // Cordova keeps the page running while paused when keepRunning is set or a plugin is
            // waiting for an activity result.
            boolean keepRunning = this.keepRunning || this.cordovaInterface.activityResultCallback != null;
            this.appView.handlePause(keepRunning);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.appView != null) {
            this.appView.handleResume(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.appView != null) {
            this.appView.handleStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.appView != null) {
            this.appView.handleStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, then lets Cordova destroy the web view.
        ButterKnife.unbind(this);
        if (this.appView != null) {
            appView.handleDestroy();
        }
    }
}
