/*
 * Serializable pair of int counters for online and waiting users; both read zero until set, and
 * TalkCountResult carries this object as its payload.
 */
package com.solnelix.android.entity;

import java.io.Serializable;

public class TalkCount implements Serializable {

	private int onlineUser;

	private int waitUser;

	public int getOnlineUser() {
		return onlineUser;
	}

	public void setOnlineUser(int onlineUser) {
		this.onlineUser = onlineUser;
	}

	public int getWaitUser() {
		return waitUser;
	}

	public void setWaitUser(int waitUser) {
		this.waitUser = waitUser;
	}

}
