/*
 * Lets the user choose between two payment paths for an order, starts the chosen one, and leaves
 * when a success result is broadcast. onCreate binds views, registers a local receiver for the
 * "pay_result" action and shows the total passed in the launching intent. The two row clicks
 * toggle the check boxes, and the pay button reads them, asks the app server for payment
 * parameters and hands those to WeixinPayMent or AlipayMent. The outcome arrives later through
 * PayReceiver, which calls ActivityManager's popActivityUntilOne with TabActivity. Back, by button
 * or key, goes through a confirmation dialog that can finish with RESULT_CANCELED.
 */
package com.dratelix.app.heavenharvest.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratelix.app.R;
import com.dratelix.app.appframe.activity.ActivityManager;
import com.dratelix.app.appframe.activity.BaseActivity;
import com.dratelix.app.appframe.common.pay.alipay.AlipayMent;
import com.dratelix.app.appframe.common.pay.weixin.WeixinPayMent;
import com.dratelix.app.appframe.common.utils.LogUtil;
import com.dratelix.app.heavenharvest.application.PropertiesUtil;
import com.dratelix.app.heavenharvest.common.network.RequestHelper;
import com.dratelix.app.heavenharvest.common.network.entity.ParamBuilder;
import com.dratelix.app.heavenharvest.common.network.entity.RequestParam;
import com.dratelix.app.heavenharvest.ui.common.dialog.CommonDialog;
import com.dratelix.app.heavenharvest.ui.common.dialog.LoadingDialog;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class PaywayActivity extends BaseActivity {

    private static final String TAG = PaywayActivity.class.getSimpleName();
    /**
     * Read from the "payNum" extra in onCreate and sent with each parameter request; a successful
     * aliPay response replaces it with the server's own payNum.
     */
    private String mPayNum;
    private String mTotalPrice;
    /**
     * Registered through lbm in onCreate and unregistered through the same lbm in onDestroy, so
     * both fields must stay set for the whole lifecycle.
     */
    private PayReceiver mPayReceiver;
    private LocalBroadcastManager lbm;
    private String mPrepayid;
    private String mTimestamp;
    @Bind(R.id.check_box_wx_chat)
    CheckBox mCheckBoxWxChat;
    @Bind(R.id.check_box_alipay)
    CheckBox mCheckBoxAlipay;
    @Bind(R.id.amount)
    TextView mAmount;
    private String mOrderName;
    private String mOrderDesc;
    private String mPrice;
    private String mNotify_url;
    /**
     * Assigned before show in both back paths, because the dialog's own click listeners read this
     * field to cancel it.
     */
    CommonDialog mDialog;
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payway);
        setStatusBarColor(R.color.black);
        setStatusBarColorForKitkat(R.color.black);

        mLoadingDialog = new LoadingDialog(this);
        ButterKnife.bind(this);
        mPayReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_result");
        lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(mPayReceiver, filter);

        mPayNum = getIntent().getStringExtra("payNum");
        mTotalPrice = getIntent().getStringExtra("totalPrice");

        // Formats the total with grouping and two decimals, so an extra of "1234.5" is shown as
        // 1,234.50 after the label.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String price = df.format(Double.valueOf(mTotalPrice));
        mAmount.setText("实付款：￥" + price);
    }

    /**
     * Shows the loading dialog, posts payNum and tradeType "APP" to the wxPay endpoint, and
     * dismisses the dialog in both the success and the error callback; only returnCode "000001"
     * goes on to WeixinPayMent, and any other code shows the server's returnMsg.
     */
    private void queryWXPayParams() {
        mLoadingDialog.show();
        RequestParam param = ParamBuilder.buildParam("payNum", mPayNum).append("tradeType", "APP");
        RequestHelper.sendJsonRequest(TAG, PropertiesUtil.getAppServerUrl() + "/b2b/payment/wxPay", new JSONObject(param.toHashMap()), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mLoadingDialog.dismiss();
                LogUtil.info(TAG, response.toString());
                String returnCode = response.optString("returnCode");
                if (returnCode.equals("000001")) {
                    JSONObject data = response.optJSONObject("data");
                    mPrepayid = data.optString("paymentCode");
                    String time_stamp = data.optString("timestamp");
                    // Keeps the first ten characters of the returned timestamp, so a 13-character
                    // value is cut to its leading 10 before being passed with the prepay id.
                    mTimestamp = time_stamp.substring(0, 10);
                    WeixinPayMent.getInstance(PaywayActivity.this).sendPay(mPrepayid, mTimestamp);
                } else {
                    String returnMsg = response.optString("returnMsg");
                    Toast.makeText(PaywayActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingDialog.dismiss();
                Toast.makeText(PaywayActivity.this, "请求发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request pattern as queryWXPayParams against the aliPay endpoint; on returnCode "000001"
     * the data block supplies the order fields that AlipayMent.pay needs.
     */
    private void queryAliPayParams() {
        mLoadingDialog.show();
        RequestParam param = ParamBuilder.buildParam("payNum", mPayNum).append("tradeType", "APP");
        RequestHelper.sendJsonRequest(TAG, PropertiesUtil.getAppServerUrl() + "/b2b/payment/aliPay", new JSONObject(param.toHashMap()), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mLoadingDialog.dismiss();
                LogUtil.info(TAG, response.toString());
                String returnCode = response.optString("returnCode");
                if (returnCode.equals("000001")) {
                    JSONObject data = response.optJSONObject("data");
                    // Overwrites the stored payNum with the server's value, so a later pay press
                    // sends this one instead of the intent extra.
                    mPayNum = data.optString("payNum");
                    mOrderName = data.optString("payName");
                    mOrderDesc = data.optString("payDesc");
                    mPrice = data.optString("price");
                    mNotify_url = data.optString("notifyUrl");
                    // 支付宝支付请求
                    AlipayMent.init(PaywayActivity.this).pay(mPayNum, mOrderName, mOrderDesc, mPrice, mNotify_url);
                } else {
                    String returnMsg = response.optString("returnMsg");
                    Toast.makeText(PaywayActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingDialog.dismiss();
                Toast.makeText(PaywayActivity.this, "请求发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Selects this path by checking its box and clearing the other, so the two boxes are kept
     * exclusive only through these two handlers.
     */
    @OnClick(R.id.use_wx)
    public void wxPay() {
        mCheckBoxWxChat.setChecked(true);
        mCheckBoxAlipay.setChecked(false);
    }

    @OnClick(R.id.use_alipay)
    public void aliPay() {
        mCheckBoxWxChat.setChecked(false);
        mCheckBoxAlipay.setChecked(true);
    }

    /**
     * Only a checked first box leads to the WeixinPayMent request; every other state, including
     * both boxes unchecked, takes the AlipayMent request.
     */
    @OnClick(R.id.btn_pay)
    public void pay() {
        if (mCheckBoxWxChat.isChecked()) {
            queryWXPayParams();
        } else {
            queryAliPayParams();
        }
    }

    /**
     * The first listener only closes the dialog; the second closes it, sets RESULT_CANCELED for
     * the caller and finishes the activity.
     */
    @OnClick(R.id.btn_back)
    public void onBackButtonClick() {
        mDialog = new CommonDialog(this, "提示", "去意已决~", "说的对", "这么好的商品，不需要再犹豫了！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same confirmation dialog as the back button, and any other key
        // falls through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mDialog = new CommonDialog(this, "提示", "去意已决~", "说的对", "这么好的商品，不需要再犹豫了！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
                mDialog.show();

                // Returning true consumes the back key, so the activity finishes only through the
                // dialog's confirming button.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unbinding clears the view fields, and unregistering the receiver keeps broadcasts from
     * reaching this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        lbm.unregisterReceiver(mPayReceiver);
    }

    /**
     * Inner class, so it can be registered per activity instance in onCreate.
     */
    class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("pay_result")) {
                // A missing "code" extra defaults to -2, which matches neither accepted value, so
                // only code 0 or 9000 triggers the call to popActivityUntilOne.
                int code = intent.getIntExtra("code", -2);
                // 支付完成，返回到 TabActivity
                if (code == 0 || code == 9000) {
                    ActivityManager.getInstance().popActivityUntilOne(TabActivity.class);
                }
            }
        }
    }
}
