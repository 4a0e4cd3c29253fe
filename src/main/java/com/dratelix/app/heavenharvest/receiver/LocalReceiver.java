/*
 * Forwards each received broadcast Intent to the listener given at construction.
 */
package com.dratelix.app.heavenharvest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 本地广播接收器，接收Intent的处理
 * */
public class LocalReceiver extends BroadcastReceiver {

	
	public OnReceiveListener mListener;
	
	public LocalReceiver(OnReceiveListener onReceiveListener) {
		mListener = onReceiveListener;
	}
	
    public interface OnReceiveListener{
        public void doReceive(Intent intent);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        // mListener is public and can be replaced after construction; if it is null, this throws
        // NullPointerException.
        mListener.doReceive(intent);
	}
}
