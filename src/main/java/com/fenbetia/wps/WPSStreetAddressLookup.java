/*
 * Its one constant makes XmlResponseParser skip the street address and return null.
 */
package com.fenbetia.wps;

public enum WPSStreetAddressLookup
{
    WPS_NO_STREET_ADDRESS_LOOKUP
}
