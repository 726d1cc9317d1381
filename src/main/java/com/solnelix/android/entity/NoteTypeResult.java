/*
 * Result subtype that carries one NoteType in results, which is null until setResults runs.
 */
package com.solnelix.android.entity;

public class NoteTypeResult extends Result {
	private NoteType results;

	public NoteType getResults() {
		return results;
	}

	public void setResults(NoteType results) {
		this.results = results;
	}
}
