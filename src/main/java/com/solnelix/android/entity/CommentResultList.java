/*
 * Result subtype that carries a LinkedList of Comment; results starts as an empty list, so
 * getResults returns null only after setResults(null).
 */
package com.solnelix.android.entity;

import java.util.LinkedList;

public class CommentResultList extends Result {
	private LinkedList<Comment> results = new LinkedList<Comment>();

	public LinkedList<Comment> getResults() {
		return results;
	}

	public void setResults(LinkedList<Comment> results) {
		this.results = results;
	}
}
