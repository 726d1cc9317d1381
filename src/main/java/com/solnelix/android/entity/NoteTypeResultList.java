/*
 * Result subtype that carries a List of NoteType, which starts empty, so getResults returns null
 * only after setResults(null).
 */
package com.solnelix.android.entity;

import java.util.ArrayList;
import java.util.List;

public class NoteTypeResultList extends Result {

	private List<NoteType> results = new ArrayList<NoteType>(0);

	public List<NoteType> getResults() {
		return results;
	}

	public void setResults(List<NoteType> results) {
		this.results = results;
	}
}
