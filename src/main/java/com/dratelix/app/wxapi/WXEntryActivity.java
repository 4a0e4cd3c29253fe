package com.dratelix.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享的回调
 * <p/>
 */
public class WXEntryActivity extends WXCallbackActivity {
}
