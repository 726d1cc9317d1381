/*
 * Serializable Result subtype that carries an ArrayList of ProductComment; results has no initial
 * list and stays null until setResults is called.
 */
package com.solnelix.android.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCommentResultList extends Result implements Serializable{

	private ArrayList<ProductComment> results;

	public ArrayList<ProductComment> getResults() {
		return results;
	}

	public void setResults(ArrayList<ProductComment> results) {
		this.results = results;
	}
}
