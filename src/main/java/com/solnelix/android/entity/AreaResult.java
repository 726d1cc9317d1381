/*
 * Result subtype that carries an ArrayList of Area in results; the field has no initial list and
 * stays null until setResults is called.
 */
package com.solnelix.android.entity;

import java.util.ArrayList;

public class AreaResult extends Result {
	private ArrayList<Area> results;

	public ArrayList<Area> getResults() {
		return results;
	}

	public void setResults(ArrayList<Area> results) {
		this.results = results;
	}

}
