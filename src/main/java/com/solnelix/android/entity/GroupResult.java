/*
 * Result subtype that carries one Group; toString embeds the group's own toString and prints null
 * when no group is set.
 */
package com.solnelix.android.entity;

public class GroupResult extends Result {
	private Group results;

	public Group getResults() {
		return results;
	}

	public void setResults(Group results) {
		this.results = results;
	}

	@Override
	public String toString() {
		return "GroupResult [results=" + results + "]";
	}

}
