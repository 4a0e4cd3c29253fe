package com.dratelix.app.heavenharvest.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表项的View，复用时从convertView的tag取回
 */
public class BaseAdapterHelper {

    private final View mConvertView;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        return convertView == null ? new BaseAdapterHelper(context, parent, layoutId) : (BaseAdapterHelper) convertView.getTag();
    }

    public View getView() {
        return mConvertView;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        ((TextView) mConvertView.findViewById(viewId)).setText(value);
        return this;
    }
}
