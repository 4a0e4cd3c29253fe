/*
 * Refreshes whatever page is showing in the activity that hosts a Cordova plugin. In TabActivity
 * it asks the current tab's fragment to refresh, if that fragment is a home, category or
 * shopping-cart fragment. In MainWebActivity it refreshes the activity itself. Any other activity
 * or fragment type is left unchanged.
 */
package com.dratelix.app.heavenharvest.ui.uihelper;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dratelix.app.heavenharvest.ui.MainWebActivity;
import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.main.fragment.CategoryFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.HomeFragment;
import com.dratelix.app.heavenharvest.ui.main.fragment.ShopingCarFragment;

import org.apache.cordova.CordovaInterface;

public class PageStateHelper {

    /**
     * 刷新页面
     * @param cordova
     */
    public static void reloadPage(CordovaInterface cordova){
        Activity act = cordova.getActivity();
        if(act instanceof TabActivity){
            // Only the currently selected tab is refreshed.
            Fragment fragment = ((TabActivity)act).mTabManager.getCurrentTab().getFragment();
            if (fragment instanceof HomeFragment){
                ((HomeFragment)fragment).refreshPage();
            }else if(fragment instanceof CategoryFragment){
                ((CategoryFragment)fragment).refreshPage();
            }else if(fragment instanceof ShopingCarFragment){
                ((ShopingCarFragment)fragment).refreshPage();
            }
        }else if(act instanceof MainWebActivity){
            ((MainWebActivity)act).refreshPage();
        }
    }
}
