/*
 * Result subtype that carries one Comment in results, which is null until setResults is called.
 */
package com.solnelix.android.entity;

public class CommentResult extends Result {
	private Comment results;

	public Comment getResults() {
		return results;
	}

	public void setResults(Comment results) {
		this.results = results;
	}
}
