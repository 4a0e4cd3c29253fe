/*
 * Handles calls from web pages through Cordova, where each action string picks one native effect
 * on the host activity: a short toast, storing a mobile number in the shared app data, share
 * setup, closing the activity, or shopping-cart menu and count updates. Only "share" returns true,
 * so every other action, known or not, is reported back as unhandled.
 */
package com.dratelix.app.appframe.plugins;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.uihelper.ShareHelper;
import com.dratelix.app.heavenharvest.ui.uihelper.ShopCartHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class AppPlugin extends CordovaPlugin {


    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        // Only the "share" branch sets this to true; Cordova treats a false return as an invalid
        // action for the caller.
        boolean result = false;
        Activity activity = cordova.getActivity();
        if ("toast".equals(action)) {
            // optString yields an empty string when the argument is missing, so no toast is shown.
            String message = args.optString(0);
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(cordova.getActivity(), message, Toast.LENGTH_SHORT).show();
            }

        } else if ("login".equals(action)) {
            String mobile = args.optString(0);
            MyApplication.sDataKeeper.put("mobile", mobile);
        } else if ("share".equals(action)) {
            ShareHelper.setShareConfig(activity, args, callbackContext);
            result = true;
        } else if("close".equals(action)){
            activity.finish();
        }else if("addShopCartMenu".equals(action)){
            ShopCartHelper.initShopMenu(activity);
        }else if ("updateShopCartNum".equals(action)){
            // optInt yields 0 when the argument is missing or not numeric.
            int num = args.optInt(0);
            ShopCartHelper.updateGoodsNum(activity, num);
        }else if ("updateMainShopCartNum".equals(action)){
            // The main cart count is refreshed only when the plugin runs inside a TabActivity;
            // elsewhere the call does nothing.
            if (activity instanceof TabActivity){
                ((TabActivity) activity).postShopCartCount();
            }
        }
        return result;
    }

}
