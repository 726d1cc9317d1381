/*
 * Result subtype that carries a List of ShopRecord, which starts empty, so getResults returns null
 * only after setResults(null).
 */
package com.solnelix.android.entity;

import java.util.ArrayList;
import java.util.List;

public class ShopRecordResultList extends Result {

	private List<ShopRecord> results = new ArrayList<ShopRecord>(0);

	public List<ShopRecord> getResults() {
		return results;
	}

	public void setResults(List<ShopRecord> results) {
		this.results = results;
	}

}
