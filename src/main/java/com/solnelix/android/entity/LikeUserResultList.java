/*
 * Result subtype that carries a List of LikeUser, which starts empty, so getResults returns null
 * only after setResults(null).
 */
package com.solnelix.android.entity;

import java.util.ArrayList;
import java.util.List;

public class LikeUserResultList extends Result {
	private List<LikeUser> results = new ArrayList<LikeUser>(0);

	public List<LikeUser> getResults() {
		return results;
	}

	public void setResults(List<LikeUser> results) {
		this.results = results;
	}

}
