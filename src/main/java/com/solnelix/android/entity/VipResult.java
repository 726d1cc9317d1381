/*
 * Result subtype carrying a single Vip payload in results.
 */
package com.solnelix.android.entity;

public class VipResult extends Result {

	private Vip results;
	public Vip getResults(){
		return this.results;
	}
	public void setResults(Vip vip){
		this.results = vip;
	}
}
