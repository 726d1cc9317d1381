/*
 * Holds integer notification ids, one per push action. NotificationReceiver passes them to
 * NotificationManager.notify, so a new notification with the same id replaces the one already
 * shown. The sixteen values cover 2 through 17 with no repeats, in no particular order by name.
 */
package com.solnelix.android.receiver;

public class NotiIDs {
	
	public static final int ACTION_AGREE_REFUND = 13;
	public static final int ACTION_APPLY_INTERVENTION = 14;
	public static final int ACTION_CHAT_CLOSE = 4;
	public static final int ACTION_COMPLETED_CONFIRMED = 11;
	public static final int ACTION_DEAL_CUSTOMER_SERVICE = 16;
	public static final int ACTION_DEAL_REFUND = 17;
	public static final int ACTION_FOLLOW_ME = 6;
	public static final int ACTION_FOLLOW_POST = 3;
	public static final int ACTION_LETTER = 5;
	public static final int ACTION_LIKE_NOTE = 7;
	public static final int ACTION_LIKE_USER = 8;
	public static final int ACTION_MYPOST_COMMENT = 2;//评论
	public static final int ACTION_REFUSE_REFUND = 12;
	public static final int ACTION_SYSTEM_NOTICE = 15;
	public static final int ACTION_UPDATE_ALLLIKE = 10;
	public static final int ACTION_UPDATE_ATTENTION = 9;

}
