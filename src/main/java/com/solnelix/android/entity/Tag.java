/*
 * Serializable tag record with a name, a status, creation and update times, and three Integer
 * counts. Every field is set and read directly, with no checks and no derived values.
 */
package com.solnelix.android.entity;

import java.io.Serializable;
import java.util.Date;

public class Tag implements Serializable {
	private String id;
	private String name;
	private Date createTime;
	private Integer noteCount;
	private Integer postUsersCount;
	private Integer userSubCount;
	private String status;
	private Date upateTime;

	/**
	 * Leaves every field null, including the counts.
	 */
	public Tag() {

	}

	/**
	 * Sets every field except id, which stays null until setId is called; the counts are Integer,
	 * so any of them may be null.
	 */
	public Tag(String name, Date createTime, Integer noteCount,
			Integer postUsersCount, Integer userSubCount, String status,
			Date upateTime) {
		this.name = name;
		this.createTime = createTime;
		this.noteCount = noteCount;
		this.postUsersCount = postUsersCount;
		this.userSubCount = userSubCount;
		this.status = status;
		this.upateTime = upateTime;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getNoteCount() {
		return this.noteCount;
	}

	public void setNoteCount(Integer noteCount) {
		this.noteCount = noteCount;
	}

	public Integer getPostUsersCount() {
		return this.postUsersCount;
	}

	public void setPostUsersCount(Integer postUsersCount) {
		this.postUsersCount = postUsersCount;
	}

	public Integer getUserSubCount() {
		return this.userSubCount;
	}

	public void setUserSubCount(Integer userSubCount) {
		this.userSubCount = userSubCount;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getUpateTime() {
		return this.upateTime;
	}

	public void setUpateTime(Date upateTime) {
		this.upateTime = upateTime;
	}
}
