/*
 * Declares an empty subclass of PayloadFormat that adds no members.
 */
package com.fenbetia.wps;

class CellTable extends PayloadFormat
{
}
