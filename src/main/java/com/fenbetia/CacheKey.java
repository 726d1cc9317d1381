/*
 * An empty class with no fields or methods; it adds nothing beyond Object.
 */
package com.fenbetia;

public class CacheKey
{
}
