/*
 * Result subtype that carries a List of NoteEvent, which starts empty, so getResults returns null
 * only after setResults(null).
 */
package com.solnelix.android.entity;

import java.util.ArrayList;
import java.util.List;

public class NoteEventResultList extends Result {
	private List<NoteEvent> results = new ArrayList<NoteEvent>(0);

	public List<NoteEvent> getResults() {
		return results;
	}

	public void setResults(List<NoteEvent> results) {
		this.results = results;
	}

}
