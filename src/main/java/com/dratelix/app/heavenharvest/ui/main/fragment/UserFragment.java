/*
 * Shows the account tab: login state, order-count badges, version text, and buttons that open web
 * pages. Login state is read from MyApplication.sDataKeeper under "isLogined" and "mobile". The
 * header is refreshed from it in onViewCreated, onResume and the loginState override. onResume
 * also asks the server for per-status order counts and updates four badges when the reply arrives.
 * Most buttons open MainWebActivity on a URL built from TabActivity.pageConfig's root page. logout
 * asks for confirmation, then clears stored credentials and web cookies.
 */
package com.dratelix.app.heavenharvest.ui.main.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratelix.app.R;
import com.dratelix.app.appframe.common.sdk.umeng.UMSdkManager;
import com.dratelix.app.appframe.common.utils.LogUtil;
import com.dratelix.app.appframe.common.utils.Tools;
import com.dratelix.app.appframe.ui.fragment.BaseTabsActivity;
import com.dratelix.app.heavenharvest.application.GlobalVars;
import com.dratelix.app.heavenharvest.application.MyApplication;
import com.dratelix.app.heavenharvest.common.entity.OrderStatus;
import com.dratelix.app.heavenharvest.common.network.RequestHelper;
import com.dratelix.app.heavenharvest.ui.MainWebActivity;
import com.dratelix.app.heavenharvest.ui.TabActivity;
import com.dratelix.app.heavenharvest.ui.common.dialog.CommonDialog;
import com.dratelix.app.heavenharvest.ui.start.LoginActivity;

import java.util.List;

import org.json.JSONObject;

public class UserFragment extends BaseFragment {

	private static final String TAG = UserFragment.class.getSimpleName();

	/**
	 * Root of the inflated layout, kept so onCreateView can bind into it and return it.
	 */
	private View mRootView;

	@Bind(R.id.webLayout)
	LinearLayout mWebLayout;
	@Bind(R.id.iv2)
	TextView mIv2;

	@Bind(R.id.unReadText1)
	TextView mUnReadText1;
	@Bind(R.id.unReadText2)
	TextView mUnReadText2;
	@Bind(R.id.unReadText3)
	TextView mUnReadText3;
	@Bind(R.id.unReadText4)
	TextView mUnReadText4;
	@Bind(R.id.desc1)
	TextView mDesc1;
	@Bind(R.id.desc2)
	TextView mDesc2;
	@Bind(R.id.desc3)
	TextView mDesc3;
	@Bind(R.id.desc4)
	TextView mDesc4;
	@Bind(R.id.mobile)
	TextView mMobile;
	@Bind(R.id.logout)
	Button mLogout;
	@Bind(R.id.version)
	TextView mVersion;

	protected boolean keepRunning = true;

