/*
 * Result subtype that carries a List of PetType, which starts empty, so getResults is null only
 * after setResults(null).
 */
package com.solnelix.android.entity;

import java.util.ArrayList;
import java.util.List;

public class PetTypeResultList extends Result {

	private List<PetType> results = new ArrayList<PetType>(0);

	public List<PetType> getResults() {
		return results;
	}

	public void setResults(List<PetType> results) {
		this.results = results;
	}

}
