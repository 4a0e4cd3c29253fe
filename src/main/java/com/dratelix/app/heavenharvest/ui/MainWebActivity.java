/*
 * Hosts a web page in a web view with pull-to-refresh, a custom user agent, and back-key
 * navigation through web history. getUrl records the page in launchUrl. Results from child
 * activities can reload the page or close the activity. completeRefresh ends a pull-to-refresh
 * that onRefreshBegin started. On the shopping-cart page, a toolbar toggle calls a page script to
 * switch edit mode.
 */
package com.dratelix.app.heavenharvest.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.dratelix.app.R;
import com.dratelix.app.appframe.ui.BaseWebActivity;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.common.network.entity.AndroidPlatform;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.apache.cordova.engine.SystemWebView;

public class MainWebActivity extends BaseWebActivity {

	PtrClassicFrameLayout ptrFrame;
	ImageView anim_img;
	Animation animation;
	
	@Override
	protected int getContentLayoutRes() {
		return 0;
	}

	
	
	@Override
	protected String getUrl() {
		// launchUrl is assigned here as a side effect, and refreshPage and onCreate read it later;
		// when the extra is missing, a fixed default server is returned but launchUrl stays null.
		launchUrl = getIntent().getStringExtra("url");
		return launchUrl == null ? "http://203.0.113.10:3000" : launchUrl;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 100: RESULT_CANCELED closes the page, RESULT_OK reloads it.
		if(requestCode == 100){
			// For request 100, a cancelled result closes this page and an OK result reloads it;
			// request 1002 only reloads on OK.
			if(resultCode == RESULT_CANCELED){
				finish();
			}else if(resultCode == RESULT_OK){
				((SystemWebView)appView.getView()).reload();	
			}
		}else if(requestCode == 1002 && resultCode == RESULT_OK){
			((SystemWebView)appView.getView()).reload();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean doBack = false;
		// The back key walks back through web history first and finishes only when none remains;
		// either way it returns false instead of delegating to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (appView.canGoBack()) {
				((SystemWebView)appView.getView()).goBack();
			} else {
				finish();
			}
		} else {
			doBack = super.onKeyDown(keyCode, event);
		}
		return doBack;
	}

	/**
	 * Unlike reload, this goes back to the starting URL, even if the user has navigated elsewhere.
	 */
	public void refreshPage() {
		((SystemWebView) appView.getView()).loadUrl(launchUrl);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("New Activity created <><><><><><><><><>");
		setStatusBarColor(R.color.black);
		setStatusBarColorForKitkat(R.color.black);
		String originUserAgent = AndroidPlatform.getUserAgent(this);
		WebSettings settings = ((SystemWebView) appView.getView()) .getSettings();
		// The default agent gets " Html5APP/1.0" appended so loaded pages can tell they run inside
		// the app.
		settings.setUserAgentString(originUserAgent + " Html5APP/1.0");
		settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		settings.setAppCacheEnabled(MyApplication.isAvaliableCache);

		// 初始化帧的动画
		animation = AnimationUtils.loadAnimation(this, R.anim.anim_refresh);

		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.fragment_rotate_header_with_view_group_frame);
		anim_img = (ImageView) ptrFrame.findViewById(R.id.anim_img);
		// A refresh starts the header animation and reloads the web view; completeRefresh must be
		// called afterwards to stop both.
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				anim_img.setAnimation(animation);
				animation.start();
				((SystemWebView) appView.getView()).reload();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pulling only starts a refresh when the web view content cannot scroll further
				// up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, appView.getView(), header);
			}
		});
		ptrFrame.disableWhenHorizontalMove(true);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		//购物车界面单独处理编辑按钮
		if(launchUrl.contains("/gwc/#/page/homepage")){
			ToggleButton toggleButton = new ToggleButton(this);
			toggleButton.setText("");
			toggleButton.setTextOff("编辑");
			toggleButton.setTextOn("完成");
			toggleButton.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			toggleButton.setBackgroundDrawable(null);
			toggleButton.setButtonDrawable(null);
			toggleButton.setTextColor(Color.parseColor("#555555"));
			toggleButton.setTextSize(16);
			toggleButton.setChecked(false);
			toggleButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT  ,LinearLayout.LayoutParams.MATCH_PARENT));
			toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					// Each change of checked state calls toggleEditing() in the page, so the
					// button's label and the page's edit mode stay in sync only if the script
					// toggles exactly once per call.
					appView.loadUrl("javascript:toggleEditing();");//切换编辑完成
				}
			});
			mRightBtnLLy.addView(toggleButton);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void completeRefresh() {
		// refreshComplete is only called while a refresh is running; the animation is cleared
		// unconditionally.
		if(ptrFrame.isRefreshing()){
			ptrFrame.refreshComplete();
		}
		anim_img.setAnimation(null);
		animation.cancel();
	}

}
