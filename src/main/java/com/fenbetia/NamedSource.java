package com.fenbetia;

/**
 * Interface for objects that report their name through getSourceName.
 */
public interface NamedSource
{
	String getSourceName();
}
