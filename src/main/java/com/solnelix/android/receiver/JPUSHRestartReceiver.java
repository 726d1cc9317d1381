/*
 * Calls JPushInterface.init with the receiving context on every broadcast, ignoring the intent, so
 * the push client is started again.
 */
package com.solnelix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class JPUSHRestartReceiver extends BroadcastReceiver {


	   @Override
	    public void onReceive(Context context, Intent intent) {
		 
		   
		   JPushInterface.init(context); 
		 
	    }
}
