/*
 * Serializable activity record that links two User objects, userByAid and userByBid, with a time,
 * a target described by type, id, picture and content, and a Boolean read flag. Most accessors are
 * plain. getTargetPicUrl unwraps a JSON array of picture URLs to its first entry, and
 * getUserByHeadImg picks one of the two users by comparing head-image strings. No method in this
 * class reads the int constants.
 */
package com.solnelix.android.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Event implements Serializable {

	// 喜欢类型
	public static final int LIKE_USER = 0;
	public static final int LIKE_NOTE = 1;
	public static final int LIKE_REPLY = 2;
	// 被喜欢类型
	public static final int BELIKE_USER = 3;
	public static final int BELIKE_NOTE = 4;
	public static final int BELIKE_REPLY = 5;
	// 关注类型
	public static final int USER_ATT = 10;
	public static final int USER_BEATT = 11;
	public static final int USER_ATT_POSTNOTE = 12;
	// 文章评论类型
	public static final int NOTE_COMMENT = 20;
	// 文章被评论类型
	public static final int NOTE_BECOMMENT = 21;
	// 发文审核未通过
	public static final int NOTE_NOPASS = 22;
	// 礼物类型
	public static final int GIFT_GIVE = 30;
	public static final int GIFT_BEGIVE = 31;
	// 举报类型
	public static final int REPORT_REPLY = 41;
	public static final int REPORT_POST = 40;
	// 账户锁定（解锁）类型
	public static final int ACOUNT_LOCK = 50;
	public static final int ACOUNT_UNLOCK = 51;
	// 给所有用户推送
	public static final int NOTICE_ALL = 60;
	// 给用户推送
	public static final int NOTICE_SINGLE = 61;
	// 屏蔽文章
	public static final int SHIELDING_POST = 70;
	// 屏蔽
	public static final int SHIELDING_DELETE = 71;
	// 查看别人的主页
	public static final int USER_VIEW = 80;
	// 被别人查看主页
	public static final int USER_BEVIEW = 81;

	private String id;
	private User userByAid;
	private User userByBid;
	private String activity;
	private Date time;
	private String evenContent;
	private Integer targetType;
	private String targetId;
	private String targetPicUrl;
	private String targetContent;
	/**
	 * Defaults to false for the no-argument constructor; the full constructor overwrites it, with
	 * null if null is passed.
	 */
	private Boolean receiverIsRead = Boolean.valueOf(false);

	public Event() {

	}

	/**
	 * Leaves id null, so id must be set separately with setId.
	 */
	public Event(User userByAid, User userByBid, String activity, Date time,
			String evenContent, Integer targetType, String targetId,
			String targetPicUrl, String targetContent, Boolean receiverIsRead) {
		this.userByAid = userByAid;
		this.userByBid = userByBid;
		this.activity = activity;
		this.time = time;
		this.evenContent = evenContent;
		this.targetType = targetType;
		this.targetId = targetId;
		this.targetPicUrl = targetPicUrl;
		this.targetContent = targetContent;
		this.receiverIsRead = receiverIsRead;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public User getUserByAid() {
		return this.userByAid;
	}

	public void setUserByAid(User userByAid) {
		this.userByAid = userByAid;
	}

	public User getUserByBid() {
		return this.userByBid;
	}

	public void setUserByBid(User userByBid) {
		this.userByBid = userByBid;
	}

	public String getActivity() {
		return this.activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public Date getTime() {
		return this.time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getEvenContent() {
		return this.evenContent;
	}

	public void setEvenContent(String evenContent) {
		this.evenContent = evenContent;
	}

	public Integer getTargetType() {
		return this.targetType;
	}

	public void setTargetType(Integer targetType) {
		this.targetType = targetType;
	}

	public String getTargetId() {
		return this.targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetPicUrl() {

		// Only text wrapped in square brackets is treated as a JSON array; any other value,
		// including null, comes back unchanged.
		if (targetPicUrl != null && targetPicUrl.startsWith("[")
				&& targetPicUrl.endsWith("]")) {
			// Parsed with fastjson as a list of strings; no parse error is caught here, so
			// bracketed text that is not a valid string array ends the call with the parser's
			// exception.
			List<String> lists = JSON.parseArray(targetPicUrl, String.class);
			// For ["a.jpg","b.jpg"] the getter returns a.jpg; for [] the list is empty, so the raw
			// text [] falls through to the return below.
			if (lists != null && lists.size() > 0)
				return lists.get(0);
		}
		// The stored string is never rewritten, so what setTargetPicUrl stores can differ from
		// what this getter returns.
		return targetPicUrl;
	}

	public void setTargetPicUrl(String targetPicUrl) {
		this.targetPicUrl = targetPicUrl;
	}

	public String getTargetContent() {
		return this.targetContent;
	}

	public void setTargetContent(String targetContent) {
		this.targetContent = targetContent;
	}

	public Boolean getReceiverIsRead() {
		return this.receiverIsRead;
	}

	public void setReceiverIsRead(Boolean receiverIsRead) {
		this.receiverIsRead = receiverIsRead;
	}

	/**
	 * A non-null headImg requires userByAid and its head image to be non-null, because
	 * getHeadImg().equals is called on them.
	 */
	public User getUserByHeadImg(String headImg) {
		if (headImg != null) {
			if (this.userByAid.getHeadImg().equals(headImg)) {
				return this.userByAid;
			} else {
				return this.userByBid;
			}
		}
		return null;
	}

}
