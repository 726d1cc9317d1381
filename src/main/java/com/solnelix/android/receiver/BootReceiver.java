/*
 * Re-initializes the JPush client every time this receiver gets a broadcast, whatever the intent's
 * action.
 */
package com.solnelix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		JPushInterface.init(context);
	}

}
