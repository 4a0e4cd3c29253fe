package com.dratelix.app.appframe.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dratelix.app.R;
import com.dratelix.app.appframe.activity.ActivityManager;
import com.dratelix.app.appframe.ui.BaseWebActivity;
import com.dratelix.app.heavenharvest.ui.MainWebActivity;
import com.dratelix.app.heavenharvest.ui.PaywayActivity;
import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.start.LoginActivity;
import com.dratelix.app.heavenharvest.ui.uihelper.PageStateHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONObject;

public class RequestEventPlugin extends CordovaPlugin {

    /**
     * URLs whose load has started but not finished; onPageFinished empties it all at once, so it
     * only tells whether any load is in progress.
     */
    private Set<String> mLoadingPages = new HashSet<>();
    /**
     * Every started URL in order, never trimmed here; only its emptiness is read, to tell whether
     * any page has loaded yet.
     */
    private List<String> mPageLoadRecords = new ArrayList<>();
    /**
     * Time of the most recent onPageFinished, compared against the 500 ms window in
     * onOverrideUrlLoading.
     */
    private long mLastPageLoadedTime;

    public RequestEventPlugin() {
        System.out.println("New RequestEventPlugin created:" + this);
    }

    @Override
    public Object onMessage(String id, Object data) {
        Object result = null;
        switch (id) {
            case "onPageStarted":
                result = onPageStarted((String) data);
                break;
            case "onPageFinished":
                result = onPageFinished((String) data);
                break;
            case "onReceivedError":
                result = onReceivedError((JSONObject) data);
                break;
        }
        if (result == null) {
            result = super.onMessage(id, data);
        }
        return result;
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        System.out.println("onOverrideUrlLoading: " + url);
        boolean ret = false;
        Activity activity = cordova.getActivity();
        // Login URLs open LoginActivity over the current screen, with request code 100, and are
        // never loaded in the web view.
        if (url.contains("/user/login")) {
            Intent intent = new Intent(cordova.getActivity(), LoginActivity.class);
            cordova.getActivity().startActivityForResult(intent, 100);
            cordova.getActivity().overridePendingTransition(R.anim.dialog_enter,0);
            ret = true;
        } else if (url.endsWith("/index")) {
            if (cordova.getActivity() instanceof TabActivity) {
                //回退主页
                ((TabActivity) cordova.getActivity()).showFragment(0);
                return true;
            } else if (cordova.getActivity() instanceof MainWebActivity) {
                ActivityManager.getInstance().popActivityUntilOne(TabActivity.class);
                ((TabActivity) ActivityManager.getInstance().getActivityInstanceByClass(TabActivity.class)).showFragment(0);
                return true;
            }
        } else if(url.contains("payNum")&&url.contains("totalPrice")){
            // Only the text after the last '?' is parsed; for "pay?payNum=3&totalPrice=9.9" the
            // extras become payNum="3" and totalPrice="9.9".
            String param[] = url.split("\\?");
            String params [] = param[param.length-1].split("&");
            Intent intent = new Intent(activity, PaywayActivity.class);
            for (int i = 0; i < params.length; i++) {
                String[] keyValue = params[i].split("=");
                // A pair with a second '=' splits into three or more parts and matches neither
                // branch, so it is left out of the intent.
                if(keyValue.length==2){
                    intent.putExtra(keyValue[0],keyValue[1]);
                }else if (keyValue.length==1) {
                    intent.putExtra(keyValue[0],"");
                }
            }
            cordova.getActivity().startActivityForResult(intent, 1002);
            ret = true;
        }else if (url.contains("action:refresh")) {
            PageStateHelper.reloadPage(cordova);
            ret = true;
        }
        // Unclaimed URLs are handled in three cases: no page loaded yet, no load in progress, or a
        // load still running.
        if (!ret) {
            // On the very first load no page has started yet, so the URL stays in this web view.
            if (mPageLoadRecords.isEmpty()) {
                //首次启动
            } else if (mLoadingPages.isEmpty()) {
                // A navigation within 500 ms of a finished load stays in place and restarts the
                // window, so a run of quick follow-up loads all stay in one view.
                if (System.currentTimeMillis() - mLastPageLoadedTime < 500) {
                    mLastPageLoadedTime = System.currentTimeMillis();
                } else {
                    // Otherwise the URL opens in a new MainWebActivity, passed as the "url" extra.
                    Intent intent = new Intent(cordova.getActivity(), MainWebActivity.class);
                    intent.putExtra("url", url);

                    String navtype = getQueryParameterValue(url, "navtype");
                    if ("no-back".equals(navtype)) {
                        intent.putExtra("can_goback", false);
                    } else if ("new-window".equals(navtype)) {
                        intent.putExtra("new_window", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if ("current-window".equals(navtype)) {
                        // "current-window" returns before the intent is used, so the page loads in
                        // this web view.
                        return false;
                    }

                    // A page shown in a new-window BaseWebActivity passes that mode on to every
                    // page it opens.
                    if (activity instanceof BaseWebActivity) {
                        BaseWebActivity baseWebActivity = (BaseWebActivity) activity;
                        if (baseWebActivity.pIsNewWindow) {
                            intent.putExtra("new_window", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    activity.startActivity(intent);
                    ret = true;
                }
            } else {
                // A load is still running, so this URL loads in place. Emptying the set means the
                // next navigation is judged by the 500 ms rule.
                mLoadingPages.clear();
            }
        }
        return ret;
    }

    private Object onPageStarted(String url) {
        System.out.println("onPageStarted: " + url);
        mPageLoadRecords.add(url);
        mLoadingPages.add(url);
        return "finished";
    }

    private Object onPageFinished(String url) {
        System.out.println("onPageFinished: " + url);
        mLastPageLoadedTime = System.currentTimeMillis();
        mLoadingPages.clear();
        return "finished";
    }

    private Object onReceivedError(JSONObject data) {
        System.out.println("RequestEventPlugin >>> onReceivedError: " + data);
        int errorCode = data.optInt("errorCode");
        switch (errorCode) {
            case -2://无法连接到服务器
                System.err.println("无法连接到服务器");
                break;
            case -1://当前网络不可用
                System.err.println("当前网络不可用");
                break;
            case -6:
                System.err.println("请求超时 > " + data.optString("url"));
                break;
        }
        return "finished";
    }

    private String getQueryParameterValue(String url, String paramName) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(paramName);
    }
    
    /**
     * 只放行本应用服务器的地址，其他地址交给Cordova的默认策略
     */
    private Boolean allowAppServerUrl(String url) {
        // With root "R", both "R" and "R/cart" give TRUE but "Rx" gives null; the added "/" keeps
        // look-alike prefixes out.
        String rootpage = TabActivity.pageConfig.getRootpage();
        return url.equals(rootpage) || url.startsWith(rootpage + "/") ? Boolean.TRUE : null;
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        //app://的应用内资源由RequestInterceptor从应用包里取
        return url.startsWith("app://") ? Boolean.TRUE : allowAppServerUrl(url);
    }

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        // Bridge access and navigation use the same root-page rule, with null leaving other URLs
        // to Cordova.
        return allowAppServerUrl(url);
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        return allowAppServerUrl(url);
    }

    @Override
    public Boolean shouldOpenExternalUrl(String url) {
        // Every external URL may be opened, whatever its host.
        return true;
    }
}
