package com.dratelix.app.appframe.common.sdk.umeng;

import android.content.Context;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;

/**
 * 友盟：版本更新
 */
public class UMSdkManager {

    /**
     * 启动时检查更新，有新版本时由更新服务提示
     */
    public static void autoCheckUpdate(Context context) {
        UmengUpdateAgent.update(context, null);
    }

    /**
     * 用户检查更新，没有新版本时也告诉用户
     */
    public static void forceCheckUpdate(final Context context) {
        UmengUpdateAgent.update(context, new UmengUpdateAgent.UmengUpdateListener() {
            @Override
            public void onUpdateReturned(boolean hasUpdate) {
                if (!hasUpdate) {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
