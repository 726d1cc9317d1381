/*
 * Declares an empty subclass of PayloadBlock that adds no members.
 */
package com.fenbetia.wps;

class PayloadFormat extends PayloadBlock
{
}
