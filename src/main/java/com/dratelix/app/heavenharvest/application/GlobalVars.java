package com.dratelix.app.heavenharvest.application;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class GlobalVars {

	/**
	 * 应用配置，assets/app.properties
	 */
	public static Properties getAppConfiguration() {
		Properties props = new Properties();
		try (Reader in = new InputStreamReader(MyApplication.getInstance().getAssets().open("app.properties"), "UTF-8")) {
			props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("assets/app.properties can't be read", e);
		}
		return props;
	}

	/**
	 * 应用版本名
	 */
	public static String getVersionName() {
		Context context = MyApplication.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
