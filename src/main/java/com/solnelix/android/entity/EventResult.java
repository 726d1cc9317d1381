/*
 * Result subtype that carries one Event in results, which is null until set.
 */
package com.solnelix.android.entity;

public class EventResult extends Result {

	private Event results;

	public Event getResults() {
		return results;
	}

	public void setResults(Event results) {
		this.results = results;
	}

}
