/*
 * Builds the main screen with bottom tabs. onCreate loads the layout and stores the application,
 * the launch intent and the icon font in static fields. It then sets up a TabHost with a
 * TabManager, parses the app's JSON config into the static pageConfig, and adds one tab per
 * configured tab item. Each tab takes its fragment class and icon by index from fixed arrays, gets
 * a Bundle with its tag and link, and gets an indicator view colored from the tab bar config.
 * Other screens read the static iconfont and pageConfig, so they hold values only after this
 * activity has been created.
 */
package com.dratelix.app.appframe.ui.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dratelix.app.R;
import com.dratelix.app.appframe.activity.BaseActivity;
import com.dratelix.app.appframe.common.utils.Tools;
import com.dratelix.app.appframe.ui.widgets.entity.PageConfig;
import com.dratelix.app.appframe.ui.widgets.entity.TabBar;
import com.dratelix.app.appframe.ui.widgets.entity.TabItem;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.ui.main.fragment.CategoryFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.HomeFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.ShopingCarFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.UserFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTabsActivity extends BaseActivity {

    public static MyApplication app;
    public static Intent intent;
    public ImageView mSplash;
    public TabHost mTabHost;
    public TabManager mTabManager;
    public TextView mUnReadText;
    public static PageConfig pageConfig = null;
    public static Typeface iconfont;
    private LayoutInflater mInflator;
    private StateListDrawable drawable;


    /**
     * Tab i uses tabFragmentClasses[i] and tabImgs[i], so the config may list at most four tab
     * items, in this order.
     */
    Class[] tabFragmentClasses =
            new Class[]{HomeFragment.class, CategoryFragment.class, ShopingCarFragment.class,
                    UserFragment.class};
    int[] tabImgs = new int[]{R.drawable.main_tab_home, R.drawable.main_tab_category, R.drawable.main_tab_cart,
            R.drawable.main_tab_my};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        setContentView(R.layout.activity_tabs_webview);
        mSplash = (ImageView) findViewById(R.id.splash);
        app = (MyApplication) getApplication();
        iconfont = Typeface.createFromAsset(this.getAssets(), "fonts/fontawesome-webfont.ttf");
        initView();
        init();
    }

    /**
     * 展示底部Tab
     *
     * @param index
     */
    public void showFragment(final int index) {
        // Posting to a Handler bound to the current looper delays the tab switch until the current
        // call and any pending layout work finish.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mTabHost.setCurrentTab(index);
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        mInflator = LayoutInflater.from(this);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added when the TabHost is found with findViewById
        // instead of a TabActivity.
        mTabHost.setup();
        mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);
    }

    private void init() {
        String configJson = app.getConfigJson();
        try {
            // A JSONException is only printed, and addTab runs either way.
            pageConfig = PageConfig.fromJson(new JSONObject(configJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addTab();
    }

    /**
     * 添加tab
     */
    private void addTab() {
        TabBar tabBars = pageConfig.getStarpage().getTabbar();
        // When the config leaves a color empty, unselected text defaults to black and selected
        // text to white.
        int normal_color = Color.BLACK;
        if (!TextUtils.isEmpty(tabBars.getNormal_color())) {
            normal_color = Tools.parseColor(tabBars.getNormal_color());
        }
        int active_color =  Color.WHITE;
        if (!TextUtils.isEmpty(tabBars.getActive_color())) {
            active_color = Tools.parseColor(tabBars.getActive_color());
        }
        List<TabItem> tabItems = tabBars.getTabItems();
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);
            boolean flag = false;
            if (tabItem.getType().equals("fontawesome")) {
                flag = true;
            }
            //创建bundle
            Bundle arg1 = new Bundle();
            // The tab at index 2, for example, gets the tag "tab_2" and the tab spec "2".
            arg1.putString("tag", "tab_" + i);
            arg1.putString("url", tabItem.getLink());
            arg1.putString("background_color", tabBars.getBackground_color());
            // 0 means "no background": getIndicatorView skips setBackgroundColor when it is 0, so
            // a configured color that parses to 0 is also ignored.
            int backColor = 0;
            if (!TextUtils.isEmpty(tabBars.getBackground_color())) {
                backColor = Tools.parseColor(tabBars.getBackground_color());
            }
            mTabManager.addTab(mTabHost.newTabSpec("" + i).
                    setIndicator(getIndicatorView(tabItem.getText(), flag, i, new int[]{backColor, normal_color, active_color})), tabFragmentClasses[i], arg1);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive at the activity, because fragments start activities through it, and are
        // passed to the fragment of the visible tab.
        mTabManager.getCurrentTab().getFragment().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 自定义底部视图
     */
    private View getIndicatorView(String name, boolean isIcon, int i, int[] colors) {
        View v = mInflator.inflate(R.layout.base_tab_layout, null);
        if (colors[0] != 0){
            v.setBackgroundColor(colors[0]);
        }
        ImageView iv = (ImageView) v.findViewById(R.id.tabicon);
        iv.setImageResource(tabImgs[i]);
        TextView tv = (TextView) v.findViewById(R.id.tabtext);
        tv.setText(name);
        // The first state that matches wins: unselected text gets colors[1] and selected text gets
        // colors[2], with 0 replaced by black or white.
        tv.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_selected},
                {android.R.attr.state_selected}}, new int[]{
                colors[1] == 0 ? Color.BLACK : colors[1], colors[2] == 0 ? Color.WHITE : colors[2]}));
        // The badge view is kept only for the tab whose text is exactly "购物车", so setUnReadNum
        // requires such a tab, because mUnReadText stays unset otherwise.
        if ("购物车".equals(name)) {
            mUnReadText = (TextView) v.findViewById(R.id.unReadText);
        }

        return v;
    }

    public void setUnReadNum(int num) {
        // Zero hides the badge; any other value, negatives included, is shown as its number.
        if (num == 0) {
            mUnReadText.setVisibility(View.GONE);
        } else {
            mUnReadText.setVisibility(View.VISIBLE);
            mUnReadText.setText(String.valueOf(num));
        }
    }

}
