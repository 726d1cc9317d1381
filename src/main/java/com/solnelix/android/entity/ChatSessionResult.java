/*
 * Result subtype that carries one ChatSession in results; the field is null until setResults runs.
 */
package com.solnelix.android.entity;

public class ChatSessionResult extends Result {
	private ChatSession results;

	public ChatSession getResults() {
		return results;
	}

	public void setResults(ChatSession results) {
		this.results = results;
	}
}
