/*
 * Result subtype that carries one Note in results, which is null until set.
 */
package com.solnelix.android.entity;

public class NoteResult extends Result {
	private Note results;

	public Note getResults() {
		return results;
	}

	public void setResults(Note results) {
		this.results = results;
	}
}
