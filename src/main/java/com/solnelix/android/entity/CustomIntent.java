/*
 * Serializable message object that pairs an action string with a map of named extras and an
 * optional tag. Callers set the action, add extras with putExtra and read them back through
 * getBundle. The ACTION_ constants are candidate action values, but no method here checks that the
 * action is one of them.
 */
package com.solnelix.android.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomIntent implements Serializable {
	// 喜欢信息
	public static final String ACTION_LIKE_NOTE = "ACTION_LIKE_NOTE";
	public static final String ACTION_LIKE_USER = "ACTION_LIKE_USER";

	// 申请仲裁
	public static final String ACTION_APPLY_INTERVENTION = "ACTION_TEACHER_APPLY_INTERVENTION";
	// 不同意退款
	public static final String ACTION_REFUSE_REFUND = "ACTION_REFUSE_REFUND";
	// 关注信息
	public static final String ACTION_UPDATE_ATTENTION = "ACTION_UPDATE_PAY";
	// 我有评论的信息
	public static final String ACTION_MYCOMMENT_COMMENT = "ACTION_MYCOMMENT_COMMENT";
	public static final String ACTION_FOLLOW_POST = "ACTION_FOLLOW_POST";
	// 同意退款
	public static final String ACTION_AGREE_REFUND = "ACTION_AGREE_REFUND";
	// 评论信息
	public static final String ACTION_MYPOST_COMMENT = "ACTION_MYPOST_COMMENT";
	// 完成并确认完成
	public static final String ACTION_COMPLETED_CONFIRMED = "ACTION_COMPLETED_CONFIRMED";
	// 确认并且打开聊天窗口
	public static final String ACTION_CHAT_READY = "ACTION_CHAT_READY";
	public static final String ACTION_FOLLOW_ME = "ACTION_FOLLOW_ME";
	// 关闭聊天窗口
	public static final String ACTION_CHAT_CLOSE = "ACTION_CHAT_CLOSE";
	// 客户服务处理信息
	public static final String ACTION_DEAL_CUSTOMER_SERVICE = "ACTION_DEAL_CUSTOMER_SERVICE_STU";
	// 退款处理信息
	public static final String ACTION_DEAL_REFUND = "ACTION_DEAL_REFUND";
	// 用户开始聊天信息
	public static final String ACTION_CHAT = "ACTION_CHAT";
	// 文章接受推送
	public static final String ACTION_ADS_PUSH = "ACTION_ADS_PUSH";
	// 文章连接
	public static final String ACTION_ADS_LINK = "ACTION_ADS_LINK";

	// 系统消息
	public static final String ACTION_SYSTEM_NOTICE = "ACTION_SYSTEM_NOTICE";
	// 私信
	public static final String ACTION_LETTER = "ACTION_LETTER";

	private String action;
	/**
	 * Starts as an empty HashMap, so putExtra works without a prior setBundle; the capacity of 0
	 * only sizes the starting table, which grows as keys are added.
	 */
	private Map<String, Object> bundle = new HashMap<String, Object>(0);
	private String tag;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Returns the live map, not a copy, so edits made by the caller change this object's extras.
	 */
	public Map<String, Object> getBundle() {
		return bundle;
	}

	/**
	 * Stores the given map itself, so later putExtra calls write into the caller's map; passing
	 * null makes later putExtra calls throw NullPointerException.
	 */
	public void setBundle(Map<String, Object> bundle) {
		this.bundle = bundle;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Writes into whichever map is current; a key that is already present gets its earlier value
	 * replaced.
	 */
	public void putExtra(String key, Object value) {
		this.bundle.put(key, value);
	}

	// 用于更新所有喜欢
	public static final String ACTION_UPDATE_ALLLIKE = "ACTION_UPDATE_ALLLIKE";

}
