/*
 * Reflects web view events in the native UI of whichever activity is current. Titles go into the
 * header of a BaseWebActivity, and load progress goes to a progress bar. In TabActivity, progress
 * instead goes to the fragment whose web view matches the event's view. One second after a page
 * finishes, doFinish hides the bar and ends pull-to-refresh on the matching screen. It then saves
 * the page's cookie string through MyApplication.sDataKeeper.
 */
package com.dratelix.app.appframe.handlers;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratelix.app.R;
import com.dratelix.app.appframe.ui.BaseWebActivity;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.ui.MainWebActivity;
import com.dratelix.app.heavenharvest.ui.SearchActivity;
import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.main.fragment.CategoryFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.HomeFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.ShopingCarFragment;

import java.util.List;

import org.apache.cordova.CordovaInterface;

public class UIClient {
    CordovaInterface cordova;

    public UIClient(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    /**
     * Only the second "-" segment is shown when there is one: "Shop-Cart" shows "Cart", "a-b-c"
     * shows "b", and "Cart" shows "Cart".
     */
    public void onReceivedTitle(View view, String title) {
        Activity activity = cordova.getActivity();
        if (activity instanceof BaseWebActivity) {
            //设置标题
            TextView textView = (TextView) activity.findViewById(R.id.header_text);
            String[] titles = title.split("-");
            if (textView != null) {
                textView.setText(titles.length > 1 ? titles[1] : titles[0]);
            }
        }
    }

    /**
     * BaseWebActivity and SearchActivity show their own bar and set it to the given percentage.
     * Other activities, apart from TabActivity, are ignored.
     */
    public void onProgressChanged(WebView view, int newProgress) {
        Activity activity = cordova.getActivity();
        if (activity instanceof BaseWebActivity) {
            ProgressBar myProgressBar = (ProgressBar) activity.findViewById(R.id.myProgressBar);
            if (myProgressBar != null) {
                myProgressBar.setVisibility(View.VISIBLE);
                myProgressBar.setProgress(newProgress);
            }
        } else if (activity instanceof SearchActivity) {
            ProgressBar myProgressBar = (ProgressBar) activity.findViewById(R.id.myProgressBar);
            if (myProgressBar != null) {
                myProgressBar.setVisibility(View.VISIBLE);
                myProgressBar.setProgress(newProgress);
            }
        }else if(activity instanceof TabActivity){
            // Fragments are matched by their web view's id against the event view's id. The first
            // match gets showLoading and ends the loop; with no match nothing is shown.
            List<Fragment> fragments = ((TabActivity) activity).getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if(fragment instanceof HomeFragment){
                    if(view.getId()==((HomeFragment) fragment).getWebView().getId()){
                        ((HomeFragment) fragment).showLoading();
                        break;
                    }
                }else if(fragment instanceof CategoryFragment){
                    if(view.getId()==((CategoryFragment) fragment).getWebView().getId()){
                        ((CategoryFragment) fragment).showLoading();
                        break;
                    }
                }else if(fragment instanceof ShopingCarFragment){
                    if(view.getId()==((ShopingCarFragment) fragment).getWebView().getId()){
                        ((ShopingCarFragment) fragment).showLoading();
                        break;
                    }
                }
            }
        }
    }

    public void onFinished(final WebView view, final String url) {
        // The Handler is bound to the calling thread's Looper. The activity is looked up only when
        // the 1000 ms delay ends, not when the page finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doFinish(view, url);
            }
        }, 1000);
    }

    /**
     * Hides the bar, ends the refresh on the matching screen, then stores any changed cookie; the
     * cookie step runs for every activity type.
     */
    private void doFinish(WebView view, String url) {
        Activity activity = cordova.getActivity();
        if (activity instanceof BaseWebActivity) {
            ProgressBar myProgressBar = (ProgressBar) activity.findViewById(R.id.myProgressBar);
            if (myProgressBar != null) {
                myProgressBar.setVisibility(View.GONE);
            }
        } else if (activity instanceof SearchActivity) {
            ProgressBar myProgressBar = (ProgressBar) activity.findViewById(R.id.myProgressBar);
            if (myProgressBar != null) {
                myProgressBar.setVisibility(View.GONE);
            }
        }
        // A second, separate chain, so a SearchActivity both hides its bar above and gets
        // completeRefresh here.
        if (activity instanceof MainWebActivity) {
            ((MainWebActivity) activity).completeRefresh();
        } else if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).completeRefresh();
        } else if (activity instanceof TabActivity) {
                List<Fragment> fragments = ((TabActivity) activity).getSupportFragmentManager().getFragments();
                // Uses the same first-match rule by web view id as onProgressChanged.
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if(fragment instanceof HomeFragment){
                        if(view.getId()==((HomeFragment) fragment).getWebView().getId()){
                            ((HomeFragment) fragment).completeRefresh();
                            break;
                        }
                    }else if(fragment instanceof CategoryFragment){
                        if(view.getId()==((CategoryFragment) fragment).getWebView().getId()){
                            ((CategoryFragment) fragment).completeRefresh();
                            break;
                        }
                    }else if(fragment instanceof ShopingCarFragment){
                        if(view.getId()==((ShopingCarFragment) fragment).getWebView().getId()){
                            ((ShopingCarFragment) fragment).completeRefresh();
                            break;
                        }
                    }
                }
            }
        checkCookie(url);
    }
    /**
     * 保存Cookie
     */
    private void checkCookie(String url) {
        // Reads the WebView cookie string for the URL and compares it with the stored "Cookie",
        // defaulting to "". It writes only when the string is non-null and different, so a page
        // with no cookie keeps the old stored value.
        CookieManager cookieManager = CookieManager.getInstance();
        String CookieStr = cookieManager.getCookie(url);
        String Cookie = MyApplication.sDataKeeper.get("Cookie", "");
        if (CookieStr != null && !CookieStr.equals(Cookie)) {
            MyApplication.sDataKeeper.put("Cookie", CookieStr);
        }
    }
}