	/**
	 * Created on the first logout tap and reused for later taps, so its confirm listener is built
	 * only once.
	 */
	CommonDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_user, null);
		// Binding must come before the next lines, which use mIv2. It fails if any bound id is
		// missing from fragment_user.
		ButterKnife.bind(this, mRootView);
		// The typeface is set before the text so that the string from Tools.asciiToString is drawn
		// with iconfont.
		mIv2.setTypeface(BaseTabsActivity.iconfont);
		mIv2.setText(Tools.asciiToString("62083"));

		return mRootView;
	}



	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Falls back to false when no flag is stored, so a fresh install shows the logged-out text
		// and hides the logout button.
		boolean isLogined = MyApplication.sDataKeeper.get("isLogined", false);
		mVersion.setText("v" + GlobalVars.getVersionName());
		mMobile.setText(!isLogined ? "未登录" : MyApplication.sDataKeeper.get("mobile", ""));
		mLogout.setVisibility(isLogined ? View.VISIBLE : View.GONE);
	}

	/**
	 * Opens the login screen only when logged out; a tap while logged in does nothing. Request
	 * code 100 goes through the startActivityForResult override below.
	 */
	@OnClick(R.id.mobile)
	public void login(){
		boolean isLogined = MyApplication.sDataKeeper.get("isLogined", false);
		if (!isLogined){
			Intent it = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(it, 100);
			getActivity().overridePendingTransition(R.anim.dialog_enter, 0);
		}
	}

	/**
	 * Applies the same header update as onResume and also shows or hides the four badges with the
	 * state. Showing a badge here does not set its number; numbers come only from queryMineData.
	 */
	@Override
	protected void loginState(boolean isLogined) {
		String mobile = MyApplication.sDataKeeper.get("mobile", "");
		mMobile.setText(!isLogined ? "未登录" : mobile);
		mLogout.setVisibility(isLogined ? View.VISIBLE : View.GONE);
		mUnReadText1.setVisibility(isLogined ? View.VISIBLE : View.GONE);
		mUnReadText2.setVisibility(isLogined ? View.VISIBLE : View.GONE);
		mUnReadText3.setVisibility(isLogined ? View.VISIBLE : View.GONE);
		mUnReadText4.setVisibility(isLogined ? View.VISIBLE : View.GONE);

	}

	/**
	 * Calls countOrder4App under the configured root page. The error listener is empty, so a
	 * failed request leaves the badges as they were.
	 */
	private void queryMineData() {
		RequestHelper.sendRequest(TAG, TabActivity.pageConfig.getRootpage() + "/api/appUser/countOrder4App",
			null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					LogUtil.info(TAG, response.toString());
					// optBoolean gives false when success is absent or not a boolean, so such
					// replies change nothing.
					if (response.optBoolean("success")){

						List<OrderStatus> orderStatus = new Gson().fromJson(response.optJSONArray("data").toString(), new TypeToken<List<OrderStatus>>(){}.getType());

						// Entries are matched by exact status label, so unknown labels are
						// skipped, and if a label repeats, the later entry wins. Example: an entry
						// with label 待发货 and num "3" shows badge 2 with "3" and makes desc2
						// visible, while num "0" hides badge 2.
						for (int i = 0; i < orderStatus.size(); i++){
							if (orderStatus.get(i).getStaType().equals("待付款")){
								// num is a string. It is parsed only for the comparison; the
								// original string is what gets displayed.
								if (Integer.valueOf(orderStatus.get(i).getNum())>0){
									mUnReadText1.setVisibility(View.VISIBLE);
									mDesc1.setVisibility(View.VISIBLE);
									mUnReadText1.setText(orderStatus.get(i).getNum());
								}else {
									mUnReadText1.setVisibility(View.GONE);
								}
							}else if (orderStatus.get(i).getStaType().equals("待发货")){
								if (Integer.valueOf(orderStatus.get(i).getNum())>0){
									mUnReadText2.setVisibility(View.VISIBLE);
									mDesc2.setVisibility(View.VISIBLE);
									mUnReadText2.setText(orderStatus.get(i).getNum());
								}else {
									mUnReadText2.setVisibility(View.GONE);
								}
							}else if (orderStatus.get(i).getStaType().equals("待收货")){
								if (Integer.valueOf(orderStatus.get(i).getNum())>0){
									mUnReadText3.setVisibility(View.VISIBLE);
									mDesc3.setVisibility(View.VISIBLE);
									mUnReadText3.setText(orderStatus.get(i).getNum());
								}else {
									mUnReadText3.setVisibility(View.GONE);
								}
							}else if (orderStatus.get(i).getStaType().equals("待评价")){
								if (Integer.valueOf(orderStatus.get(i).getNum())>0){
									mUnReadText4.setVisibility(View.VISIBLE);
									mDesc4.setVisibility(View.VISIBLE);
									mUnReadText4.setText(orderStatus.get(i).getNum());
								}else {
									mUnReadText4.setVisibility(View.GONE);
								}
							}
						}

					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});

	}

	/**
	 * This and the handlers after it each pass one URL under the root page to MainWebActivity in
	 * the "url" extra; only the path or query differs.
	 */
	@OnClick(R.id.news)
	public void news(){
		Intent it = new Intent(getActivity(), MainWebActivity.class);
		it.putExtra("url", TabActivity.pageConfig.getRootpage() + "/mobile/messages/");
		startActivity(it);
	}

	@OnClick(R.id.viewAll)
	public void viewAll(){
		Intent it = new Intent(getActivity(), MainWebActivity.class);
		// The currentSearchType query sits after the '#', so it is read by the web page's router
		// and is not sent to the server.
		it.putExtra("url", TabActivity.pageConfig.getRootpage() + "/pcenter/#/page/orderList?currentSearchType=ALL");
		startActivity(it);
	}

	@OnClick(R.id.unPay)
	public void unPay(){
		Intent it = new Intent(getActivity(), MainWebActivity.class);
		it.putExtra("url", TabActivity.pageConfig.getRootpage() + "/pcenter/#/page/orderList?currentSearchType=WAITPAY");
		startActivity(it);
	}

	@OnClick(R.id.unSend)
	public void unSend(){
		Intent it = new Intent(getActivity(), MainWebActivity.class);
		it.putExtra("url", TabActivity.pageConfig.getRootpage() + "/pcenter/#/page/orderList?currentSearchType=WAITSEND");
		startActivity(it);
	}

	@OnClick(R.id.unReceive)
	public void unReceive(){
		Intent it = new Intent(getActivity(), MainWebActivity.class);
		it.putExtra("url", TabActivity.pageConfig.getRootpage() + "/pcenter/#/page/orderList?currentSearchType=WAITRECEIVE");
		startActivity(it);
	}

	@OnClick(R.id.unComment)
	public void unComment(){
		Intent it = new Intent(getActivity(), MainWebActivity.class);
		it.putExtra("url", TabActivity.pageConfig.getRootpage() + "/pcenter/#/page/evaluateList");
		startActivity(it);
	}

	@OnClick(R.id.user_address)
	public void userAddress(){
		Intent it = new Intent(getActivity(), MainWebActivity.class);
		it.putExtra("url", TabActivity.pageConfig.getRootpage() + "/pcenter/#/page/myAddressList");
		startActivity(it);
	}

	@OnClick(R.id.updatePwd)
	public void updatePwd(){
		Intent it = new Intent(getActivity(), MainWebActivity.class);
		it.putExtra("url", TabActivity.pageConfig.getRootpage() + "/pcenter/#/page/chpwd");
		startActivity(it);
	}

	@OnClick(R.id.checkUpdate)
	public void checkUpdate(){
		UMSdkManager.forceCheckUpdate(getActivity());
	}

	/**
	 * Assumes the host is a TabActivity, since the confirm listener casts getActivity() to it to
	 * switch to tab 0 and reset the unread count.
	 */
	@OnClick(R.id.logout)
	public void logout(){
		if (dialog == null) {
			dialog = new CommonDialog(getActivity(), "提示", "取消", "确定", "是否退出当前用户？", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mLogout.setVisibility(View.GONE);
					// Cookie, login flag, mobile and password are all reset, so a later onResume
					// or login tap sees a logged-out user.
					MyApplication.sDataKeeper.put("Cookie", "");
					MyApplication.sDataKeeper.put("isLogined", false);
					MyApplication.sDataKeeper.put("mobile", "");
					MyApplication.sDataKeeper.put("password", "");
					((TabActivity)getActivity()).showFragment(0);
					((TabActivity)getActivity()).setUnReadNum(0);
					// From Lollipop on, removeAllCookies is asynchronous, so action_logout is
					// broadcast from its callback once the cookies are gone. Older versions use
					// the synchronous removeAllCookie and broadcast right away.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
							@Override
							public void onReceiveValue(Boolean aBoolean) {
								lbm.sendBroadcast(new Intent().setAction("action_logout"));
							}
						});
					} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						CookieManager.getInstance().removeAllCookie();
						lbm.sendBroadcast(new Intent().setAction("action_logout"));
					}
					dialog.dismiss();
				}
			});
		}
		// The same dialog instance is shown again on later taps.
		dialog.show();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs each time the fragment resumes, for example after returning from LoginActivity or a web
	 * page, so the counts and header follow the current stored state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		queryMineData();
		boolean isLogined = MyApplication.sDataKeeper.get("isLogined", false);
		String mobile = MyApplication.sDataKeeper.get("mobile", "");
		mMobile.setText(!isLogined ? "未登录" : mobile);
		mLogout.setVisibility(!isLogined ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	/**
	 * Starts the activity from the host activity, so the result arrives in the activity's
	 * onActivityResult with request code 100 unchanged. The framework does not route it to this
	 * fragment's onActivityResult.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		getActivity().startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clears the bound view fields when the view is torn down. The next onCreateView binds them
	 * again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

}
