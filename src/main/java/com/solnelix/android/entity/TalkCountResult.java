/*
 * Result subtype that carries one TalkCount in results, which is null until setResults runs.
 */
package com.solnelix.android.entity;

public class TalkCountResult extends Result {

	private TalkCount results;

	public TalkCount getResults() {
		return results;
	}

	public void setResults(TalkCount results) {
		this.results = results;
	}

}
