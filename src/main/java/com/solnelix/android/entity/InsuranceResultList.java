/*
 * Result subtype that carries a List of Insurance, which starts as an empty ArrayList, so
 * getResults is null only after setResults(null).
 */
package com.solnelix.android.entity;

import java.util.ArrayList;
import java.util.List;

public class InsuranceResultList extends Result {
	private List<Insurance> results = new ArrayList<Insurance>();

	public List<Insurance> getResults() {
		return results;
	}

	public void setResults(List<Insurance> results) {
		this.results = results;
	}

}
