package com.dratelix.app.heavenharvest.application;

import android.app.Application;

import com.dratelix.app.appframe.common.utils.DataKeeper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyApplication extends Application {

    private static MyApplication sInstance;
    /**
     * 全局数据保存，重启后仍在
     */
    public static DataKeeper sDataKeeper;
    /**
     * 网页是否启用应用缓存
     */
    public static boolean isAvaliableCache = true;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sDataKeeper = new DataKeeper(this, "data_keeper");
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    /**
     * 页面配置，assets/app_config.json
     */
    public String getConfigJson() {
        try (InputStream in = getAssets().open("app_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("assets/app_config.json can't be read", e);
        }
    }
}
