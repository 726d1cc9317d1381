/*
 * Result subtype that carries one Product in results, which is null until setResults runs.
 */
package com.solnelix.android.entity;

public class ProductResult extends Result {
	private Product results;

	public Product getResults() {
		return results;
	}

	public void setResults(Product results) {
		this.results = results;
	}

}
