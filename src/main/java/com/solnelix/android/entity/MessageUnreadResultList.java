/*
 * Result subtype that carries a List of MessageUnread, which starts as an empty list, so
 * getResults is null only after setResults(null).
 */
package com.solnelix.android.entity;

import java.util.ArrayList;
import java.util.List;

public class MessageUnreadResultList extends Result {
	private List<MessageUnread> results = new ArrayList<MessageUnread>(0);

	public List<MessageUnread> getResults() {
		return results;
	}

	public void setResults(List<MessageUnread> results) {
		this.results = results;
	}

}
