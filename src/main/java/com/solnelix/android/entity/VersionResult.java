/*
 * Result subtype carrying a single Version payload in its results field.
 */
package com.solnelix.android.entity;

public class VersionResult extends Result {

	private Version results;
	public Version getResults(){
		return this.results;
	}
	public void setResults(Version version){
		this.results =version;
	}
}
