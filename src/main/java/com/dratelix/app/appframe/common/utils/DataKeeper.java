package com.dratelix.app.appframe.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * 数据保存：键值保存在应用私有目录的文件中，重启后仍在。值须可序列化，put null即删除该key
 */
public class DataKeeper {
    private static final String TAG = DataKeeper.class.getSimpleName();

    private final File mFile;
    private final HashMap<String, Object> mData;

    public DataKeeper(Context context, String name) {
        mFile = new File(context.getFilesDir(), name);
        mData = load();
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Object> load() {
        if (mFile.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(mFile))) {
                return (HashMap<String, Object>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                LogUtil.info(TAG, "读取失败，数据清空：" + e);
            }
        }
        return new HashMap<>();
    }

    public synchronized void put(String key, Object value) {
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile))) {
            out.writeObject(mData);
        } catch (IOException e) {
            throw new IllegalStateException("保存失败：" + mFile, e);
        }
    }

    public synchronized Object get(String key) {
        return mData.get(key);
    }

    public synchronized String get(String key, String defValue) {
        Object value = mData.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public synchronized boolean get(String key, boolean defValue) {
        Object value = mData.get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }
}
